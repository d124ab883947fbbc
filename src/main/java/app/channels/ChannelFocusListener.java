package app.channels;

import android.view.View;

/**
 * The type Channel focus listener.
 */
public class ChannelFocusListener implements View.OnFocusChangeListener {

    public final int position;
    public final ChannelAdapter adapter;

    /**
     * Instantiates a new Channel focus listener.
     *
     * @param adapter       the adapter
     * @param pos           the pos
     */
    public ChannelFocusListener(ChannelAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // 在OnFocusChangeListener中处理列表项获得焦点的逻辑
        if (adapter.focusEnabled) {
            view.setSelected(hasFocus);

            if (hasFocus) {
                adapter.setFocusedView(view);
            }
            if (position < adapter.channels.size()) {
                adapter.listener.onItemFocus(view, hasFocus, adapter.channels.get(position));
            }

        }
    }
}
