/*
 * Gives containers a common getChildren so inspector code can walk layouts. The Stage subclass
 * returns the children of its scene root, as a modifiable list when the root is a Pane. Proxy's
 * getInspectableChildren skips one level and returns the children of its first child.
 */
package tasty.javafx.inspector;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Pane;

import tasty.common.util.ListUtil;

/**
 * All the machinery to navigate throw layout hierarchies of containers and
 * parents containers.
 */
public interface Inspectable {

    ObservableList<Node> getChildren();

    class Stage extends javafx.stage.Stage implements Inspectable {

        public ObservableList<Node> getChildren() {
            // Needs a scene to be set, since the root is read from it.
            final Parent root = getScene().getRoot();
            if (root instanceof Pane) {
                return ((Pane) root).getChildren();
            } else {
                // Non-Pane roots only offer the read-only list.
                return root.getChildrenUnmodifiable();
            }
        }
    }

    interface Proxy {

        ObservableList<Node> getChildren();

        default ObservableList<Node> getInspectableChildren() {
            // Take the children of the first child.
            final ObservableList<Node> children = getChildren();
            // Only the first child counts. The result is null when that child is neither
            // Inspectable nor a Pane.
            final Node first = ListUtil.getFirst(children);
            if (first instanceof Inspectable) {
                return ((Inspectable) first).getChildren();
            } else if (first instanceof Pane) {
                return ((Pane) first).getChildren();
            } else {
                return null;
            }
        }
    }

}
