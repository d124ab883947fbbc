/*
 * Bounded LinkedList that trims from the head whenever add or offer pushes it over its limit.
 */
package org.bitspark.android.utils;

import java.util.LinkedList;

/**
 * A queue that keeps at most {@code limit} elements: adding to a full queue drops the oldest.
 */
public class LimitQueue<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    public final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }

    @Override
    public boolean offer(E e) {
        // With limit 3 holding a, b, c, offering d gives b, c, d; with limit 0 the queue stays
        // empty.
        super.addLast(e);
        while (size() > limit) {
            super.removeFirst();
        }
        return true;
    }
}
