package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3.x's {@code com.lzy.okgo.model.Response}: the converted body, or the failure, of one call,
 * with okhttp3's raw response when there was one.
 */
public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** HTTP 状态信息（没有收到响应时为 null） */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }
}
