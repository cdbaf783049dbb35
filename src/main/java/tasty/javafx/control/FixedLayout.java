/*
 * Places nodes in a row or a column of equal cells, starting at the parent's origin. Each cell is
 * cellSize long along the axis and as deep as the parent bounds across it, with gap between cells.
 * Children keep their list order, and forOrientation picks one of the two constants.
 */
package tasty.javafx.control;

import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.scene.Node;

/**
 * Layout a series of children along a
 * certain orientation.
 */
public interface FixedLayout {

    FixedLayout HORIZONTAL = (children, parentBounds, cellSize, gap) -> {
        double width = cellSize;
        double height = parentBounds.getHeight();
        double x = 0;
        for (Node child : children) {
            child.resizeRelocate(x, 0, width, height);
            // With cellSize 50 and gap 10, the children land at x = 0, 60, 120 and so on.
            x += cellSize + gap;
        }
    };

    FixedLayout VERTICAL = (children, parentBounds, cellSize, gap) -> {
        double width = parentBounds.getWidth();
        double height = cellSize;
        double y = 0;

        for (Node child : children) {
            child.resizeRelocate(0, y, width, height);
            // The column works the same way down the y axis, and each child gets the parent's full
            // width.
            y += cellSize + gap;
        }
    };

    static FixedLayout forOrientation(Orientation orientation) {
        switch (orientation) {
            case HORIZONTAL:
                return HORIZONTAL;
            case VERTICAL:
                return VERTICAL;
            default:
                throw new IllegalStateException("Orientation: " + orientation);
        }
    }

    void layoutChildren(List<Node> children, Bounds parentBounds, double cellSize, double gap);

    default void layoutChildren(List<Node> children, Bounds parentBounds, double cellSize) {
        // A gap of 0 makes neighbouring cells touch.
        layoutChildren(children, parentBounds, cellSize, 0);
    }
}
