package app.home;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Sends group header taps to the fragment's toggleGroup. Returning true marks the click as
 * consumed, so ExpandableListView does not also expand or collapse on its own.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final LiveTvFragment owner;

    public GroupClickListener(LiveTvFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        LiveTvFragment.toggleGroup(owner, parent, groupPosition);
        return true; // won't auto expand
    }
}
