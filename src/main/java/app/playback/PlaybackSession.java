/*
 * Holds in static fields the VOD choice that the next play message should use: the open episode
 * list, the chosen source, and a flag that marks the choice as not yet used. A click in the
 * episode list sets the choice through Hooks.onSourceClicked, and any other sender can set it with
 * offer. The player calls takeAddress once per play message, which uses up the flag. The fields
 * are shared by the whole process and nothing here synchronises them.
 */
package app.playback;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.PlayMode;

import app.channels.EpisodeAdapter;
import app.home.PlayerState;

/**
 * What the VOD panel is playing: the episode list that is open and the source chosen from it.
 * The play messages' bundle keys all read the same, so the player takes the address from here.
 */
public final class PlaybackSession {
    public static EpisodeAdapter episodes;
    public static ChannelBean.SourcesBean source;
    /**
     * Stays true from a selection until the next takeAddress call, so a later play message cannot
     * replay an old choice.
     */
    public static boolean pending;

    /** The address chosen by the episode list for the play message being handled, else null. */
    public static String takeAddress() {
        if (!pending || source == null) {
            return null;
        }
        // Cleared before returning, so a second call for the same selection returns null and the
        // caller falls back to its other address sources.
        pending = false;
        return source.getAddress();
    }

    /** Hands an address to the next play message, for senders whose bundle loses it. */
    public static void offer(String address) {
        // The new source carries only the address set on it, and it replaces any episode chosen
        // earlier.
        ChannelBean.SourcesBean offered = new ChannelBean.SourcesBean();
        offered.setAddress(address);
        source = offered;
        pending = true;
    }

    public static final class Hooks {
        public static void onSourceClicked() {
            // Needs episodes to have been set by ChannelDialog.Builder.build, and reads the
            // clicked index from it, so the adapter must already hold the new position.
            source = episodes.sources.get(episodes.currentPosition);
            pending = true;
            // the watch starts: the history keeps it
            HistoryBean bean = new HistoryBean();
            bean.type = PlayMode.VOD;
            bean.chid = episodes.sourceId;
            bean.subId = "" + source.getId();
            bean.name = episodes.seriesTitle;
            bean.subTitle = source.getSubTitle();
            bean.address = source.getAddress();
            bean.duration = (int) source.getDuration() * 1000;
            bean.date = System.currentTimeMillis();
            Spark.historyManager.addWatchHistory(bean);
            // the panel lists this source's alternatives and subtitles
            PlayerState.playerHandler.sendEmptyMessage(5);
        }
    }
}
