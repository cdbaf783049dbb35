package tasty.javafx.inspector;

import javafx.scene.Node;

/**
 * A way to highlight a node and unhighlight a node.
 */
public interface NodeHighlighter {

    /**
     * add and remove are called in pairs for the same node.
     */
    void add(final Node node);

    void remove(final Node node);

}
