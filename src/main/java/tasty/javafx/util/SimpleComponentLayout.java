/*
 * Places a header of fixed ROW_HEIGHT above a body inside the parent's insets, both at full inner
 * width, with padding between them. The body takes the remaining height, which goes negative if
 * the parent is too short.
 */
package tasty.javafx.util;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public final class SimpleComponentLayout {

    private SimpleComponentLayout() {}

    public static void layout(Region parent, Node header, Node body) {
        layout(parent, header, body, DimensionsUtil.PADDING);
    }

    public static void layout(Region parent, Node header, Node body, double padding) {
        Insets insets = parent.getInsets();
        double x = insets.getLeft();
        double width = parent.getWidth() - x - insets.getRight();
        double y = insets.getTop();
        double headerHeight = DimensionsUtil.ROW_HEIGHT;
        header.resizeRelocate(x, y, width, headerHeight);

        y += headerHeight + padding;
        body.resizeRelocate(x, y, width, parent.getHeight() - y - insets.getBottom());
    }

}
