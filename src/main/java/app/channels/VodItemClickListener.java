/*
 * Binds one VOD cell to its adapter and channel. A click moves the adapter's selection to the
 * cell's current position and redraws the old and new rows. It then sends message 4, which
 * PlayerState handles by calling openChannel.
 */
package app.channels;

import android.os.Message;
import android.view.View;

import org.bitspark.android.beans.ChannelBean;

import app.home.PlayerState;

/**
 * Selects a VOD channel and has the panel open its episodes.
 */
public class VodItemClickListener implements View.OnClickListener {
    public final VodChannelAdapter adapter;
    public final VodChannelAdapter.VodViewHolder holder;
    public final ChannelBean channel;

    public VodItemClickListener(VodChannelAdapter adapter, VodChannelAdapter.VodViewHolder holder, ChannelBean channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // Redraws the previously selected row first, so that its highlight is dropped before the
        // index changes.
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The position is read at click time rather than stored, so a row that moved since binding
        // still reports its current index.
        adapter.pendingPosition = holder.getAdapterPosition();
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyItemChanged(adapter.selectedPosition);
        // arg1 carries the list position and obj the channel, the two values that case 4 of
        // playerHandler passes on.
        Message msg = Message.obtain(PlayerState.playerHandler, 4, adapter.selectedPosition, 0, channel);
        PlayerState.playerHandler.sendMessage(msg);
    }
}
