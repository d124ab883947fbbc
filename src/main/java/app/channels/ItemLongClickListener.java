/*
 * Sets the owner's suppressClick flag, then forwards a long click on a channel row to its listener
 * and returns that result as the consumed flag.
 */
package app.channels;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
	
	public final ChannelAdapter owner;
	public final int position;

	public ItemLongClickListener(ChannelAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.suppressClick = true;
		return owner.listener.onItemLongClick(v, position);
	}
}
