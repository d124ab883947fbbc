/*
 * Fixes the three mutators of ListIterator to throw UnsupportedOperationException, and makes them
 * final so subclasses cannot enable them.
 */
package collect;

import java.util.ListIterator;

/**
 * A list iterator that refuses every change.
 */
public abstract class ReadOnlyListIterator<E> implements ListIterator<E> {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
