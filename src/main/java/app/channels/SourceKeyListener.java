package app.channels;

import android.view.KeyEvent;
import android.view.View;

public class SourceKeyListener implements View.OnKeyListener {
    public final SourceSelectAdapter listener;
    public final int position;

    public SourceKeyListener(SourceSelectAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (listener.itemKeyListener != null) {
            return listener.itemKeyListener.onItemKey(keyCode, keyEvent, position);
        }
        return false;
    }
}
