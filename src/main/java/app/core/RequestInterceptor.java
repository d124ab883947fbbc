/*
 * Runs as an OkHttp interceptor. Each request first has its host replaced when a hostname was
 * given, then goes on down the chain. Unless mode is NONE, the call is timed and logged. mode is a
 * public field read on every request, so switching it affects later calls.
 */
package app.core;

import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.spark.listeners.TextCodec;

/*
 Sends every request to the environment's host (when one is set) and logs requests and
 responses as far as the mode says.
 */
public class RequestInterceptor implements Interceptor {

    public enum InterceptMode {
        NONE, BASIC, FULL
    }

    public static final String logTag = TextCodec.decode("");
    public final String hostname;
    public InterceptMode mode = InterceptMode.NONE;

    public RequestInterceptor(String hostname) {
        this.hostname = hostname;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the host changes; the scheme, port, path and query of the request stay as they
        // were.
        if (hostname != null && !hostname.isEmpty() && !hostname.equals(request.url().host())) {
            HttpUrl url = request.url().newBuilder().host(hostname).build();
            request = request.newBuilder().url(url).build();
        }
        // NONE skips both timing and logging.
        if (mode == InterceptMode.NONE) {
            return chain.proceed(request);
        }
        Log.i(logTag, request.method() + " " + request.url());
        if (mode == InterceptMode.FULL) {
            Log.i(logTag, request.headers().toString());
        }
        // The time spans everything below this interceptor, network included; if proceed throws,
        // the exception passes up and no response line is logged.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Logs the url of the request that produced the response, which is the rewritten one.
        Log.i(logTag, response.code() + " " + response.request().url() + " " + (System.currentTimeMillis() - start) + "ms");
        if (mode == InterceptMode.FULL) {
            Log.i(logTag, response.headers().toString());
        }
        return response;
    }
}
