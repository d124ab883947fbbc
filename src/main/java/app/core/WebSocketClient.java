/*
 * Opens a WebSocket through a client from AppHelper.createHttpClient, sends the given message on
 * every open, logs incoming text, and reconnects after a delay on failure or close. connect stores
 * the message in pendingMessage, so each reconnect sends the same message again. Each reconnect
 * runs on a new thread that sleeps for reconnectDelayMillis before calling connect.
 */
package app.core;

import com.tencent.mars.xlog.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import app.spark.listeners.TextCodec;

public class WebSocketClient {

    public final OkHttpClient client;
    public final String url;
    public static final String logTag = TextCodec.decode("");
    public String pendingMessage;
    /**
     * Read at every wait, so a change applies from the next retry on.
     */
    public long reconnectDelayMillis = 5000;

    public WebSocketClient(String url) {
        this.url = url;
        client = AppHelper.createHttpClient(TextCodec.decode(""));
    }

    public void connect(final String message) {

        // Kept for reconnectAfterDelay, which calls connect with it again.
        this.pendingMessage = message;
        Request request = new Request.Builder().url(url).build();

        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.i(TextCodec.decode(""), TextCodec.decode(""));
                // 连接成功后发送消息
                webSocket.send(message);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.i(TextCodec.decode(""), "" + text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // The wait runs on a new thread, keeping the sleep off the OkHttp callback thread.
                new Thread(() -> reconnectAfterDelay()).start();
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.i(TextCodec.decode(""), "" + reason);
                // Answers the peer's close with the normal code 1000. The close completes in
                // onClosed, which schedules a reconnect.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.i(TextCodec.decode(""), "" + reason);
                new Thread(() -> reconnectAfterDelay()).start();
            }
        });
    }

    // waits before connecting again, so an unreachable or closing server is not retried in a tight loop
    void reconnectAfterDelay() {
        try {
            Thread.sleep(reconnectDelayMillis);
        } catch (InterruptedException e) {
            // An interrupt during the wait cancels this reconnect attempt.
            return;
        }
        connect(pendingMessage);
    }
}
