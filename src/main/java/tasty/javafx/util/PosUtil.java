/*
 * Computes where to place relativeNode so that a chosen anchor point on it meets a chosen anchor
 * point on fixedNode, in fixedNode's parent coordinates. The fixed point comes from fixedNode's
 * layout position and layout bounds. The relative node is measured by its preferred size, and the
 * result is relativeNode's top-left position.
 */
package tasty.javafx.util;

import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public final class PosUtil {

    private PosUtil() {
    }

    public static Point2D calcOffset(
            final Pane parent,
            final Node fixedNode,
            final Pos fixedAnchor,
            final Node relativeNode,
            final Pos relativeAnchor) {

        double x = fixedNode.getLayoutX();
        double y = fixedNode.getLayoutY();

        // Layout bounds give fixedNode's current laid-out size, so fixedNode must already have
        // been laid out for the fixed anchor to be correct.
        final double fixedWidth = fixedNode.getLayoutBounds().getWidth();

        switch (fixedAnchor.getHpos()) {
            case LEFT:
                // do nothing
                break;
            case RIGHT:
                x += fixedWidth;
                break;
            case CENTER:
                x += fixedWidth / 2;
                break;
        }

        final double fixedHeight = fixedNode.getLayoutBounds().getHeight();

        switch (fixedAnchor.getVpos()) {
            case TOP:
                // do nothing
                break;
            case BASELINE:
                y += fixedNode.getBaselineOffset();
                break;
            case CENTER:
                y += fixedHeight / 2;
                break;
            case BOTTOM:
                y += fixedHeight;
        }
        // prefWidth(-1) asks for the width with no height limit, so the measure is available even
        // before relativeNode is laid out. Example: a fixed anchor at x 200 with a relative width
        // of 80 gives 120 for RIGHT and 160 for CENTER.
        final double relativeWidth = relativeNode.prefWidth(-1);
        switch (relativeAnchor.getHpos()) {
            case LEFT:
                // do nothing
                break;
            case RIGHT:
                x -= relativeWidth;
                break;
            case CENTER:
                x -= relativeWidth / 2;
                break;
        }
        final double relativeHeight = relativeNode.prefHeight(-1);
        switch (relativeAnchor.getVpos()) {
            case TOP:
                // do nothing
                break;
            case BASELINE:
                y -= relativeNode.getBaselineOffset();
                break;
            case CENTER:
                y -= relativeHeight / 2;
                break;
            case BOTTOM:
                y -= relativeHeight;
                break;
        }

        // Only BOTTOM_CENTER clamps x to the parent's left inset, so a centred node below a narrow
        // node near the left edge does not cross into the padding. Other anchors are not clamped,
        // and y never is.
        if (fixedAnchor == Pos.BOTTOM_CENTER) {
            x = Math.max(parent.getInsets().getLeft(), x);
        }

        return new Point2D(x, y);
    }
}
