// Stand-in for the maker's base library (com.baiju.bjlib): presenter side of the network MVP pair.
package com.baiju.bjlib.mvp.network;

public interface INetWorkPresenter {
    void attachView(INetWorkView view);

    void detachView();
}
