/*
 * Orders tags by ascending id through Integer.compare, which avoids subtraction overflow; the load
 * callback uses it to sort each group's items.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public class TagIdComparator implements Comparator<ChannelBean.TagsBean> {
    public TagIdComparator(ChannelManager channelManager) {}

    @Override
    public int compare(ChannelBean.TagsBean lhs, ChannelBean.TagsBean rhs) {
        return Integer.compare(lhs.getId(), rhs.getId());
    }
}
