// Stand-in for the maker's common network library (com.baiju.common): JSON response callback.
package com.baiju.common.net.callback;

import com.baiju.bjlib.mvp.network.NetWorkPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
    private static final Gson GSON = new Gson();

    private final int taskId;
    private final NetWorkPresenter<?> presenter;

    public JsonCallback(int taskId, NetWorkPresenter<?> presenter) {
        this.taskId = taskId;
        this.presenter = presenter;
    }

    public abstract void onSuccess(T bean);

    public void onError(String message) {
        if (presenter.isViewAttached()) {
            presenter.getView().onNetError(taskId, message);
        }
    }

    public void deliver(String body) {
        if (!presenter.isViewAttached()) return;
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T bean;
        try {
            bean = GSON.fromJson(body, type);
        } catch (JsonParseException e) {
            onError(e.getMessage());
            return;
        }
        onSuccess(bean);
    }
}
