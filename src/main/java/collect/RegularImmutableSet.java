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

    public RegularImmutableSet(Object[] objArr, int i, Object[] objArr2, int i2, int i3) {
        this.elements = objArr;
        this.hash = i;
        this.table = objArr2;
        this.mask = i2;
        this.size = i3;
    }

    @Override
    public int copyIntoArray(Object[] objArr, int i) {
        System.arraycopy(elements, 0, objArr, i, size);
        return i + size;
    }

    @Override
    public Object[] internalArray() {
        return elements;
    }

    @Override
    public boolean contains(Object obj) {
        Object[] objArr = table;
        if (obj == null || objArr.length == 0) {
            return false;
        }
        int i = MiscUtils.smearedHash(obj);
        while (true) {
            Object[] objArr2 = table;
            int i2 = mask;
            int i3 = i2 & i;
            Object obj2 = objArr2[i3];
            if (obj2 == null) {
                return false;
            }
            if (obj2.equals(obj)) {
                return true;
            }
            i = i3 + 1;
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
        Object[] objArr = this.elements;
        int i = this.size;
        IndexedIterator emptyIterator = ImmutableListBase.EMPTY_ITERATOR;
        return i == 0 ? (ImmutableListBase<E>) RegularImmutableList.EMPTY : new RegularImmutableList(objArr, i);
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
