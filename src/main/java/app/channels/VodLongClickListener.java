/*
 * Sends message 6 with group id -5 in arg1 and the channel in obj; PlayerState.handleAction uses
 * these to toggle the channel in that local group.
 */
package app.channels;

import android.os.Message;
import android.view.View;

import org.bitspark.android.beans.ChannelBean;

import app.home.PlayerState;

/**
 * A long press adds the VOD channel to the favourites, or takes it out.
 */
public class VodLongClickListener implements View.OnLongClickListener {
    public final VodChannelAdapter adapter;
    public final ChannelBean channel;
    public final int position;

    public VodLongClickListener(VodChannelAdapter adapter, ChannelBean channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Message msg = Message.obtain(PlayerState.playerHandler, 6, -5, position, channel);
        PlayerState.playerHandler.sendMessage(msg);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
