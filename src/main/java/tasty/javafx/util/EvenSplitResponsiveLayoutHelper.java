/*
 * Places two nodes of equal size either stacked or side by side, depending on whether the offered
 * width is below breakWidth, and reports the space used. Both nodes get the taller of their
 * preferred heights at the width each receives, so they line up. computeHeight returns the height
 * layout would use for the same width, without moving anything.
 */
package tasty.javafx.util;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;

public class EvenSplitResponsiveLayoutHelper {
    private final Node node1;
    private final Node node2;
    private final double breakWidth;

    public EvenSplitResponsiveLayoutHelper(Node node1, Node node2, double breakWidth) {
        this.node1 = node1;
        this.node2 = node2;
        this.breakWidth = breakWidth;
    }

    public Dimension2D layout(double x, double y, double width) {
        final double height = this.calcNodeHeight(width);
        // Example: width 250 below a break of 300, with heights 40 and 60. Both nodes get 60,
        // node2 starts at y + 65, and the total is 125.
        if (width < this.breakWidth) {
            this.node1.resizeRelocate(x, y, width, height);
            // The gap is PADDING, 5px.
            this.node2.resizeRelocate(x, y + height + DimensionsUtil.PADDING, width, height);

            return new Dimension2D(width, height * 2 + DimensionsUtil.PADDING);
        } else {
            // Side by side, the two halves share the width less the gap.
            final double halfWidth = this.calcNodeWidth(width);
            // Example: width 405 gives halves of 200, and node2 starts at x + 205.
            this.node1.resizeRelocate(x, y, halfWidth, height);
            this.node2.resizeRelocate(x + halfWidth + DimensionsUtil.PADDING, y, halfWidth, height);

            return new Dimension2D(width, height);
        }
    }

    /**
     * The width each node gets, which its preferred height is asked at.
     */
    private double calcNodeWidth(double width) {
        return width < this.breakWidth ? width : (width - DimensionsUtil.PADDING) / 2;
    }

    private double calcNodeHeight(double width) {
        double nodeWidth = this.calcNodeWidth(width);
        double node1Height = this.node1.prefHeight(nodeWidth);
        double node2Height = this.node2.prefHeight(nodeWidth);
        return (node1Height > node2Height ? node1Height : node2Height);
    }

    public double computeHeight(double width) {
        double nodeHeight = this.calcNodeHeight(width);
        if (width < this.breakWidth) {
            return nodeHeight * 2 + DimensionsUtil.PADDING;
        } else {
            return nodeHeight;
        }
    }
}
