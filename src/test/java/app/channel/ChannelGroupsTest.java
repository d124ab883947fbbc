/*
 * Runs ChannelGroups.buildGroups over the sample channel list and checks the channel ids in each
 * group, looked up by id in groupsById. The built-in groups have negative ids. loadServedList
 * resets ChannelGroups.channels before every test. restore turns both AppInfo flags off
 * afterwards, because they are static and would otherwise carry over into later tests.
 */
package app.channel;

import com.alibaba.fastjson.JSON;

import org.bitspark.android.AppInfo;
import org.bitspark.android.beans.ChannelBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.core.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelGroupsTest {

    @Before
    public void loadServedList() throws Exception {
        // the served list as ChannelLoader parses it
        ChannelGroups.channels = JSON.parseArray(new String(Files.readAllBytes(Paths.get("sample-data/channels.json")), "UTF-8"), ChannelBean.class);
    }

    @After
    public void restore() {
        AppInfo.hideTagType104 = false;
        AppInfo.keepEmptyFavorites = false;
    }

    /**
     * Collects a group's chids in order. An absent group throws NullPointerException here, so
     * tests check for absence through groupsById directly.
     */
    static List<Integer> ids(int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean c : ChannelGroups.groupsById.get(groupId).channnels) ids.add(c.getChid());
        return ids;
    }

    @Test
    public void favouritesPlaybackAllAndLevel18() {
        // Makes channel 101 the only favourite before the groups are built.
        AppHelper.putStringSetPref("", new HashSet<>(Arrays.asList("101")));
        ChannelGroups.buildGroups();

        assertEquals(Arrays.asList(101), ids(-5));
        assertEquals(Arrays.asList(101, 201), ids(-4));
        assertEquals(Arrays.asList(101, 102, 201), ids(-3));
        // level 18: only in the restricted group, not in an open tag group nor All
        assertEquals(Arrays.asList(101, 102), ids(1));
        assertEquals(Arrays.asList(301), ids(3));
        assertTrue(ChannelGroups.groupsById.get(3).restrictedAccess);
        assertEquals(104, ChannelGroups.groupsById.get(4).type);
        assertEquals(4, ChannelGroups.channelsBySid.get(4).getSid());
    }

    @Test
    public void emptyFavouritesAndHiddenType104() {
        AppHelper.putStringSetPref("", new HashSet<String>());
        ChannelGroups.buildGroups();
        // With the default flags, an empty favourites group is left out entirely, and the type 104
        // tag group stays at id 4.
        assertNull(ChannelGroups.groupsById.get(-5));
        assertEquals(Arrays.asList(201), ids(4));

        AppInfo.keepEmptyFavorites = true;
        AppInfo.hideTagType104 = true;
        ChannelGroups.buildGroups();
        assertTrue(ChannelGroups.groupsById.get(-5).channnels.isEmpty());
        // With hideTagType104 on, group 4 disappears, and channel 201 shows up under group 2
        // instead.
        assertNull(ChannelGroups.groupsById.get(4));
        assertEquals(Arrays.asList(201), ids(2));
    }
}
