/*
 * Helpers for removing elements from sets. ImprovedAbstractSet.removeAll chooses between two
 * strategies. If the argument is not a Set, or is no larger than this set, each of its elements is
 * removed from this set. Otherwise this set is iterated and every member the argument contains is
 * removed. A Multiset argument is reduced to its elementSet first.
 */
package collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class Sets {
    public static boolean removeAllImpl(Set<?> set, Iterator<?> it) {
        boolean changed = false;
        while (it.hasNext()) {
            // The |= keeps changed true once any single remove has succeeded.
            changed |= set.remove(it.next());
        }
        return changed;
    }

    public static abstract class ImprovedAbstractSet<E> extends AbstractSet<E> {
        @Override
        public boolean removeAll(Collection<?> collection) {
            Objects.requireNonNull(collection);
            if (collection instanceof Multiset) {
                collection = ((Multiset) collection).elementSet();
            }
            if (!(collection instanceof Set) || collection.size() <= size()) {
                return Sets.removeAllImpl(this, collection.iterator());
            }
            Iterator<E> it = iterator();
            boolean changed = false;
            while (it.hasNext()) {
                if (collection.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            // Null is rejected up front, even when this set is empty.
            Objects.requireNonNull(collection);
            return super.retainAll(collection);
        }
    }
}
