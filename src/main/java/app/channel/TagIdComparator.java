package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public class TagIdComparator implements Comparator {
    public TagIdComparator(ChannelManager channelManager) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        ChannelBean.TagsBean u1 = (ChannelBean.TagsBean) lhs;
        ChannelBean.TagsBean u2 = (ChannelBean.TagsBean) rhs;
        return Integer.compare(u1.getId(), u2.getId());
    }
}
