/*
 * Keeps focus inside a channel list: DPAD_UP on the first row and DPAD_DOWN on the last are
 * consumed, and every other key goes to the owner's listener. The position is fixed at
 * construction.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

public class ItemKeyListener implements View.OnKeyListener {
	
	public final ChannelAdapter owner;
	public final int position;

	public ItemKeyListener(ChannelAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			return true;
		}
		if (position == owner.channels.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		}
		return owner.listener.onKey(v, keyCode, event);
	}
}
