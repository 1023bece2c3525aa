// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): pull-to-refresh callback.
package com.scwang.smartrefresh.layout.listener;

import android.view.View;

public interface OnRefreshListener {
    void onRefresh(View refreshLayout);
}
