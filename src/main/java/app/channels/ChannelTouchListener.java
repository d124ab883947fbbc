/*
 * Handles touches on a channel row: a touch while logos are shown turns them off app-wide and
 * rebinds the adapter, and each finger lift reports a click with the touch flag set, unless
 * suppressClick skips that one lift.
 */
package app.channels;

import android.view.MotionEvent;
import android.view.View;

import org.bitspark.android.AppInfo;

/**
 * The type Channel touch listener.
 */
public class ChannelTouchListener implements View.OnTouchListener {
    public final int position;
    public final ChannelAdapter adapter;

    /**
     * Instantiates a new Channel touch listener.
     *
     * @param adapter       the adapter
     * @param pos           the pos
     */
    public ChannelTouchListener(ChannelAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (AppInfo.showLogos) {
            AppInfo.showLogos = false;
            adapter.notifyDataSetChanged();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (adapter.suppressClick) {
                // 跳过这一次的点击事件，并清除抑制标志位
                adapter.suppressClick = false;
                return false;
            }
            adapter.listener.onItemClick(view,position, true);
        }
        // Returning false leaves the event unconsumed, so the view's own handling of the touch
        // goes on.
        return false;
    }
}
