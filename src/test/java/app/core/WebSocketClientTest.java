/*
 * Checks WebSocketClient's reconnect timing against a MockWebServer with three queued answers, all
 * on the same path. The client sends its opening message every time a socket opens, so "hello"
 * arriving twice, each time at least reconnectDelayMillis after the previous step, shows that both
 * a failed connect and a server close lead to a reconnect only after the delay. Exactly three
 * requests confirm no extra attempt was made.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    @Test
    public void sendsOnOpenAndReconnectsAfterAFailureOrCloseOnlyAfterTheDelay() throws Exception {
        // Filled by the server's listener threads and read by the test thread, so a blocking queue
        // with a timed poll hands the messages across.
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final List<Long> arrivals = new CopyOnWriteArrayList<>(); // when the server got each message
        MockWebServer server = new MockWebServer();
        // the first answer is no socket (a failure), the next socket closes after the message, the last stays open
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                arrivals.add(System.nanoTime());
                received.add(text);
                webSocket.close(1000, "bye");
            }
        }));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                arrivals.add(System.nanoTime());
                received.add(text);
            }
        }));
        server.start();
        // not shut down: the client would keep reconnecting to the closed port

        WebSocketClient client = new WebSocketClient("ws://127.0.0.1:" + server.getPort() + "/ws");
        // The checks below compare nanoTime gaps with this delay: 700 ms is 700_000_000 ns.
        client.reconnectDelayMillis = 700;
        long start = System.nanoTime();
        client.connect("hello");

        // Each poll waits up to ten seconds, covering the two 700 ms delays.
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
        // First arrival at least 700 ms after connect: the 404 cost one delay. Second arrival at
        // least 700 ms after the first: the server's close cost another.
        assertTrue(arrivals.get(0) - start >= 700_000_000L);
        assertTrue(arrivals.get(1) - arrivals.get(0) >= 700_000_000L);
        // The 404 answer and the two upgrades make three requests; the open third socket ends the
        // reconnecting.
        assertEquals(3, server.getRequestCount());
    }
}
