// Stand-in for the maker's base library (com.baiju.bjlib): paged list with pull-to-refresh and load-more.
package com.baiju.bjlib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RefreshRecyclerView<T> extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final TextView failureView;

    private OnPullListActionListener<T> listener;
    private BaseQuickAdapter<T, ?> adapter;
    private String keyword;
    private int taskId;
    private int page;
    private int requestedPage;
    private int maxPage;
    private boolean loadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        failureView = new TextView(context);
        failureView.setText("加载失败，点击重试");
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(v -> startLoad(taskId));
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int count = layoutManager.getItemCount();
                if (listener == null || loadingMore || count == 0 || page >= maxPage) return;
                if (layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loadingMore = true;
                    requestedPage = page + 1;
                    listener.loadData(taskId, requestedPage, keyword);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        swipeLayout.setOnRefreshListener(() -> l.onRefresh(this));
    }

    public void setOnPullListActionListener(OnPullListActionListener<T> l) {
        listener = l;
    }

    public void initAdapter(BaseQuickAdapter<T, ?> adapter, Context context) {
        this.adapter = adapter;
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) listener.clickItem(view, adapter.getItem(position), position);
        });
        recyclerView.setAdapter(adapter);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void startLoad(int taskId) {
        this.taskId = taskId;
        requestedPage = 1;
        loadingMore = false;
        showFailure(false);
        if (listener != null) listener.loadData(taskId, 1, keyword);
    }

    public void refresh() {
        startLoad(taskId);
    }

    public void setListData(int taskId, List<T> data, int maxPage) {
        page = requestedPage;
        this.maxPage = maxPage;
        if (page <= 1) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
        loadingMore = false;
        swipeLayout.setRefreshing(false);
        showFailure(false);
    }

    public void showLoadFailure(int taskId) {
        this.taskId = taskId;
        loadingMore = false;
        swipeLayout.setRefreshing(false);
        showFailure(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void showFailure(boolean show) {
        failureView.setVisibility(show ? VISIBLE : GONE);
        swipeLayout.setVisibility(show ? GONE : VISIBLE);
    }
}
