/*
 * Keeps three history queues in static fields: played items, watched items and recently used
 * channels. The constructor restores each queue from Spark.cache, or creates a new LimitQueue with
 * 20, 50 or 100 when nothing is cached. The getters return newest-first lists, and add moves a
 * repeated item to the newest end. Because the fields are static, constructing another
 * HistoryManager reloads them and replaces the queues for every user of the class.
 */
package app.channel;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.PlayMode;
import org.bitspark.android.utils.LimitQueue;

import static app.spark.listeners.TextCodec.getDecode;

/*
    Load the user's play, watch and recent channel history from the cache.
 */
public class HistoryManager {
    public static LimitQueue<HistoryBean> playHistory;

    public static LimitQueue<HistoryBean> watchHistory;

    public static LimitQueue<ChannelBean> recentChannels;
    public static final String playHistoryKey = getDecode(""), watchHistoryKey=getDecode(""),
            recentChannelsKey = getDecode(""),historyListKey=getDecode("");

    public HistoryManager(Context ctx) {
        Object cached = Spark.cache.get(playHistoryKey);

        if (cached != null)
            playHistory = (LimitQueue<HistoryBean>) cached;
        else playHistory = new LimitQueue<>(20);

        cached = Spark.cache.get(watchHistoryKey);

        if (cached != null)
            watchHistory = (LimitQueue<HistoryBean>) cached;
        else watchHistory = new LimitQueue<>(50);

        cached = Spark.cache.get(recentChannelsKey);
        if (cached != null)
            recentChannels = (LimitQueue<ChannelBean>) cached;
        else
            recentChannels = new LimitQueue<>(100);
    }
    /**
     * synchronized locks this instance only, while the queue it reads is static.
     */
    public synchronized List<ChannelBean> getRecentChannels() {
        return reversedList(recentChannels.toArray());
    }
    /**
     * Arrays.asList wraps the array, so the reverse happens inside the array. The returned list is
     * fixed-size and rejects add and remove.
     */
    public static <T> List<T> reversedList(final Object[] array) {
        List<T> list = Arrays.asList((T[]) array);
        Collections.reverse(list);
        return list;
    }
    public List<HistoryBean> getPlayHistory() {
        return reversedList(playHistory.toArray());
    }
    public List<HistoryBean> getWatchHistory() {
        return reversedList(watchHistory.toArray());
    }

    // A live channel was played.
    public void addPlayHistory(ChannelBean channel) {
        HistoryBean bean = new HistoryBean();
        bean.type = PlayMode.LIVE;
        bean.chid = channel.getChid();
        bean.name = channel.getName().getInit();
        // Wall-clock time, without the clock offset used for the EPG.
        bean.date = System.currentTimeMillis();
        addPlayHistory(bean);
    }

    public void addPlayHistory(HistoryBean bean) {
        add(playHistory, bean);
    }

    public void addWatchHistory(HistoryBean bean) {
        add(watchHistory, bean);
    }

    // Newest last; an older entry of the same item is dropped. Not put in Spark.cache: the
    // hidden keys all read "", so play, watch and recent queues would share one slot.
    public synchronized void add(LimitQueue<HistoryBean> queue, HistoryBean bean) {
        // The same type, chid and subId count as the same item. Removing it before add moves it to
        // the newest end, e.g. [A, B, C] plus a new B gives [A, C, B].
        for (Iterator<HistoryBean> it = queue.iterator(); it.hasNext(); ) {
            HistoryBean old = it.next();
            if (old.type == bean.type && old.chid == bean.chid && Objects.equals(old.subId, bean.subId))
                it.remove();
        }
        queue.add(bean);
    }
}
