/*
 * Base for fixed sets that expose their element array slice, and a read-only iterator, to their
 * subclasses.
 */
package collect;

import java.util.AbstractSet;

/**
 * A set whose contents never change; it iterates in the order of its elements array.
 */
public abstract class ImmutableSetBase<E> extends AbstractSet<E> {
    /**
     * Marked transient, so serialization leaves this list out.
     */
    public transient ImmutableListBase<E> cachedList;

    public abstract ReadOnlyListIterator<E> readOnlyIterator();

    public abstract int copyIntoArray(Object[] dst, int offset);

    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();
}
