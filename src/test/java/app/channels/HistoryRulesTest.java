/*
 * Checks two rules of the play history: the history filter keeps only entries whose channel is
 * known and not level 18, and LimitQueue keeps the newest items, which HistoryManager.reversedList
 * returns newest first. The filter test replaces the static channelsById maps of ChannelGroups and
 * ChannelManager, so the filter sees only the channels put there.
 */
package app.channels;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.PlayMode;
import org.bitspark.android.utils.LimitQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.ChannelGroups;
import app.channel.ChannelManager;
import app.channel.HistoryManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * Names each entry as its mode followed by its channel id, for example LIVE and 1 give
     * "LIVE1", so the filter's result can be compared as a plain list of names.
     */
    static HistoryBean item(PlayMode type, int chid) {
        HistoryBean bean = new HistoryBean();
        bean.type = type;
        bean.chid = chid;
        bean.name = type + "" + chid;
        return bean;
    }

    static List<String> filtered(List<HistoryBean> items) {
        HistoryAdapter adapter = new HistoryAdapter(items, PlayMode.LIVE, RuntimeEnvironment.getApplication());
        HistoryFilter filter = new HistoryFilter(adapter);
        // performFiltering and publishResults are called directly on the test thread rather than
        // through filter(), so adapter.items already holds the result when this returns and no
        // looper has to be drained.
        filter.publishResults(null, filter.performFiltering(null));
        List<String> names = new ArrayList<>();
        for (HistoryBean bean : adapter.items) names.add(bean.name);
        return names;
    }

    @Test
    public void filterKeepsKnownChannelsAndHidesAdultOnesWhileLocked() {
        ChannelGroups.channelsById = new HashMap<>();
        ChannelManager.channelsById = new HashMap<>();
        ChannelGroups.channelsById.put(1, JSON.parseObject("{\"chid\":1,\"level\":0}", ChannelBean.class));
        ChannelGroups.channelsById.put(2, JSON.parseObject("{\"chid\":2,\"level\":18}", ChannelBean.class));
        ChannelManager.channelsById.put(6, JSON.parseObject("{\"chid\":6,\"level\":18}", ChannelBean.class));
        List<HistoryBean> items = Arrays.asList(item(PlayMode.LIVE, 1), item(PlayMode.LIVE, 2), item(PlayMode.LIVE, 3),
                item(PlayMode.PLAYBACK, 1), item(PlayMode.VOD, 5), item(PlayMode.VOD, 6), item(PlayMode.STREAM, 7));

        // Of seven entries only LIVE1 (level 0), VOD5 and STREAM7 are expected to stay: LIVE2 and
        // VOD6 are level 18, LIVE3 is in neither map, and the PLAYBACK entry for channel 1 is
        // dropped as well.
        assertEquals(Arrays.asList("LIVE1", "VOD5", "STREAM7"), filtered(items));
    }

    @Test
    public void limitQueueDropsTheOldestAndHistoryListsNewestFirst() {
        LimitQueue<Integer> queue = new LimitQueue<>(3);
        for (int i = 1; i <= 5; i++) queue.add(i);
        // With capacity 3 and five adds, 1 and 2 are dropped as 4 and 5 arrive, leaving 3, 4, 5 in
        // insertion order; reversing the array gives 5, 4, 3.
        assertEquals(Arrays.asList(3, 4, 5), queue);
        assertEquals(Arrays.asList(5, 4, 3), HistoryManager.reversedList(queue.toArray()));
    }
}
