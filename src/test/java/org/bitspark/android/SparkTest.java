/*
 * Tests the Spark activity that ServedApp starts. The tests cover its menu and home page, a start
 * with the server down, switching pages, opening a Live TV group from the home banner with remote
 * keys, and quitting through the main handler.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.p2elite.brtv2.R;

import app.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.channel.ChannelGroups;

@RunWith(RobolectricTestRunner.class)
public class SparkTest extends ServedApp {

    @Before
    public void start() throws Exception {
    }

    @Test
    public void startsWithMenuAndHomeOfTheSignedInAccount() throws Exception {
        // Six menu buttons, with Home checked on start.
        assertEquals(6, spark.menuView.getChildCount());
        assertEquals(R.id.menu_home, spark.menuView.getCheckedRadioButtonId());
        assertTrue(spark.homeFragment.isVisible());
        TextView userName = spark.homeFragment.getView().findViewById(R.id.home_username);
        waitFor(() -> server.requests.contains("/channels.json")); // this start's sign-in is done (the name may be an earlier start's)
        assertEquals("demo", userName.getText().toString());
    }

    @Test
    public void startWithTheServiceDownShowsTheCachedListElseMessage21() throws Exception {
        waitFor(() -> server.requests.contains("/groups.json")); // the first start kept the served list (message 20)
        server.stop();
        ChannelGroups.groupsById = null; // Live TV lists only what the next start builds
        // This start finds the server stopped; with groupsById cleared, Live TV can only list what
        // this start loads from the disk cache.
        Spark second = Robolectric.buildActivity(Spark.class).setup().get();
        second.liveMenuButton.setChecked(true);
        waitFor(() -> second.liveTvFragment.channelAdapter != null); // message 20: the list from the disk cache
        // The disk cache holds the two channels served before.
        assertEquals(2, second.liveTvFragment.channelAdapter.channels.size());

        Spark.diskCache.remove("");
        // With the cached entry removed, a third start has no list to show, and its toast carries
        // the channel_list_failed text.
        Robolectric.buildActivity(Spark.class).setup();
        waitFor(() -> spark.getString(R.string.channel_list_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuSwitchesPages() {
        spark.liveMenuButton.setChecked(true);
        assertTrue(spark.liveTvFragment.isVisible());
        assertFalse(spark.homeFragment.isVisible());
        // After the switch, the activity's groupsView is Live TV's group list.
        assertEquals(spark.liveTvFragment.groupList, spark.groupsView);
    }

    @Test
    public void okOnAGroupBannerOpensLiveTvOnThatGroupTheFirstTime() throws Exception {
        HomeFragment home = spark.homeFragment;
        waitFor(() -> server.requests.contains("/groups.json") && home.banner.getRealCount() == 3);
        press(KeyEvent.KEYCODE_DPAD_RIGHT); // from the menu onto the banner
        // The banner can start on any event, so up to three more presses go round until group 2's
        // event is current.
        for (int i = 0; i < 3 && home.currentEvent.tag != 2; i++) press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, home.currentEvent.tag); // the event of group 2
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> spark.liveTvFragment.selectedGroupId == 2);
        assertEquals(R.id.menu_live, spark.menuView.getCheckedRadioButtonId());
        assertTrue(spark.liveTvFragment.isVisible());
    }

    @Test
    public void quitMessageFinishes() {
        Spark.mainHandler.sendEmptyMessage(9999);
        shadowOf(Looper.getMainLooper()).idle();
        // The quit message sets the static exiting flag and finishes the activity.
        assertTrue(Spark.exiting);
        assertTrue(spark.isFinishing());
    }
}
