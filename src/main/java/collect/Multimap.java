/*
 * Declares a mapping from keys to collections of values, exposed as a Map view.
 */
package collect;

import java.util.Collection;
import java.util.Map;

public interface Multimap<K, V> {

    Map<K, Collection<V>> asMap();
}
