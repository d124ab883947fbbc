/*
 * Consumes DPAD_DOWN on the last group row by returning true, so focus cannot move past the list's
 * end, and hands every other key to the adapter's listener.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

public class GroupKeyListener implements View.OnKeyListener {

	public final GroupAdapter owner;
	public final int position;
	
	public GroupKeyListener(GroupAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (position == owner.groupIds.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		}
		return owner.listener.onKey(v, keyCode, event);
	}
}
