/*
 * Glide listener that counts image loads for a batch of banner events. Every request in the batch
 * shares the same AtomicInteger, total and result list. Each finished load adds one to the
 * counter, whether it succeeded or failed, and only successful ones add their event to the list.
 * The load that brings the counter to total hands the list to HomeFragment.setupBanner.
 */
package app.home;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

import app.spark.listeners.TextCodec;

public class ImageLoadCounter implements com.bumptech.glide.request.RequestListener {
    public final AtomicInteger counter;
    public final int total;
    /**
     * Filled in completion order, not in the order the loads were started.
     */
    public final List loadedEvents;
    public final EventBean event;
    public final HomeFragment owner;

    public ImageLoadCounter(HomeFragment owner, AtomicInteger counter, int total, List loadedEvents, EventBean event) {
        this.owner = owner;
        this.counter = counter;
        this.total = total;
        this.loadedEvents = loadedEvents;
        this.event = event;
    }

    @Override
    public boolean onResourceReady(Object drawable, Object model, com.bumptech.glide.request.target.Target target,
                     com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        TextCodec.decode("");
        TextCodec.decode("");
        Objects.toString(model);
        loadedEvents.add(event);
        // The atomic increment means exactly one callback sees the count equal total. For example,
        // with total 3, two successes and one failure build the banner from 2 events.
        if (counter.incrementAndGet() == total) {
            HomeFragment.setupBanner(owner, loadedEvents);
        }
        // Returning false lets Glide go on to put the image into its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target target,
                     boolean isFirstResource) {
        TextCodec.decode("");
        TextCodec.decode("");
        Objects.toString(model);
        TextCodec.decode("");
        Objects.toString(exception);
        // Failures still count, so one broken image cannot hold back the banner.
        if (counter.incrementAndGet() == total) {
            HomeFragment.setupBanner(owner, loadedEvents);
        }
        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }
}
