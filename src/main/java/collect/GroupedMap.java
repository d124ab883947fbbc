/*
 * Backs a multimap with a map from each key to its collection of values, and exposes that map
 * through a view instead of a copy.
 */
package collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap kept as a map from each key to the collection of its values.
 */
public class GroupedMap<K, V> implements Multimap<K, V> {
    public final Map<K, Collection<V>> map;

    public GroupedMap(Map<K, Collection<V>> map) {
        this.map = map;
    }

    @Override
    public Map<K, Collection<V>> asMap() {
        // Each call builds a new view object over the same backing map, so the view reflects later
        // changes.
        return new MapView();
    }

    /**
     * A live view of the groups: changes through it reach the backing map.
     */
    public class MapView extends CachedViewMap<K, Collection<V>> {

        @Override
        public Set<K> keySet() {
            // KeySet is given this view itself, so key operations go through the view.
            return new KeySet<>(this);
        }

        public class EntrySetView extends AbstractSet<Map.Entry<K, Collection<V>>> {

            @Override
            public Iterator<Map.Entry<K, Collection<V>>> iterator() {
                // Iteration and size come straight from the backing map, so removing through this
                // iterator removes the whole group from it.
                return map.entrySet().iterator();
            }

            @Override
            public int size() {
                return map.size();
            }
        }
    }
}
