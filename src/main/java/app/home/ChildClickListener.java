/*
 * Passes a tap on a child row of an expandable list to the fragment's playEpgItem, along with the
 * channel id fixed at construction. Its return value reports whether the click was consumed.
 */
package app.home;

import android.view.View;
import android.widget.ExpandableListView;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final LiveTvFragment owner;
    public final int channelId;

    public ChildClickListener(LiveTvFragment owner, int channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return LiveTvFragment.playEpgItem(owner, v, groupPosition, childPosition, channelId);
    }
}
