/*
 * Base for fixed lists that keep their elements in an array slice, from internalArrayStart to
 * internalArrayEnd, and that iterate by index without allowing changes.
 */
package collect;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A list whose contents never change: every mutator throws {@link UnsupportedOperationException}.
 */
public abstract class ImmutableListBase<E> extends AbstractList<E> implements RandomAccess {
    /**
     * One shared iterator serves every empty list. At position 0 and size 0 both next and previous
     * throw, so no list can change its state for another.
     */
    public static final IndexedIterator<Object> EMPTY_ITERATOR = new IndexedIterator<>(RegularImmutableList.EMPTY, 0, 0);

    public abstract int copyIntoArray(Object[] dst, int offset);

    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();

    @Override
    public ReadOnlyListIterator<E> listIterator() {
        int size = size();
        // The double cast only changes the generic type of the shared empty iterator.
        return size == 0 ? (ReadOnlyListIterator<E>) (ReadOnlyListIterator<?>) EMPTY_ITERATOR : new IndexedIterator<>(this, size, 0);
    }
}
