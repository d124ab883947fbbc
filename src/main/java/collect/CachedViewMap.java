/*
 * Abstract map that builds its entrySet and values views once and keeps them in transient fields
 * for later calls. entrySet casts this to GroupedMap.MapView to create the inner EntrySetView, so
 * on any other subclass that call throws ClassCastException.
 */
package collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class CachedViewMap<K, V> extends AbstractMap<K, V> {

    public transient Set<Map.Entry<K, V>> entrySetCache;

    public transient Collection<V> valuesCache;

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> set = this.entrySetCache;
        if (set == null) {
            GroupedMap.MapView view = (GroupedMap.MapView) this;
            set = this.entrySetCache = view.new EntrySetView();
        }
        return set;
    }

    @Override
    public Collection<V> values() {
        Collection<V> collection = this.valuesCache;
        if (collection == null) {
            collection = new MapValues<>(this);
            this.valuesCache = collection;
        }
        return collection;
    }
}
