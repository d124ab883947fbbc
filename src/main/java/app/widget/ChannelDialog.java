/*
 * Builds a dialog that lists one VOD channel's sources in a six-column grid, and publishes the
 * adapter and the dialog through static fields. Builder.build creates the dialog and sets its
 * title and list. It also stores the adapter in PlaybackSession.episodes, where an episode click
 * is read later. Builder.update swaps in newer sources while the dialog is open, and stopping the
 * dialog clears PlayerState.episodeFocused.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;

import org.bitspark.android.beans.ChannelBean;

import app.channels.EpisodeAdapter;
import app.home.PlayerState;
import app.playback.PlaybackSession;

/**
 * A VOD channel's episodes; a click on one plays it.
 */
public class ChannelDialog extends Dialog {

    public ChannelDialog(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        PlayerState.episodeFocused = false;
    }

    public static class Holder {
        /**
         * Holds the dialog built last; each build replaces it.
         */
        public static ChannelDialog dialog;
    }

    public static class Builder {
        public final Context context;
        public final int groupId;
        public ChannelBean channel;
        public EpisodeAdapter episodeAdapter;

        public Builder(Context context, ChannelBean channel, int groupId) {
            this.context = context;
            this.channel = channel;
            this.groupId = groupId;
        }

        public ChannelDialog build() {
            ChannelDialog dialog = new ChannelDialog(context);
            dialog.setContentView(R.layout.vod_channel_dialog);
            // getName() must be non-null. Its getInit() text serves both as the dialog title and
            // as the series title passed to the adapter.
            String title = channel.getName().getInit();
            ((TextView) dialog.findViewById(R.id.vod_dialog_title)).setText(title);
            episodeAdapter = new EpisodeAdapter(channel.getSources(), channel.getChid(), groupId, title, context, true);
            RecyclerView episodes = dialog.findViewById(R.id.vod_episode_list);
            episodes.setLayoutManager(new GridLayoutManager(context, 6));
            episodes.setAdapter(episodeAdapter);
            // Must be set before any episode click, because PlaybackSession.Hooks reads this
            // adapter.
            PlaybackSession.episodes = episodeAdapter;
            Holder.dialog = dialog;
            return dialog;
        }

        // fresh sources from the server: the listed channel and the episodes take them
        public void update(ChannelBean fresh) {
            // The channel bean and the adapter get the same list, so the channel stays in step
            // with the grid. Call this only after build, because episodeAdapter is null until
            // then.
            channel.setSources(fresh.getSources());
            episodeAdapter.sources = fresh.getSources();
            episodeAdapter.notifyDataSetChanged();
        }
    }
}
