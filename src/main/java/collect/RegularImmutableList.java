/*
 * Immutable list over the first size slots of an array, which the constructor stores without
 * copying. get checks the index against size and rejects null slots. copyIntoArray and the
 * internal-array methods let callers read the backing range 0 to size directly. EMPTY is the
 * shared zero-length instance.
 */
package collect;

import java.util.Objects;

import app.util.compat.CompatUtils;

public class RegularImmutableList<E> extends ImmutableListBase<E> {
    public static final ImmutableListBase<Object> EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public E get(int index) {
        CompatUtils.checkElementIndex(index, size);
        E e = (E) elements[index];
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(this.elements, 0, dst, offset, this.size);
        return offset + this.size;
    }

    @Override
    public Object[] internalArray() {
        return this.elements;
    }

    @Override
    public int internalArrayEnd() {
        return this.size;
    }

    @Override
    public int internalArrayStart() {
        return 0;
    }

    @Override
    public int size() {
        return size;
    }
}
