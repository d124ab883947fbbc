/*
 * Callback for a key event from an item view, with the same signature as View.OnKeyListener.onKey.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

public interface ItemCallback {
	boolean onItemKey(View v, int keyCode, KeyEvent event);
}
