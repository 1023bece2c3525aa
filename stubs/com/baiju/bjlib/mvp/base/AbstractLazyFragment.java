// Stand-in for the maker's base library (com.baiju.bjlib): fragment that builds its UI lazily on first show.
package com.baiju.bjlib.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baiju.bjlib.mvp.network.INetWorkView;
import com.baiju.bjlib.mvp.network.NetWorkPresenter;

public abstract class AbstractLazyFragment<P extends NetWorkPresenter> extends Fragment implements INetWorkView {
    protected View mView;
    protected ViewStub mVsContent;
    protected Activity mActivity;
    protected P presenter;

    private View contentView;
    private TextView emptyView;
    private TextView errorView;
    private boolean loaded;

    protected abstract P createPresenter();

    protected abstract View onLoadUI();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) { // one view for the fragment's life: a pager asks again after detaching
            if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
            return mView;
        }
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mVsContent = new ViewStub(context);
        mVsContent.setOnInflateListener((stub, inflated) -> contentView = inflated);
        root.addView(mVsContent, match);

        emptyView = stateView(context, "暂无数据");
        root.addView(emptyView, match);

        errorView = stateView(context, "加载失败，点击重试");
        errorView.setOnClickListener(this::reload);
        root.addView(errorView, match);

        mView = root;
        return root;
    }

    private static TextView stateView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) lazyLoad();
    }

    private void lazyLoad() {
        if (loaded || mView == null) return;
        loaded = true;
        onLoadUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    /** The fragment's view; throws when it has none. */
    public final View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }

    public void reload(View v) {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    public void showContent() {
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onNetError(int taskId, String message) {
        if (errorView == null) return;
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }
}
