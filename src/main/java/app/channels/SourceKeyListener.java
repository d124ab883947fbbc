/*
 * Forwards key events from one source row to the SourceSelectAdapter's item key listener along
 * with the row's position, and reports the key as unhandled when no listener is set.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

public class SourceKeyListener implements View.OnKeyListener {
    public final SourceSelectAdapter adapter;
    public final int position;

    public SourceKeyListener(SourceSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (adapter.itemKeyListener != null) {
            return adapter.itemKeyListener.onItemKey(keyCode, keyEvent, position);
        }
        return false;
    }
}
