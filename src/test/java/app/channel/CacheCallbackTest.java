/*
 * Drives CacheCallback's success and error paths. It checks which message numbers go out through
 * Spark.handler and what ChannelGroups.channels ends up holding. setUp reads the sample channel
 * list, points Spark.diskCache at a fresh temporary folder and swaps in a handler that records
 * each message's what. waitFor polls up to 200 times, sleeping 10 ms and draining the main looper
 * each time, before asserting that the message arrived.
 */
package app.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.model.Response;

import org.bitspark.android.Spark;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cache.DiskCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheCallbackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final List<Integer> sent = new ArrayList<>();
    final CacheCallback callback = new CacheCallback(new ChannelGroups());
    final Response<String> failed = new Response<>(null, -1, new IOException());
    String json;

    @Before
    public void setUp() throws Exception {
        json = new String(Files.readAllBytes(Paths.get("sample-data/channels.json")), "UTF-8");
        Spark.diskCache = new DiskCache(tmp.getRoot());
        // Cleared before each test so that a list left by another test cannot satisfy the
        // assertions.
        ChannelGroups.channels = null;
        Spark.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        };
    }

    void waitFor(int what) throws InterruptedException {
        for (int i = 0; i < 200 && !sent.contains(what); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sent.contains(what));
    }

    @Test
    public void serverListIsKeptAndLoadsWhenTheServerFails() throws Exception {
        callback.onSuccess(new Response<>(json, 200, null));
        waitFor(20);
        // Clearing the list and the recorded messages shows that the second 20 and the four
        // channels come from what the first call cached.
        ChannelGroups.channels = null;
        sent.clear();

        callback.onError(failed);
        waitFor(20);
        assertEquals(4, ChannelGroups.channels.size());
    }

    @Test
    public void expiredOrMissingCacheSends21() throws Exception {
        // The entry is written with content the callback rejects, as the deleted file shows. The
        // second error then finds no cache at all, yet it still sends 21 and leaves channels null.
        File file = Spark.diskCache.manager.newFile("");
        Files.write(file.toPath(), ("0000000000001-1 " + json).getBytes("UTF-8"));
        callback.onError(failed);
        waitFor(21);
        assertFalse(file.exists());

        sent.clear();
        callback.onError(failed);
        waitFor(21);
        assertNull(ChannelGroups.channels);
    }
}
