/*
 * Forwards banner page changes to the home fragment: on each selection it passes the new position
 * and the whole event list, and the fragment shows that event's title.
 */
package app.home;

import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

import org.bitspark.android.beans.EventBean;

import app.spark.listeners.TextCodec;

public class BannerPageListener implements OnPageChangeListener {
    public final HomeFragment owner;
    /**
     * Must hold EventBean elements in page order, since each callback casts the entry at the page
     * position.
     */
    public final List events;

    public BannerPageListener(HomeFragment owner, List events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        TextCodec.decode("");
        TextCodec.decode("");
        // Fails with an IndexOutOfBoundsException if the banner reports a position outside this
        // list.
        String title = ((EventBean) events.get(position)).title;
    }

    @Override
    public void onPageSelected(int position) {
        TextCodec.decode("");
        TextCodec.decode("");
        String title = ((EventBean) events.get(position)).title;
        // The list goes across whole so the fragment can pick the entry by position itself.
        owner.showEventTitle(position, events);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
