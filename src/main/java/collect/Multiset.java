/*
 * A collection that also exposes its distinct elements as a Set.
 */
package collect;

import java.util.Collection;
import java.util.Set;

public interface Multiset<E> extends Collection<E> {
    Set<E> elementSet();
}
