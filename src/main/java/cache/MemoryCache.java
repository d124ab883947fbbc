/*
 * Keeps each value together with its expiry time in a concurrent map, and drops expired entries
 * lazily when they are read.
 */
package cache;

import java.util.concurrent.ConcurrentHashMap;

/* Objects kept in memory, each for a given number of seconds. */
public class MemoryCache {
    public final ConcurrentHashMap<String, Object[]> entries = new ConcurrentHashMap<>();

    public void put(String key, Object value, long seconds) {
        // Stored as {value, expiry millis}. With seconds of 0, the entry expires as soon as the
        // clock moves past the time of the put.
        entries.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
    }

    // the value, or null when absent or expired
    public Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) return null;
        if (System.currentTimeMillis() > (Long) entry[1]) {
            // The two-argument remove drops only this exact entry, so a fresh put under the same
            // key in the meantime survives.
            entries.remove(key, entry);
            return null;
        }
        return entry[0];
    }

    public void remove(String key) {
        entries.remove(key);
    }
}
