package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Stand-in for OkGo 3.x's {@code com.lzy.okgo.callback.Callback}: the lifecycle of one request.
 * {@link #convertResponse} runs on okhttp's worker thread, every other method on the main thread:
 * onStart, then onSuccess or onError, then onFinish.
 */
public interface Callback<T> {
    void onStart(PostRequest<T> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** 把 okhttp 的响应转换成 T；抛出的异常交给 onError */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
