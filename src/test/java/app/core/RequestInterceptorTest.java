/*
 * Checks RequestInterceptor against a MockWebServer. Built with a host name, it sends requests
 * aimed at an IP address with that name in the Host header while still reaching the server; the
 * client made by AppHelper.createHttpClient installs it first, in FULL mode, and the request path
 * arrives unchanged. Each test queues one response and inspects the recorded request.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsRequestsToItsHost() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        RequestInterceptor interceptor = new RequestInterceptor("localhost");
        interceptor.mode = RequestInterceptor.InterceptMode.FULL;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        HttpUrl url = server.url("/a").newBuilder().host("127.0.0.1").build();

        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("ok", response.body().string());
        }
        assertEquals("localhost:" + server.getPort(), server.takeRequest().getHeader("Host"));
    }

    @Test
    public void appClientLogsFullyAndKeepsTheUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        OkHttpClient client = AppHelper.createHttpClient("");
        // The cast expects the first application interceptor to be the RequestInterceptor; its
        // mode is then checked.
        RequestInterceptor interceptor = (RequestInterceptor) client.interceptors().get(0);
        assertEquals(RequestInterceptor.InterceptMode.FULL, interceptor.mode);

        try (Response response = client.newCall(new Request.Builder().url(server.url("/b")).build()).execute()) {
            assertEquals("ok", response.body().string());
        }
        // "/b" arriving intact shows the client's interceptor kept the URL.
        assertEquals("/b", server.takeRequest().getPath());
    }
}
