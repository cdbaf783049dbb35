/*
 * Static helpers, held in the single-constant enum $, that size or place a child within a parent
 * Region, snapping offsets to pixels through the parent or an InsetsHelper. Some measure the child
 * by its pref size and some by its layout bounds. Some use the region's whole size, while others
 * use an InsetsHelper's content area.
 */
package tasty.javafx.util;

import javafx.scene.Node;
import javafx.scene.layout.Region;

import tasty.javafx.control.CenterStackPane;

public enum LayoutUtil {
    $;

    public static void center(Region node, Node child) {
        center(InsetsHelper.create(node), child);
    }
    
    public static void center(InsetsHelper helper, Node child) {
        var parentHeight = helper.contentHeight;
        var parentWidth = helper.contentWidth;

        // Each pref size is asked for with the content's other dimension. For example, contentX
        // 10, content width 100 and child width 40 give x = 10 + snap(30) = 40. A child wider than
        // the area gets a negative offset and overflows both sides equally.
        var childHeight = child.prefHeight(parentWidth);
        var childWidth = child.prefWidth(parentHeight);

        var x = helper.contentX + helper.snapPositionX((parentWidth - childWidth) / 2);
        var y = helper.contentY + helper.snapPositionY((parentHeight - childHeight) / 2);
        child.resizeRelocate(x, y, childWidth, childHeight);
    }

    public static void verticalCenter(Region node, Node child) {
        var childHeight = child.prefHeight(-1);
        // Uses the region's whole height with no insets, and only moves the child, leaving its
        // size alone.
        var parentHeight = node.getHeight();
        var y = node.snapPositionY((parentHeight - childHeight) / 2);
        child.setLayoutY(y);
    }

    public static void verticalCenter(Region parent, InsetsHelper insetsHelper, Node child) {
        var childHeight = child.prefHeight(-1);
        var parentHeight = insetsHelper.contentHeight;
        // Snapped after contentY is added, so the final position is pixel-aligned, not only the
        // offset.
        var y = parent.snapPositionY(insetsHelper.contentY + (parentHeight - childHeight) / 2);
        child.setLayoutY(y);
    }

    public static double verticalCenter(Region parent, double contentHeight, Node target, double x, double width) {
        var height = parent.snapSizeY(target.prefHeight(-1));
        return verticalCenter(parent, contentHeight, target, x, width, height);
    }

    public static double verticalCenter(
            Region parent,
            double contentHeight,
            Node target,
            double x,
            double width,
            double height) {
        // The offset counts from zero, not from a content origin. Returning x + width lets calls
        // chain left to right.
        var offsetY = parent.snapPositionY((contentHeight - height) / 2);
        target.resizeRelocate(x, offsetY, width, height);
        return x + width;
    }

    public static double horizontalCenter(
            Region parent,
            double contentWidth,
            Node target,
            double y,
            double height) {
        var width = target.prefWidth(-1);
        return horizontalCenter(parent, contentWidth, target, y, width, height);
    }

    public static double horizontalCenter(
            Region parent,
            double contentWidth,
            Node target,
            double y,
            double width,
            double height) {
        // Returning y + height lets calls chain top to bottom.
        var offsetX = parent.snapPositionX((contentWidth - width) / 2);
        target.resizeRelocate(offsetX, y, width, height);
        return y + height;
    }

    /**
     * Example: size 100 with scale 1.5 gives 25; scale 0.5 gives -25, scale 0.25 gives -37.5.
     */
    public static double translateForScale(double originalSize, double scale) {
        // The result is half the size change, which is how far each edge moves when the node is
        // scaled about its center.
        return originalSize * (scale - 1) / 2;
    }

    public static double calcCenterY(Region parent, Node child) {
        var parentHeight = parent.getHeight();
        // Uses the child's layout bounds rather than its pref height, and the region's whole
        // height.
        var childHeight = child.getLayoutBounds().getHeight();
        return parent.snapPositionY((parentHeight - childHeight) / 2);
    }

    public static double calcCenterX(CenterStackPane parent, Node child) {
        var parentWidth = parent.getWidth();
        var childWidth = child.getLayoutBounds().getWidth();
        return parent.snapPositionX((parentWidth - childWidth) / 2);
    }

    public static double calcRightX(Region parent, Node child) {
        var parentWidth = parent.getWidth();
        var childWidth = child.getLayoutBounds().getWidth();
        return parent.snapPositionX(parentWidth - childWidth);
    }

    public static void setFixedHeight(Region region, double height) {
        region.setMinHeight(height);
        region.setPrefHeight(height);
        // Setting min, pref and max to the same value leaves a parent's layout no other height to
        // choose.
        region.setMaxHeight(height);
    }

    public static void setFixedWidth(Region region, double width) {
        region.setMinWidth(width);
        region.setPrefWidth(width);
        region.setMaxWidth(width);
    }
}
