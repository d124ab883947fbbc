package app.home;

import static app.home.HomeFragmentTest.down;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.p2elite.brtv2.R;

import java.time.Duration;

import org.bitspark.android.ServedApp;
import org.bitspark.android.Spark;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.channel.ChannelGroups;
import app.channel2.ChannelPlayer;

@RunWith(RobolectricTestRunner.class)
public class HistoryAppsPagesTest extends ServedApp {
    // Enter on a list item that has the focus
    static void enter(View item) {
        item.requestFocus();
        item.dispatchKeyEvent(down(KeyEvent.KEYCODE_ENTER));
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void historyListsPlayedChannelsNewestFirstAndEnterReplays() throws Exception {
        waitFor(() -> server.requests.contains("/groups.json")); // this start's channels are built (message 20)
        spark.showPage(R.id.menu_live);
        spark.liveTvFragment.playChannel(ChannelGroups.channelsById.get(101));
        shadowOf(Looper.getMainLooper()).idle();
        spark.liveTvFragment.playChannel(ChannelGroups.channelsById.get(102));
        shadowOf(Looper.getMainLooper()).idle();

        spark.showPage(R.id.menu_history);
        HistoryFragment history = spark.historyFragment;
        waitFor(() -> history.liveAdapter != null && history.liveAdapter.getItemCount() == 2
                && history.liveRecyclerView.getChildCount() == 2);
        assertEquals("News Two", history.liveAdapter.items.get(0).name);
        assertEquals("News One", history.liveAdapter.items.get(1).name);

        enter(history.liveRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(101, ChannelPlayer.getInstance().currentChannel.getChid());
        assertEquals(101, Spark.historyManager.getPlayHistory().get(0).chid);
    }

    @Test
    public void appsListsRegisteredAppsAndEnterLaunchesOne() throws Exception {
        ComponentName main = new ComponentName("com.example.tvapp", "com.example.tvapp.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = main.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = main.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "A Example App";
        ShadowPackageManager pm = shadowOf(spark.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        spark.showPage(R.id.menu_apps);
        AppsFragment apps = spark.appsFragment;
        waitFor(() -> apps.appsAdapter.getItemCount() > 0 && apps.appsRecyclerView.getChildCount() > 0);
        assertEquals("A Example App", apps.appsAdapter.apps.get(0).label);
        assertEquals(View.GONE, apps.loadingProgress.getVisibility());

        enter(apps.appsRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent started = shadowOf(spark).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(main, started.getComponent());
    }
}
