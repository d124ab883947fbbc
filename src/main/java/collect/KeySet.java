/*
 * Key-set view over a backing map. Iteration walks the map's entry set and yields the keys, while
 * contains, isEmpty and size ask the map directly. The iterator's remove deletes the current
 * entry, so removals pass through to the map. The view holds no state besides the map.
 */
package collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class KeySet<K, V> extends Sets.ImprovedAbstractSet<K> {
    public final Map<K, V> map;

    public KeySet(Map<K, V> map) {
        Objects.requireNonNull(map);
        this.map = map;
    }

    @Override
    public Iterator<K> iterator() {
        final Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
        return new Iterator<K>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public K next() {
                return entries.next().getKey();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override  // java.util.AbstractCollection
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override  // java.util.AbstractCollection
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override  // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public int size() {
        return map.size();
    }
}
