package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

public class GroupIdComparator implements Comparator {
    public GroupIdComparator(ChannelManager channelManager) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        GroupBeanModel u1 = (GroupBeanModel) lhs;
        GroupBeanModel u2 = (GroupBeanModel) rhs;
        return Integer.compare(u1.group_id, u2.group_id);
    }
}
