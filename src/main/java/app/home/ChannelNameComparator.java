/*
 * Sorts channels by the text returned from each name's getInit, ignoring letter case, so a list
 * sorted with it reads alphabetically.
 */
package app.home;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public class ChannelNameComparator implements Comparator {
    public ChannelNameComparator(LiveTvFragment owner) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        ChannelBean channel1 = (ChannelBean) o1;
        ChannelBean channel2 = (ChannelBean) o2;
        String name1 = channel1.getName().getInit();
        String name2 = channel2.getName().getInit();
        // Example: "abc" sorts before "BBC" because case is ignored.
        return name1.compareToIgnoreCase(name2);
    }
}
