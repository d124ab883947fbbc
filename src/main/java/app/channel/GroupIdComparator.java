/*
 * Orders group models by ascending group_id; Integer.compare avoids the overflow a subtraction
 * could give on extreme ids.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

public class GroupIdComparator implements Comparator<GroupBeanModel> {
    public GroupIdComparator(ChannelManager channelManager) {}

    @Override
    public int compare(GroupBeanModel lhs, GroupBeanModel rhs) {
        return Integer.compare(lhs.group_id, rhs.group_id);
    }
}
