/*
 * Tests HomeFragment within a Spark activity, optionally backed by a LocalServer serving the
 * sample-data folder, whose address goes to the app through the spark.server system property.
 * Covers the event banner filled from served events and moved with the D-pad, the user name and
 * expiry line, tag-name lookups in groups and channel tag models, the messages sent for banner
 * targets, and the user page chosen from the stored login state. stop shuts the server and clears
 * the property, so a later test does not start against a stopped address.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.p2elite.brtv2.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.bitspark.android.AppKeys;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import static org.bitspark.android.ServedApp.waitFor;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.channel.AccountSession;
import app.channel.ChannelGroups;
import app.channel.ChannelManager;
import app.core.AppHelper;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    LocalServer server;

    /**
     * Port 0 lets the server choose a free port, which baseUrl then carries; the property is set
     * before the activity is built so the app started by setup uses this server.
     */
    Spark startApp(boolean serve) throws Exception {
        if (serve) {
            server = new LocalServer(new File("sample-data"), 0).start();
            System.setProperty("spark.server", server.baseUrl());
        }
        return Robolectric.buildActivity(Spark.class).setup().get();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("spark.server");
    }

    static KeyEvent down(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    /**
     * Sets the static data lookupTagName reads: one channel tag with id 7 named "Arena Sport" and
     * one group with id 2 named "Sports". Both collections are replaced outright, so data left by
     * other tests cannot change the lookups.
     */
    static void tagModels() {
        GroupBeanModel model = new GroupBeanModel();
        model.items = JSON.parseArray("[{\"id\":7,\"name\":{\"init\":\"Arena Sport\"}}]",
                org.bitspark.android.beans.ChannelBean.TagsBean.class);
        ChannelManager.groupModels = Arrays.asList(model);
        Group sports = new Group();
        sports.name = "Sports";
        ChannelGroups.groupsById = new HashMap<>();
        ChannelGroups.groupsById.put(2, sports);
    }

    @Test
    public void servedEventsFillTheBannerAndTheKeysMoveIt() throws Exception {
        HomeFragment home = startApp(true).homeFragment;
        // The sample data yields three banner events; which title shows first is not fixed, so any
        // of the three is accepted.
        waitFor(() -> home.banner.getRealCount() == 3);
        TextView title = home.rootView.findViewById(R.id.home_banner_title);
        assertTrue(Arrays.asList("Sports weekend", "News at nine", "Welcome").contains(title.getText().toString()));
        assertEquals("demo", ((TextView) home.rootView.findViewById(R.id.home_username)).getText().toString());

        String first = home.currentEvent.title;
        // Right moves the banner on; a second of looper time lets the move and title update run,
        // after which the current event has changed and the title shows it.
        home.onKey(home.banner, KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(first.equals(home.currentEvent.title));
        assertEquals(home.currentEvent.title, title.getText().toString());

        // An EndTime of 0 is shown as "No limit" rather than as a date.
        AccountSession.authInfo.user.EndTime = 0;
        home.updateUserInfo();
        assertEquals("No limit", ((TextView) home.rootView.findViewById(R.id.home_expire)).getText().toString());
    }

    @Test
    public void lookupTagNameFindsGroupsAndChannels() {
        tagModels();
        HomeFragment home = new HomeFragment();
        assertEquals("Sports", home.lookupTagName(2, AppKeys.TagType.GROUP));
        assertEquals("Arena Sport", home.lookupTagName(7, AppKeys.TagType.CHANNEL));
        // Id 7 exists only as a channel tag, so as a group it gives null; the unknown id 99 and id
        // 0 give null too.
        assertNull(home.lookupTagName(7, AppKeys.TagType.GROUP));
        assertNull(home.lookupTagName(99, AppKeys.TagType.CHANNEL));
        assertNull(home.lookupTagName(0, AppKeys.TagType.GROUP));
    }

    @Test
    public void openBannerTargetSendsTheGroupOrChannelMessage() throws Exception {
        Spark spark = startApp(false);
        tagModels();
        HomeFragment home = spark.homeFragment;
        // "none" and an unknown type send neither 130 nor 131; below, "group" sends 130 and
        // "channel" sends 131, and after a second of looper time the Live TV page is visible.
        home.openBannerTarget(new EventBean(0, "none", 0));
        home.openBannerTarget(new EventBean(0, "unknown", 99));
        assertFalse(Spark.handler.hasMessages(130) || Spark.handler.hasMessages(131));

        home.openBannerTarget(new EventBean(0, "group", 2));
        assertTrue(Spark.handler.hasMessages(130));
        home.openBannerTarget(new EventBean(0, "channel", 7));
        assertTrue(Spark.handler.hasMessages(131));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(spark.liveTvFragment.isVisible());
    }

    @Test
    public void userPageFollowsTheLoginState() throws Exception {
        Spark spark = startApp(false);
        // Login state 0 opens userPages[1]; a new UserFragment added after the state becomes 1
        // opens userPages[0], reading the state anew.
        AppHelper.putIntPref(Constants.loginStateKey, 0);
        spark.showPage(R.id.menu_user);
        assertEquals(Constants.userPages[1], spark.userFragment.pager.getCurrentItem());

        AppHelper.putIntPref(Constants.loginStateKey, 1);
        UserFragment user = new UserFragment();
        spark.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, user).commitNow();
        assertEquals(Constants.userPages[0], user.pager.getCurrentItem());
    }
}
