package app.channels;

import android.view.View;

/**
 * The type Channel click listener.
 */
public class ChannelClickListener implements View.OnClickListener {
    public final int position;
    public final ChannelAdapter adapter;

    /**
     * Instantiates a new Channel click listener.
     *
     * @param adapter       the adapter
     * @param pos           the pos
     */
    public ChannelClickListener(ChannelAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(view,position, false);
    }
}
