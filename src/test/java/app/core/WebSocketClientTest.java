package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    @Test
    public void sendsOnOpenAndReconnectsAfterClose() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        // first socket closes after the message, the second one stays open
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
                webSocket.close(1000, "bye");
            }
        }));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        }));
        server.start();
        // not shut down: the client would reconnect to the closed port in a loop

        new WebSocketClient("ws://127.0.0.1:" + server.getPort() + "/ws").connect("hello");

        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
        assertEquals(2, server.getRequestCount());
    }
}
