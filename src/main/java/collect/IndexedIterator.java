/*
 * Moves a cursor over an immutable list by index in both directions, reading each element with
 * get.
 */
package collect;

import java.util.NoSuchElementException;

/**
 * Walks an immutable list by index, from {@code position} on.
 */
public class IndexedIterator<E> extends ReadOnlyListIterator<E> {
    public final ImmutableListBase<E> list;
    /**
     * The end bound given by the caller. It is never read again from the list, so it must match
     * the list's size.
     */
    public final int size;
    /**
     * Sits between elements: next reads at position and then moves right, while previous moves
     * left and then reads. So next followed by previous returns the same element.
     */
    public int position;

    public IndexedIterator(ImmutableListBase<E> list, int size, int position) {
        this.list = list;
        this.size = size;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        return position < size;
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(position++);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return list.get(--position);
    }

    @Override
    public int previousIndex() {
        // Is -1 at the start, as ListIterator requires.
        return position - 1;
    }
}
