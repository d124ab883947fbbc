// Stand-in for OkGo's com.lzy.okgo.request.base.Request (not served): builds the OkHttp request and runs it.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return self();
    }

    /** A later value of the same key replaces the earlier one. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * The mode is only stored, since this stub keeps no cache, whereas OkGo reads and writes its
     * cache according to this mode.
     */
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** The method, address and body of the request. */
    protected abstract okhttp3.Request.Builder generateRequest();

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // OkHttp takes no header without a name or value
            if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                builder.add(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /** Runs the request; the callback hears of it on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        // No onStart goes to the callback before the call, unlike OkGo, whose callbacks hear
        // onStart first.
        final OkGo okGo = OkGo.getInstance();
        okhttp3.Request request;
        try {
            request = generateRequest().headers(buildHeaders()).tag(tag).build();
        } catch (RuntimeException e) {
            deliverError(callback, -1, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, -1, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    final int code = response.code();
                    if (call.isCanceled()) {
                        return;
                    }
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body, code, null));
                            callback.onFinish();
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, response.code(), e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final int code, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, code, e));
                callback.onFinish();
            }
        });
    }
}
