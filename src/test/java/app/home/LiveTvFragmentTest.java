/*
 * Drives the Live TV page of the running Spark app against ServedApp's sample server. start waits
 * for the channel groups to be built, checks the Live menu button and waits for the channel
 * adapter; stop relocks restricted groups, because Spark.restrictedUnlocked is static and would
 * carry into the next test. The tests cover group listing and playing a channel's sources,
 * unlocking a restricted group, search and favourites, D-pad movement on a TV-sized screen,
 * reading the served EPG file, and showing a day's programmes with catch-up playback. Most checks
 * read server.requests to see which stream the player fetched.
 */
package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.p2elite.brtv2.R;

import org.bitspark.android.ServedApp;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.channel.ChannelGroups;
import app.channel.EpgManager;
import app.channel.EpgSaveThread;
import app.channel2.ChannelPlayer;
import app.channels.EpgAdapter;
import app.core.AppHelper;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest extends ServedApp {
    LiveTvFragment live;

    @Before
    public void start() throws Exception {
        waitFor(() -> server.requests.contains("/groups.json")); // this start's channel groups are built (message 20)
        // Checking the Live menu button shows the page; the channel adapter appears later, hence
        // the wait.
        spark.liveMenuButton.setChecked(true);
        live = spark.liveTvFragment;
        waitFor(() -> live.channelAdapter != null);
    }

    @After
    public void stop() {
        Spark.restrictedUnlocked = false;
    }

    /**
     * The chids the channel list currently shows, in display order.
     */
    List<Integer> shown() {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean c : live.channelAdapter.channels) ids.add(c.getChid());
        return ids;
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is laid out, so the row is
     * awaited before its view is returned.
     */
    View item(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void servedChannelsShowInTheirGroupsAndAChannelPlaysItsSources() throws Exception {
        // no favourites yet: Playback, All A-Z, then the tag groups; the first one is listed
        assertEquals(Arrays.asList(-4, -3, 1, 2, 3, 4), live.groupAdapter.groupIds);
        // Right after start the channel list shows 101 and 201.
        assertEquals(Arrays.asList(101, 201), shown());

        live.showGroupChannels(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Group 1 holds 101 and 102; clicking the first row plays 101, whose first source is
        // /live/news-one-hd.ts.
        assertEquals(Arrays.asList(101, 102), shown());
        item(live.channelList, 0).performClick();
        waitFor(() -> server.requests.contains("/live/news-one-hd.ts"));
        assertEquals(101, ChannelPlayer.getInstance().currentChannel.getChid());

        // Moves the player to the channel's next source, the SD stream.
        ChannelPlayer.getInstance().playNextSource();
        waitFor(() -> server.requests.contains("/live/news-one-sd.ts"));

        live.channelAdapter.channels.get(1).setSources(null); // a channel without sources is passed over, touched too
        // An ACTION_UP touch on row 1 selects that channel by touch; as it now has no sources, 101
        // stays current.
        item(live.channelList, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, ChannelPlayer.getInstance().currentChannel.getChid());
    }

    @Test
    public void restrictedGroupAsksToUnlockSearchAndFavourites() throws Exception {
        // Row 4 of -4, -3, 1, 2, 3, 4 is group 3; its dialog's positive button unlocks it and
        // lists 301.
        item(live.groupList, 4).performClick(); // group 3, restricted
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Spark.restrictedUnlocked);
        assertEquals(Arrays.asList(301), shown());

        // search: level 18 never listed, names sorted
        LiveTvFragment.filterChannels(live, "N");
        shadowOf(Looper.getMainLooper()).idle();
        // Search results are listed under group id -1000.
        assertEquals(Arrays.asList(201, 101, 102), shown());
        assertEquals(-1000, live.selectedGroupId);

        // long press adds to / removes from Favourites, kept in the preferences
        ChannelBean news = ChannelGroups.channelsById.get(101);
        // The first toggle stores "101" in favoriteIds and puts group -5 first in the group list;
        // the second removes the id and group -5 is gone from groupsById.
        live.toggleFavorite(news, 1);
        assertTrue(ChannelGroups.favoriteIds.contains("101"));
        assertEquals(-5, (int) live.groupAdapter.groupIds.get(0));
        item(live.groupList, 0).performClick(); // the new first row opens Favourites
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(101), shown());
        live.toggleFavorite(news, 1);
        assertFalse(ChannelGroups.favoriteIds.contains("101"));
        assertNull(ChannelGroups.groupsById.get(-5));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi") // a TV's screen
    public void leavingAnUnlockedGroupWithTheDpadKeepsLiveTvShown() throws Exception {
        press(KeyEvent.KEYCODE_DPAD_DOWN); // along the menu: Live TV
        press(KeyEvent.KEYCODE_DPAD_RIGHT); // into its groups
        // The focused group row's current background must be the live_focused colour.
        Drawable focusedRow = spark.getWindow().getDecorView().findFocus().getBackground().getCurrent();
        assertEquals(spark.getColor(R.color.live_focused), ((ColorDrawable) focusedRow).getColor());
        for (int i = 0; i < 4; i++) press(KeyEvent.KEYCODE_DPAD_DOWN); // to group 3, restricted
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(301), shown());

        press(KeyEvent.KEYCODE_DPAD_UP); // group 2: locked again, the group list redrawn
        assertEquals(Arrays.asList(201), shown());
        // Leaving the unlocked group must not leave the page: the fragment stays visible and the
        // Live menu button stays checked.
        assertTrue(live.isVisible());
        assertEquals(R.id.menu_live, spark.menuView.getCheckedRadioButtonId());
    }

    @Test
    public void servedEpgFileIsReadButNoProgrammeReachesTheCache() throws Exception {
        File file = new File(spark.getCacheDir(), "epg.json");
        // Both the request and a non-empty cache file are awaited, since the file is written after
        // the download.
        waitFor(() -> server.requests.contains("/epg.json") && file.length() > 0);
        // the hidden keys all read "": each entry's "" holds its programmes; nothing else is read
        List<EpgBeans> read = new EpgManager().parseEpgFile(file);
        // Two entries are read; the first has id 0 and three programmes, none with a time.
        assertEquals(2, read.size());
        assertEquals(0, read.get(0).getId());
        assertEquals(3, read.get(0).getEpg().size());
        assertNull(read.get(0).getEpg().get(0).getTime());
        // programmes without a time can't be put by day: no channel gets an EPG
        new EpgSaveThread(new EpgManager(), file).run();
        assertNull(EpgManager.getEpgCache(0));
        // With no cached EPG the programme list stays hidden.
        assertEquals(View.GONE, live.epgList.getVisibility());
    }

    @Test
    public void epgListShowsTheDayAndAProgrammeWithAnAddressPlaysCatchUp() throws Exception {
        item(live.channelList, 1).performClick(); // a live channel (one source) starts its connect count
        waitFor(() -> server.requests.contains("/live/arena-sport.ts"));
        // a day of channel 101 as EpgSaveThread keeps it
        long day = AppHelper.startOfDay(System.currentTimeMillis());
        EpgBeans.EpgBean programme = new EpgBeans.EpgBean();
        programme.setId("p1");
        programme.setName("Morning");
        // The programme runs from one to two minutes after the start of today.
        programme.setTime(day + 60000);
        programme.setEndTime(day + 120000);
        programme.setPlaybackUrl(server.baseUrl() + "/catchup/p1.ts");
        HashMap<Long, List<EpgBeans.EpgBean>> days = new HashMap<>();
        days.put(day, new ArrayList<>(Arrays.asList(programme)));
        // The cache is keyed by the channel id as a string, then by each day's start.
        Spark.cache.put("101", days, 600);

        // The request finds this cached day; the list then shows one group and two rows, the day
        // and its programme.
        LiveTvFragment.sendEpgRequest(101);
        waitFor(() -> live.epgList.getVisibility() == View.VISIBLE && live.epgList.getChildCount() == 2);
        assertEquals(1, live.epgAdapter.getGroupCount());
        // Clicking row 1, the programme, plays its playback URL and records p1 as the playing
        // programme.
        live.epgList.performItemClick(live.epgList.getChildAt(1), 1, 0);
        waitFor(() -> server.requests.contains("/catchup/p1.ts"));
        assertEquals("p1", EpgAdapter.playingId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the count: the catch-up plays on
        // After the wait the playing item still points at the catch-up stream and the connecting
        // view is hidden.
        assertEquals(server.baseUrl() + "/catchup/p1.ts", spark.playingItem.localConfiguration.uri.toString());
        assertEquals(View.GONE, spark.connectingView.getVisibility());
    }
}
