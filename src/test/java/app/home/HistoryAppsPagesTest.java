/*
 * Drives the running app, started by ServedApp against its sample server, through the History and
 * Apps pages. The history test plays two channels on the Live TV page, then checks History lists
 * them newest first and that Enter on an entry replays it and puts it first in the play history.
 * The apps test registers a launcher activity with Robolectric's package manager, waits for the
 * Apps grid to list it, checks the tile's icon and label fit inside it, and checks Enter starts
 * that activity. ScreenMetrics.INSTANCE.actualSize is shared, so it is saved and restored around
 * each test.
 */
package app.home;

import static app.home.HomeFragmentTest.down;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.p2elite.brtv2.R;

import java.time.Duration;

import org.bitspark.android.ServedApp;
import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import app.channel.ChannelGroups;
import app.channel2.ChannelPlayer;
import screen.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class HistoryAppsPagesTest extends ServedApp {
    /**
     * Read when the test instance is created, before the test changes it, so restoreScreen can put
     * it back.
     */
    int savedSize = ScreenMetrics.INSTANCE.actualSize;

    @After
    public void restoreScreen() {
        ScreenMetrics.INSTANCE.actualSize = savedSize;
    }

    // Enter on a list item that has the focus
    static void enter(View item) {
        // A down and an up make one whole key press on the focused item; 100 ms of looper time
        // then runs the work the press posted before the test checks it.
        item.requestFocus();
        item.dispatchKeyEvent(down(KeyEvent.KEYCODE_ENTER));
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void historyListsPlayedChannelsNewestFirstAndEnterReplays() throws Exception {
        waitFor(() -> server.requests.contains("/groups.json")); // this start's channels are built (message 20)
        spark.showPage(R.id.menu_live);
        // Channel 101 is played before 102, each followed by idle so each play is recorded in
        // turn; History should then list 102 above 101.
        spark.liveTvFragment.playChannel(ChannelGroups.channelsById.get(101));
        shadowOf(Looper.getMainLooper()).idle();
        spark.liveTvFragment.playChannel(ChannelGroups.channelsById.get(102));
        shadowOf(Looper.getMainLooper()).idle();

        spark.showPage(R.id.menu_history);
        HistoryFragment history = spark.historyFragment;
        // Two laid-out rows are awaited as well as two items, because
        // findViewHolderForAdapterPosition below needs the row bound.
        waitFor(() -> history.liveAdapter != null && history.liveAdapter.getItemCount() == 2
                && history.liveRecyclerView.getChildCount() == 2);
        assertEquals("News Two", history.liveAdapter.items.get(0).name);
        assertEquals("News One", history.liveAdapter.items.get(1).name);

        // Position 1 holds the older entry, channel 101; replaying it makes it the current channel
        // and the first entry of the play history.
        enter(history.liveRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(101, ChannelPlayer.getInstance().currentChannel.getChid());
        assertEquals(101, Spark.historyManager.getPlayHistory().get(0).chid);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void appsListsRegisteredAppsAndEnterLaunchesOne() throws Exception {
        ScreenMetrics.INSTANCE.actualSize = ScreenMetrics.INSTANCE.designSize / 2; // this screen: tiles of 60 x 60
        ComponentName main = new ComponentName("com.example.tvapp", "com.example.tvapp.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = main.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = main.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "A Example App";
        // Installing the package, adding its activity and giving that activity a MAIN/LAUNCHER
        // filter together make it resolvable as a launcher activity.
        ShadowPackageManager pm = shadowOf(spark.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        spark.showPage(R.id.menu_apps);
        AppsFragment apps = spark.appsFragment;
        // The grid fills after the page is shown, so the test waits for an item and a laid-out
        // tile; the loading progress should then be gone.
        waitFor(() -> apps.appsAdapter.getItemCount() > 0 && apps.appsRecyclerView.getChildCount() > 0);
        assertEquals(View.GONE, apps.loadingProgress.getVisibility());
        View tile = apps.appsRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        TextView name = tile.findViewById(R.id.app_name);
        assertEquals("A Example App", name.getText().toString());
        // the icon, and the name's whole line under it, inside the tile
        assertTrue(tile.findViewById(R.id.app_icon).getHeight() > 0);
        assertTrue(name.getHeight() >= name.getLineHeight() && name.getBottom() <= tile.getHeight());

        enter(tile);
        // Returns the intent started by Enter, or null if none was; its component must be the
        // registered main activity.
        Intent started = shadowOf(spark).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(main, started.getComponent());
    }
}
