// Stand-in for the maker's base library (com.baiju.bjlib): view side of the network MVP pair.
package com.baiju.bjlib.mvp.network;

public interface INetWorkView {
    default void onNetError(int taskId, String message) {
    }
}
