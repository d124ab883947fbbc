/*
 * Forwards a click on a group row to the adapter's listener, passing the bind-time position and
 * false as the last argument; the touch path passes true.
 */
package app.channels;

import android.view.View;

public class GroupClickListener implements View.OnClickListener {

    public final GroupAdapter owner;
    public final int position;

    public GroupClickListener(GroupAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(v, position, false);

    }
}
