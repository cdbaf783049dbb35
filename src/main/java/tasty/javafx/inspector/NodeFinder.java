/*
 * Collects every descendant of a root that matches a predicate, walking depth-first in pre-order
 * over getChildrenUnmodifiable. The root itself is never tested. findByCss and findByTypeName are
 * predicate shortcuts over find.
 */
package tasty.javafx.inspector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * Finds nodes by given criteria from a root {@link Parent}.
 */
public final class NodeFinder {

    private NodeFinder() {
        // Helper class
    }

    public static List<Node> findByCss(final Parent root, final String cssName) {
        return find(root, node -> node.getStyleClass().contains(cssName));
    }

    public static List<Node> findByTypeName(final Parent root, final String className) {
        // Compares the exact runtime class name, so subclasses do not match, and nested classes
        // need the binary form with $.
        return find(root, node -> node.getClass().getName().equals(className));
    }

    public static List<Node> find(final Parent root, final Predicate<Node> predicate) {
        return find(root, predicate, new ArrayList<>());
    }

    /**
     * Appends to acc and returns that same list, so matches from several roots can be gathered
     * into one list.
     */
    public static List<Node> find(final Parent root, final Predicate<Node> predicate,
        final List<Node> acc) {
        for (final Node child : root.getChildrenUnmodifiable()) {
            if (predicate.test(child)) {
                // A matching child is still descended into, so nested matches are all returned,
                // each parent before its children.
                acc.add(child);
            }
            if (child instanceof Parent) {
                find((Parent) child, predicate, acc);
            }
        }
        return acc;
    }

}
