/*
 * Handles focus on a group row. Unless the adapter's focusEnabled is off, it copies focus onto the
 * view's selected state, records a newly focused view in the adapter and forwards the change to
 * the listener.
 */
package app.channels;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import app.spark.listeners.TextCodec;

public class GroupFocusListener implements View.OnFocusChangeListener {
	
	public final GroupAdapter owner;
	public final GroupAdapter.GroupViewHolder holder;
	public final int groupId;
	public final int position;

	public GroupFocusListener(GroupAdapter owner, GroupAdapter.GroupViewHolder holder, int groupId, int position) {
		this.owner = owner;
		this.holder = holder;
		this.groupId = groupId;
		this.position = position;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The log casts the row's context to Spark, so rows must come from that activity's
		// context, or this throws before any check runs.
		Log.i(TextCodec.decode(""), TextCodec.decode("") + hasFocus +
				TextCodec.decode("") + v +
				TextCodec.decode("") + (((Spark) holder.itemView.getContext()).getCurrentFocus()));
		if (!owner.focusEnabled) {
			return;
		}
		v.setSelected(hasFocus);
		if (hasFocus) {
			owner.setFocusedView(v, groupId);
			Log.i(TextCodec.decode(""), TextCodec.decode("") + v);
		}
		if (position < owner.groupIds.size()) {
			owner.listener.onItemFocus(v, hasFocus, null);
		}
	}
}
