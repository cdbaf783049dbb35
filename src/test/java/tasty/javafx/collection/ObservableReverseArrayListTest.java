/*
 * Checks that the reversed list reads its backing list back to front, that each edit made through
 * it lands reversed in the backing list, and that its change events alone are enough to rebuild
 * the same contents.
 */
package tasty.javafx.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.Test;

class ObservableReverseArrayListTest {

    @Test
    void staysTheReverseOfItsBackingListWithMatchingChanges() {
        List<String> backing = new ArrayList<>(List.of("c", "b", "a"));
        ObservableReverseArrayList<String> list = new ObservableReverseArrayList<>(backing);
        assertEquals(List.of("a", "b", "c"), list);

        // a copy of what the list looks like, rebuilt from its change events alone
        List<String> mirror = new ArrayList<>(list);
        list.addListener((ListChangeListener<String>) change -> {
            ObservableList<? extends String> source = change.getList();
            while (change.next()) {
                if (change.wasPermutated() || change.wasUpdated()) {
                    throw new AssertionError("unexpected " + change);
                }
                // Replays one change on the mirror: drop the removed range at getFrom, then copy
                // the new range from getFrom to getTo out of the list; a permutation or update
                // fails the check, since this replay cannot follow it.
                mirror.subList(change.getFrom(), change.getFrom() + change.getRemovedSize()).clear();
                mirror.addAll(change.getFrom(), source.subList(change.getFrom(), change.getTo()));
            }
        });

        list.add(0, "first");
        list.add("last");
        list.add(2, "middle");
        list.addAll(0, List.of("x", "y"));
        list.addAll(List.of("p", "q"));
        list.remove("b");
        list.remove(0);
        list.set(1, "set");
        list.removeAll("q", "x");

        // Traced from a, b, c: the five adds give x, y, first, a, middle, b, c, last, p, q;
        // removing b and then index 0 drops x, set replaces first, and removeAll drops q, while x
        // is already gone.
        List<String> expected = List.of("y", "set", "a", "middle", "c", "last", "p");
        assertEquals(expected, list);
        assertEquals(expected, mirror);
        List<String> reversed = new ArrayList<>(expected);
        Collections.reverse(reversed);
        assertEquals(reversed, backing);
    }
}
