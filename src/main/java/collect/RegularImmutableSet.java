/*
 * Immutable hash set backed by two arrays. elements holds the members in order for iteration and
 * copying. table is an open-addressed hash table, indexed through mask, that contains uses for
 * lookups. The hash code is stored, not computed. Iteration goes through a RegularImmutableList
 * over the same elements array, created on first use and cached in cachedList.
 */
package collect;

import java.util.Iterator;

import util.MiscUtils;

public final class RegularImmutableSet<E> extends ImmutableSetBase<E> {
    public static final Object[] EMPTY_ELEMENTS = new Object[0];
    public static final RegularImmutableSet<Object> EMPTY_SET = new RegularImmutableSet<>(RegularImmutableSet.EMPTY_ELEMENTS, 0, RegularImmutableSet.EMPTY_ELEMENTS, 0, 0);
    public final transient Object[] elements;
    public final transient int hash;
    public final transient int mask;
    public final transient int size;
    public final transient Object[] table;

    public RegularImmutableSet(Object[] elements, int hash, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(elements, 0, dst, offset, size);
        return offset + size;
    }

    @Override
    public Object[] internalArray() {
        return elements;
    }

    @Override
    public boolean contains(Object target) {
        // A null target or an empty table can never match, and returning early also avoids probing
        // a zero-length table.
        if (target == null || table.length == 0) {
            return false;
        }
        // Linear probing starts at the smeared hash masked into the table and moves to the next
        // slot after each non-matching candidate, until it finds a match or an empty slot. With
        // mask 7 and smeared hash 13, slots 5, 6 and 7 are tried, then 8 & 7 wraps around to slot
        // 0.
        int probe = MiscUtils.smearedHash(target);
        while (true) {
            int index = mask & probe;
            Object candidate = table[index];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(target)) {
                return true;
            }
            probe = index + 1;
        }
    }

    @Override
    public int internalArrayEnd() {
        return size;
    }

    @Override
    public int internalArrayStart() {
        return 0;
    }

    @Override
    public Iterator<E> iterator() {
        return readOnlyIterator();
    }

    @Override
    public ReadOnlyListIterator<E> readOnlyIterator() {
        ImmutableListBase<E> list = this.cachedList;
        if (list == null) {
            list = createAsList();
            this.cachedList = list;
        }
        return list.listIterator();
    }

    public ImmutableListBase<E> createAsList() {
        // An empty set reuses the shared EMPTY list instead of allocating a new one.
        return size == 0 ? (ImmutableListBase<E>) RegularImmutableList.EMPTY : new RegularImmutableList(elements, size);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public int size() {
        return size;
    }
}
