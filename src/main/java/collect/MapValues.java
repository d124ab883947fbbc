/*
 * Presents a map's values as a collection without copying them; size and iteration read the map
 * each time.
 */
package collect;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * The values of a map as a live collection; removing through its iterator removes the entry.
 */
public class MapValues<K, V> extends AbstractCollection<V> {
    public final Map<K, V> map;

    public MapValues(Map<K, V> map) {
        // A null map fails here, at construction, instead of on first use.
        Objects.requireNonNull(map);
        this.map = map;
    }

    @Override
    public Iterator<V> iterator() {
        // Built over the map's entry iterator, so the walk follows the map's entry order.
        return new ValueIterator<Map.Entry<K, V>, V>(map.entrySet().iterator()) {
        };
    }

    @Override
    public int size() {
        return map.size();
    }
}
