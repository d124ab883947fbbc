/*
 * Handles a tap on a history row: it moves the highlight to the tapped row and starts the entry.
 * Live entries go straight to ChannelPlayer. Playback, VOD and stream entries are packed into a
 * message with what set to 80 and sent to Spark.handler, after PlaybackSession.offer receives the
 * same address. HistoryFragment.currentSource records the kind of source started; playback is
 * recorded as VOD.
 */
package app.channels;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.channel.ChannelGroups;
import app.channel.EpgManager;
import app.channel2.ChannelPlayer;
import app.home.HistoryFragment;
import app.playback.PlaybackSession;
import app.spark.listeners.TextCodec;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.FocusState;
import org.bitspark.android.types.PlayMode;

public class HistoryClickListener implements View.OnClickListener {

    public final HistoryAdapter adapter;
    public final HistoryBean history;

    public HistoryClickListener(HistoryAdapter adapter, HistoryBean history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // The old row is repainted before the positions change so its highlight clears.
        // previousPosition and selectedPosition both become the tapped row's layout position, and
        // that makes HistoryAdapter draw the row with the focused background.
        adapter.listType = FocusState.HISTORY;
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.previousPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);

        // If the channel map is null, live and playback entries match no branch and only the
        // highlight moves.
        if (history.type == PlayMode.LIVE && ChannelGroups.channelsById != null) {
            ChannelBean channelBean = ChannelGroups.channelsById.get(history.chid);
            // An entry whose channel is no longer listed does nothing beyond moving the highlight.
            if (channelBean == null) {
                return;
            }

            ChannelPlayer.getInstance().play(channelBean, Boolean.FALSE, 0, FocusState.HISTORY.name());
            HistoryFragment.currentSource = PlayMode.LIVE;
        } else if (history.type == PlayMode.PLAYBACK && ChannelGroups.channelsById != null) {
            ChannelBean channelBean = ChannelGroups.channelsById.get(history.chid);
            if (channelBean == null) {
                return;
            }

            // A playback entry also needs its programme to still be in the EPG; the playback URL
            // and programme name come from that programme, not from the saved entry.
            EpgBeans.EpgBean program = EpgManager.findProgram(history.chid, history.subId);
            if (program == null) {
                return;
            }
            // Whatever handles message 80 must read the same bundle keys that are written here.
            Message msg = new Message();
            msg.what = 80;
            Bundle bundle = new Bundle();
            bundle.putInt(TextCodec.decode(""), channelBean.getChid());
            bundle.putString(TextCodec.decode(""), history.subId);

            bundle.putString(TextCodec.decode(""), program.getPlaybackUrl());
            bundle.putString(TextCodec.decode(""), channelBean.getName().getInit());
            bundle.putString(TextCodec.decode(""), program.getName());
            bundle.putString(TextCodec.decode(""), PlayMode.PLAYBACK.name());
            bundle.putString(TextCodec.decode(""), FocusState.HISTORY.name());
            msg.setData(bundle);
            // The address is offered to PlaybackSession before the message is sent.
            PlaybackSession.offer(program.getPlaybackUrl());
            Spark.handler.sendMessage(msg);
            HistoryFragment.currentSource = PlayMode.VOD;
        } else if (history.type == PlayMode.VOD || history.type == PlayMode.STREAM) {
            Message msg = new Message();
            msg.what = 80;
            Bundle bundle = new Bundle();
            bundle.putString(TextCodec.decode(""), history.address);
            bundle.putInt(TextCodec.decode(""), history.chid);
            bundle.putString(TextCodec.decode(""), history.name);
            bundle.putString(TextCodec.decode(""), history.subId);
            bundle.putString(TextCodec.decode(""), history.subTitle);
            bundle.putString(TextCodec.decode(""), history.type.name());
            bundle.putString(TextCodec.decode(""), FocusState.HISTORY.name());
            msg.setData(bundle);
            PlaybackSession.offer(history.address);
            Spark.handler.sendMessage(msg);

            HistoryFragment.currentSource = PlayMode.VOD;
        }


    }
}
