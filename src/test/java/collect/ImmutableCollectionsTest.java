/*
 * Exercises the read-only list and set of the collect package, KeySet's removal paths over a
 * backing map, GroupedMap's views and removeAll given a Multiset. setOf fills a set's hash table
 * by hand in the layout the constructor takes, so sets can be made without a builder.
 * Arrays.asList and HashSet serve as the reference for equality and hash codes.
 */
package collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.MiscUtils;

public class ImmutableCollectionsTest {

    /** Builds the open-addressed table the set's constructor takes. */
    static RegularImmutableSet<String> setOf(String... elements) {
        // Eight slots with mask 7: an element's smeared hash picks its first slot, and linear
        // probing steps past taken slots, wrapping through & 7. More than eight elements would
        // leave no free slot and the loop would never end.
        Object[] table = new Object[8];
        // The sum of the elements' hashCode values, which is the value Set.hashCode defines; the
        // set is handed it ready-made.
        int hash = 0;
        for (String e : elements) {
            hash += e.hashCode();
            int i = MiscUtils.smearedHash(e);
            while (table[i & 7] != null) {
                i++;
            }
            table[i & 7] = e;
        }
        // The elements, the summed hash, the table, its mask 7 and the element count, in that
        // order.
        return new RegularImmutableSet<>(elements, hash, table, 7, elements.length);
    }

    @Test
    public void listReadsInOrderAndRefusesChanges() {
        // The backing array is longer than the size 3, so the trailing null is outside the list,
        // and get(3) fails although the array has that slot.
        RegularImmutableList<String> list = new RegularImmutableList<>(new Object[]{"a", "b", "c", null}, 3);
        assertEquals(Arrays.asList("a", "b", "c"), list);
        ReadOnlyListIterator<String> it = list.listIterator();
        it.next();
        assertEquals("b", it.next());
        // previous after next returns the same element again, as ListIterator requires.
        assertEquals("b", it.previous());
        try {
            it.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            list.add("d");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            list.get(3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        assertFalse(RegularImmutableList.EMPTY.listIterator().hasNext());
    }

    @Test
    public void setFindsItsElementsAndEqualsAHashSet() {
        RegularImmutableSet<String> set = setOf("x", "y", "z");
        assertTrue(set.contains("y"));
        assertFalse(set.contains("w"));
        // A null probe is answered false instead of throwing.
        assertFalse(set.contains(null));
        assertEquals(new HashSet<>(Arrays.asList("z", "y", "x")), set);
        // Equal hash codes follow from the summed hash that setOf passes in.
        assertEquals(new HashSet<>(Arrays.asList("x", "y", "z")).hashCode(), set.hashCode());
        Iterator<String> it = set.iterator();
        assertEquals("x", it.next());
        try {
            set.remove("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertFalse(RegularImmutableSet.EMPTY_SET.contains("x"));
    }

    @Test
    public void keySetRemovesFromItsMapBothWays() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String k : new String[]{"a", "b", "c", "d"}) {
            map.put(k, k.charAt(0) - 'a');
        }
        KeySet<String, Integer> keys = new KeySet<>(map);
        // toArray follows the backing LinkedHashMap's insertion order.
        assertEquals(Arrays.asList("a", "b", "c", "d"), Arrays.asList(keys.toArray()));
        // a list: removed one by one through the set
        assertTrue(keys.removeAll(Arrays.asList("a", "x")));
        // a set larger than the key set: the key set's own iterator removes
        assertTrue(keys.removeAll(new HashSet<>(Arrays.asList("b", "x", "y", "z"))));
        // Both removals reached the backing map, leaving only c and d.
        assertEquals(Arrays.asList("c", "d"), Arrays.asList(map.keySet().toArray()));
        // removeAll returns false when nothing was removed.
        assertFalse(keys.removeAll(new HashSet<>(Arrays.asList("q"))));
        try {
            // A null collection is refused with NullPointerException.
            keys.retainAll(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void groupedMapViewsReachTheBackingMap() {
        Map<String, Collection<Integer>> backing = new LinkedHashMap<>();
        backing.put("odd", Arrays.asList(1, 3));
        backing.put("even", Arrays.asList(2));
        Map<String, Collection<Integer>> view = new GroupedMap<>(backing).asMap();
        assertEquals(Arrays.asList(2), view.get("even"));
        assertTrue(view.keySet() instanceof KeySet);
        Iterator<Collection<Integer>> values = view.values().iterator();
        assertEquals(Arrays.asList(1, 3), values.next());
        // Removing through the values iterator drops the whole "odd" entry from the backing map.
        values.remove();
        assertEquals(Arrays.asList("even"), Arrays.asList(backing.keySet().toArray()));
        // The entry set now holds only the "even" entry.
        assertEquals(1, view.entrySet().size());
    }

    @Test
    public void improvedSetSeesAMultisetByItsElements() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        List<String> counted = Arrays.asList("a", "a");
        // The multiset counts "a" twice, but only its element set is used, so "a" is removed once,
        // and b stays.
        assertTrue(new KeySet<>(map).removeAll(new TestMultiset(counted)));
        assertEquals(1, map.size());
    }

    /**
     * A minimal multiset whose element set is a HashSet built from its items, so repeated items
     * appear once there.
     */
    static final class TestMultiset extends java.util.AbstractCollection<String> implements Multiset<String> {
        final List<String> items;

        TestMultiset(List<String> items) {
            this.items = items;
        }

        @Override
        public java.util.Set<String> elementSet() {
            return new HashSet<>(items);
        }

        @Override
        public Iterator<String> iterator() {
            return items.iterator();
        }

        @Override
        public int size() {
            return items.size();
        }
    }
}
