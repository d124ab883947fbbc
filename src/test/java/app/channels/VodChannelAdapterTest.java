/*
 * Checks that VodChannelAdapter's filter searches the channels of the group whose id it was
 * constructed with, looked up in ChannelManager.groupsById, and matches the text regardless of
 * case. Filter results arrive through the main looper after background work, so the test polls
 * until the adapter has items.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.ChannelManager;

@RunWith(RobolectricTestRunner.class)
public class VodChannelAdapterTest {

    /**
     * Only an id and search text are set; the mixed case of the texts is what the case-insensitive
     * match is tested against.
     */
    static ChannelBean channel(int chid, String search) {
        ChannelBean bean = new ChannelBean();
        bean.setChid(chid);
        bean.setSearch(search);
        return bean;
    }

    @Test
    public void filterKeepsTheSearchGroupsChannelsContainingTheTextInAnyCase() throws Exception {
        Group search = new Group();
        search.id = -20;
        search.channnels = Arrays.asList(channel(1, "World News"), channel(2, "Late Film"), channel(3, "news at ten"));
        ChannelManager.groupsById = new SparseArray<>();
        ChannelManager.groupsById.put(-20, search);
        // The adapter is given an empty list, so any channel it shows after filtering can only
        // have come from group -20.
        VodChannelAdapter adapter = new VodChannelAdapter(new ArrayList<ChannelBean>(), RuntimeEnvironment.getApplication(), -20);

        adapter.getFilter().filter("NEWS");
        // Sleeps and drains the main looper up to 100 times, about two seconds, stopping as soon
        // as the filtered results are published.
        for (int i = 0; i < 100 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Integer> ids = new ArrayList<>();
        for (ChannelBean bean : adapter.channels) {
            ids.add(bean.getChid());
        }
        // "NEWS" matches "World News" and "news at ten" but not "Late Film", and the matches keep
        // their order in the group.
        assertEquals(Arrays.asList(1, 3), ids);
    }
}
