/*
 * Iterator adapter that takes Map.Entry objects from a delegate and returns each entry's value,
 * while hasNext and remove pass straight through. Every element of the delegate must be a
 * Map.Entry, or next throws ClassCastException.
 */
package collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public abstract class ValueIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> delegate;

    public ValueIterator(Iterator<? extends F> it) {
        Objects.requireNonNull(it);
        this.delegate = it;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final T next() {
        return (T) ((Map.Entry) this.delegate.next()).getValue();
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
