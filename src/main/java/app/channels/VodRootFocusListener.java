/*
 * Redirects focus that lands on a VOD cell to the list that holds the cell.
 */
package app.channels;

import android.view.View;

/**
 * A cell that takes the focus hands it to its list, whose key listener moves the selection.
 */
public class VodRootFocusListener implements View.OnFocusChangeListener {
    public final VodChannelAdapter adapter;

    public VodRootFocusListener(VodChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, and until the adapter has its list the focus stays on the
        // cell.
        if (hasFocus && adapter.recyclerView != null) {
            adapter.recyclerView.requestFocus();
        }
    }
}
