/*
 * Drives the VOD page of the app that ServedApp starts against the local server. Each test selects
 * the VOD menu and waits for the first group's single channel to be listed. It then clicks through
 * the channel list, the episode dialog and the subtitle list, and checks what the server was asked
 * for and what the player holds. The tests share static app state (the channel cache,
 * ChannelDialog.Holder.dialog, HistoryManager.watchHistory and Spark.restrictedUnlocked), so setup
 * empties the cache and teardown locks restricted content again. Every wait goes through waitFor,
 * which idles the main looper while server requests finish on other threads.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.C;
import com.p2elite.brtv2.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.bitspark.android.ServedApp;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.channel.ChannelGroups;
import app.channel.HistoryManager;
import app.channels.VodChannelAdapter;
import app.widget.ChannelDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest extends ServedApp {
    /**
     * The VOD page taken from the activity once the menu switch has created it; every test reads
     * its adapters and lists through this field.
     */
    PlayerState panel;

    @Before
    public void openVodPage() throws Exception {
        PlayerState.channelCache.invalidateAll(); // a group's channels are kept per process: each test lists them from the server
        waitFor(() -> server.requests.contains("/notices.json")); // this start's group tree is in place (message 22)
        ((RadioButton) spark.findViewById(R.id.menu_vod)).setChecked(true);
        panel = spark.playerState;
        // first top group (Recommend) -> its first VOD group (Popular) -> its channels from the server
        waitFor(() -> panel.channelAdapter != null && panel.channelAdapter.getItemCount() == 1);
    }

    /**
     * Rows are bound on layout passes that only run when the looper is idled, so the holder is
     * polled rather than read at once. A position past the list's count fails the test when
     * waitFor times out.
     */
    static RecyclerView.ViewHolder item(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void clickedChannelIsRefreshedAndTheUpdateCallbackTakesTheServedSources() throws Exception {
        assertEquals(-10, panel.channelAdapter.groupId);
        ChannelBean listed = panel.channelAdapter.channels.get(0);
        // listed is the same object the adapter holds, so the refresh this click starts is seen
        // through it without reading the adapter again.
        item(panel.channelList, 0).itemView.performClick();

        waitFor(() -> server.requests.contains("/vod/channel/502.json"));
        assertTrue(ChannelDialog.Holder.dialog.isShowing());
        // The dialog's episode adapter and the channel hold equal source lists, so the dialog
        // shows the channel's current episodes.
        assertEquals(listed.getSources(), VodChannelAdapter.channelDialog.episodeAdapter.sources);
        assertTrue(listed.getSources().get(0).getAddress().endsWith("/vod/media/502-1.ts"));

        // ChannelCallback's chain does not reach the update callback: hand it the served channel as the chain would
        String url = server.baseUrl() + "/vod/channel/502.json";
        // The sample file carries a {{server}} placeholder. Replacing it with this run's base URL
        // makes the parsed sources point at the local server, as a served response would.
        String json = new String(Files.readAllBytes(Paths.get("sample-data/vod/channel/502.json")), StandardCharsets.UTF_8)
                .replace("{{server}}", server.baseUrl());
        // ChannelCallback is built only to be the update callback's parent; accept takes the
        // parsed channel and applies it to listed and to the open dialog.
        new ChannelUpdateCallback(new ChannelCallback(panel, url, listed, 0), url, listed, 0)
                .accept(JSON.parseObject(json, ChannelBean.class));
        // The served file's first source ends in -new.ts, so the listed sources were replaced by
        // the served ones, and the open dialog took the same list.
        assertTrue(listed.getSources().get(0).getAddress().endsWith("/vod/media/502-1-new.ts"));
        assertEquals(listed.getSources(), VodChannelAdapter.channelDialog.episodeAdapter.sources);

        listed.setSources(null); // a channel listed without sources takes the served ones too
        new ChannelUpdateCallback(new ChannelCallback(panel, url, listed, 0), url, listed, 0)
                .accept(JSON.parseObject(json, ChannelBean.class));
        // With no sources of its own, the channel takes all three served sources.
        assertEquals(3, listed.getSources().size());
    }

    @Test
    public void episodeClickedInTheDialogIsPlayed() throws Exception {
        // Row 1 of the episode list is the second episode, so 502-2.ts is expected both in the
        // request log and as the player's current item URI.
        item(openChannel(), 1).itemView.performClick();

        waitFor(() -> server.requests.contains("/vod/media/502-2.ts"));
        assertEquals(server.baseUrl() + "/vod/media/502-2.ts", spark.playingItem.localConfiguration.uri.toString());
    }

    // the listed channel's dialog, new for this click, with its episodes
    RecyclerView openChannel() throws InterruptedException {
        // Keeping the previous dialog lets the wait tell a newly opened dialog from one an earlier
        // click left in the static holder.
        ChannelDialog before = ChannelDialog.Holder.dialog;
        item(panel.channelList, 0).itemView.performClick();
        waitFor(() -> ChannelDialog.Holder.dialog != before);
        return ChannelDialog.Holder.dialog.findViewById(R.id.vod_episode_list);
    }

    @Test
    public void episodePlayedWhileALiveChannelConnectsEndsItsCount() throws Exception {
        // this run's channels: they are built before the group tree, waited for
        spark.liveTvFragment.playChannel(ChannelGroups.channelsById.get(201)); // one source
        // The live stream's request shows the channel is connecting before the episode click
        // interrupts it.
        waitFor(() -> server.requests.contains("/live/arena-sport.ts"));
        item(openChannel(), 1).itemView.performClick(); // episode 2's file never gets ready: the count goes on unless stopped
        waitFor(() -> server.requests.contains("/vod/media/502-2.ts"));

        // Advancing the looper 11 s runs any delayed step of the connecting count. The episode
        // must still be the playing item, and the connecting view must be gone rather than left up
        // or the live channel resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the 10 s count
        assertEquals(server.baseUrl() + "/vod/media/502-2.ts", spark.playingItem.localConfiguration.uri.toString());
        assertEquals(View.GONE, spark.connectingView.getVisibility());
    }

    @Test
    public void chosenSubtitleIsFetchedAndSelected() throws Exception {
        item(openChannel(), 0).itemView.performClick(); // episode 1: an MPEG-TS of one programme with no streams, which the player opens
        waitFor(() -> server.requests.contains("/vod/media/502-1.ts"));
        item(panel.subtitleList, 0).itemView.performClick(); // message 270
        waitFor(() -> server.requests.contains("/vod/media/502-1.vtt"));
        // The text track is selected only after the player has parsed the fetched WebVTT file, so
        // it is polled rather than asserted at once.
        waitFor(() -> spark.videoPlayer.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
    }

    @After
    public void lock() {
        Spark.restrictedUnlocked = false;
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi") // a TV's screen
    public void adultEpisodeWatchedShowsOnHistoryWhileTheUnlockHolds() throws Exception {
        item(panel.topList, 3).itemView.performClick(); // Adults: a restricted group, empty until unlocked
        waitFor(() -> panel.channelAdapter.groupId == 3);
        item(panel.groupList, 0).itemView.performClick();
        // Confirming the alert unlocks restricted content, after which the group lists its single
        // channel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> panel.channelAdapter.getItemCount() == 1); // Late Film, level 18
        item(openChannel(), 0).itemView.performClick();
        // Playing the episode records channel 701 as the newest history entry at once, without a
        // wait.
        assertEquals(701, HistoryManager.watchHistory.getLast().chid);

        assertEquals(701, historyVod().get(0).chid);
        spark.liveMenuButton.requestFocus(); // back on the menu, the remote moves into Live TV's groups
        // Right moves focus from the menu into Live TV's groups, and each down moves one group
        // further.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN); // News, not restricted: Live TV locks again
        waitFor(() -> spark.liveTvFragment.selectedGroupId == 1);
        // Once Live TV locks again, History no longer lists the restricted channel.
        assertTrue(historyVod().isEmpty());
    }

    // History's VOD entries (its filter runs at once under Robolectric)
    List<HistoryBean> historyVod() {
        // History's page is shown first so that its fragment and VOD adapter exist before the
        // items are read.
        spark.showPage(R.id.menu_history);
        return spark.historyFragment.vodAdapter.items;
    }

    @Test
    public void episodeLeftKeepsWhereItWasWatched() throws Exception {
        RecyclerView episodes = openChannel();
        item(episodes, 1).itemView.performClick();
        waitFor(() -> server.requests.contains("/vod/media/502-2.ts"));
        spark.videoPlayer.seekTo(5000); // watched up to 5 s
        item(episodes, 2).itemView.performClick(); // another episode plays
        waitFor(() -> server.requests.contains("/vod/media/502-3.ts"));
        // Starting another episode moves the left one, episode "2", to the front of the history
        // with the 5000 ms it had reached.
        assertEquals("2", HistoryManager.watchHistory.getFirst().subId);
        assertEquals(5000, HistoryManager.watchHistory.getFirst().lastPosition);
        spark.videoPlayer.setMuted(true); // silences the episode
        // Muting sets the player's volume to exactly zero.
        assertEquals(0f, spark.videoPlayer.player.getVolume(), 0f);

        spark.videoPlayer.seekTo(7000);
        // The quit message is handled on the next idle and stores the newest entry's position of
        // 7000 ms.
        Spark.handler.sendEmptyMessage(9999); // quit
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7000, HistoryManager.watchHistory.getLast().lastPosition);
    }
}
