// Stand-in for the maker's base library (com.baiju.bjlib): presenter holding its attached view.
package com.baiju.bjlib.mvp.network;

public class NetWorkPresenter<V extends INetWorkView> implements INetWorkPresenter {
    private V view;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(INetWorkView view) {
        this.view = (V) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
