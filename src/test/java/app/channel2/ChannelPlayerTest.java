/*
 * Plays the first sample channel, whose sources are HD then SD, through ChannelPlayer. It checks
 * which source index is chosen, which title sourceTitles remembers under key 101, and which
 * message numbers reach Spark.handler. play passes the index to player.play and then drains the
 * main looper so that posted messages are recorded.
 */
package app.channel2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelPlayerTest {
    final List<Integer> sent = new ArrayList<>();
    ChannelBean news; // sources HD, SD
    ChannelPlayer player = new ChannelPlayer();

    @Before
    public void setUp() throws Exception {
        news = JSON.parseArray(new String(Files.readAllBytes(Paths.get("sample-data/channels.json")), "UTF-8"), ChannelBean.class).get(0);
        Spark.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        };
    }

    void play(int index) {
        player.play(news, true, index, "d");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedTitleChoosesTheSourceAndAWrongIndexFallsBackToTheFirst() {
        // A saved title outranks the requested index: SD is found at position 1 even though 0 was
        // asked for.
        player.sourceTitles.put("101", "SD");
        play(0);
        assertEquals(1, player.sourceIndex);
        // Index 5 is past both sources, so the first one is taken, and its title HD replaces the
        // saved one.
        play(5);
        assertEquals(0, player.sourceIndex);
        assertEquals("HD", player.sourceTitles.get("101"));
        // Two plays produced two messages, and the first one has what 80.
        assertEquals(2, sent.size());
        assertEquals(80, (int) sent.get(0));
    }

    @Test
    public void aChannelWithoutANameStillPlays() {
        news.setName(null);
        play(0);
        assertEquals(80, (int) sent.get(0));
    }

    @Test
    public void nextSourceWrapsAroundToTheFirst() {
        play(0);
        player.playNextSource();
        assertEquals(1, player.sourceIndex);
        assertEquals("SD", player.sourceTitles.get("101"));
        // From index 1 the next source wraps around to 0, and the remembered title follows it.
        player.playNextSource();
        assertEquals(0, player.sourceIndex);
        assertEquals("HD", player.sourceTitles.get("101"));
    }
}
