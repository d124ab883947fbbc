package collect;

import java.util.Objects;

import app.util.compat.CompatUtils;

public class RegularImmutableList<E> extends ImmutableListBase<E> {
    public static final ImmutableListBase<Object> EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(Object[] objArr, int i) {
        this.elements = objArr;
        this.size = i;
    }

    @Override
    public E get(int i) {
        CompatUtils.checkElementIndex(i, size);
        E e = (E) elements[i];
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public int copyIntoArray(Object[] objArr, int i) {
        System.arraycopy(this.elements, 0, objArr, i, this.size);
        return i + this.size;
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
