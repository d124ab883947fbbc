// Stand-in for OkGo's com.lzy.okgo.model.Response (not served): the converted body, or the failure, of a request.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;

    public Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status, -1 when no response came. */
    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }
}
