/*
 * Highlights a node by adding the inspector-highlight style class and clears it by removing that
 * class, leaving the look to the stylesheet.
 */
package tasty.javafx.inspector;

import javafx.scene.Node;

public class CssHighlighter implements NodeHighlighter {

    private static final String INSPECTOR_HIGHLIGHT = "inspector-highlight";

    @Override
    public void add(final Node node) {
        node.getStyleClass().add(INSPECTOR_HIGHLIGHT);
    }

    @Override
    public void remove(final Node node) {
        node.getStyleClass().remove(INSPECTOR_HIGHLIGHT);
    }

}
