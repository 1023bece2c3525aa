// Stand-in for the maker's base library (com.baiju.bjlib): callbacks of the paged RefreshRecyclerView.
package com.baiju.bjlib.widget;

import android.view.View;

public interface OnPullListActionListener<T> {
    void loadData(int taskId, int pageIndex, String keyword);

    void clickItem(View view, T item, int position);
}
