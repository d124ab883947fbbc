package app.channel;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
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
        Object o = Spark.cache.get(playHistoryKey);

        if (o != null)
            playHistory = (LimitQueue<HistoryBean>) o;
        else playHistory = new LimitQueue<>(20);

        o = Spark.cache.get(watchHistoryKey);

        if (o != null)
            watchHistory = (LimitQueue<HistoryBean>) o;
        else watchHistory = new LimitQueue<>(50);

        o = Spark.cache.get(recentChannelsKey);
        if (o != null)
            recentChannels = (LimitQueue<ChannelBean>) o;
        else
            recentChannels = new LimitQueue<>(100);
    }
    public synchronized List<ChannelBean> getRecentChannels() {
        return reversedList(recentChannels.toArray());
    }
    public static <T> List<T> reversedList(final Object[] list_) {
        List<T> list = Arrays.asList((T[]) list_);
        Collections.reverse(list);
        return list;
    }
    public List<HistoryBean> getPlayHistory() {
        return reversedList(playHistory.toArray());
    }
    public List<HistoryBean> getWatchHistory() {
        return reversedList(watchHistory.toArray());
    }
}
