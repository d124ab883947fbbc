/*
 * Marks the adapter as long-pressed, so the touch listener skips its click on the following lift,
 * then returns the listener's result as the consumed flag.
 */
package app.channels;

import android.view.View;

public class GroupLongClickListener implements View.OnLongClickListener {
	
	public final GroupAdapter owner;
	public final int position;
	
	public GroupLongClickListener(GroupAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.longPressed = true;
		return owner.listener.onItemLongClick(v, position);
	}
}
