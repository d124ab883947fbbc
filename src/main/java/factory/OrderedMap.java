package factory;

import java.util.LinkedHashMap;

/**
 * A map that iterates in insertion order.
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V> {
}
