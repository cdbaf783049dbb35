package tasty.javafx.util;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * Snapshot of a Region's content box (its size minus insets), taken once; later resizes of the
 * region are not reflected, so create a new helper per layout pass.
 */
public class InsetsHelper {

    private final Region parent;
    private final Insets insets;

    public final double contentX;
    public final double contentY;
    public final double contentWidth;
    public final double contentHeight;

    /**
     * Example: a 200x100 region with insets top 5, right 10, bottom 15, left 20 gives contentX 20,
     * contentY 5, contentWidth 170, contentHeight 80.
     */
    public static InsetsHelper create(Region region) {
        var insets = region.getInsets();
        var contentX = insets.getLeft();
        var contentY = insets.getTop();
        // Not clamped, so insets wider than the region give a negative width.
        var contentWidth = region.getWidth() - contentX - insets.getRight();
        var contentHeight = region.getHeight() - contentY - insets.getBottom();
        return new InsetsHelper(region, insets, contentX, contentY, contentWidth, contentHeight);
    }

    /**
     * Values are stored as given; nothing checks that they agree with the parent or the insets.
     */
    public InsetsHelper(
            Region parent,
            Insets insets,
            double contentX,
            double contentY,
            double contentWidth,
            double contentHeight) {
        this.parent = parent;
        this.insets = insets;
        this.contentX = contentX;
        this.contentY = contentY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    // Keep nodes pixel-aligned if the parent Region is already pixel aligned
    public double snapSpaceX(double value) {
        return parent.snapSpaceX(value);
    }

    public double snapSpaceY(double value) {
        return parent.snapSpaceY(value);
    }

    public double snapSizeX(double value) {
        return parent.snapSizeX(value);
    }

    public double snapSizeY(double value) {
        return parent.snapSizeY(value);
    }

    // use these for locations: snaps to pixel while accounting for device-pixel
    // ratio
    public double snapPositionX(double value) {
        return parent.snapPositionX(value);
    }

    public double snapPositionY(double value) {
        return parent.snapPositionY(value);
    }

    /**
     * Unlike getTop and the other getters, these read the parent's current snapped insets, not the
     * captured Insets.
     */
    public double snappedTopInset() {
        return parent.snappedTopInset();
    }

    public double snappedBottomInset() {
        return parent.snappedBottomInset();
    }

    public double snappedLeftInset() {
        return parent.snappedLeftInset();
    }

    public double snappedRightInset() {
        return parent.snappedRightInset();
    }

    public double getContentX() {
        return contentX;
    }

    public double getContentY() {
        return contentY;
    }

    public double getContentWidth() {
        return contentWidth;
    }

    public double getContentHeight() {
        return contentHeight;
    }

    public Insets getInsets() {
        return insets;
    }

    /**
     * Raw, unsnapped inset values from the captured Insets.
     */
    public double getTop() {
        return insets.getTop();
    }

    public double getRight() {
        return insets.getRight();
    }

    public double getBottom() {
        return insets.getBottom();
    }

    public double getLeft() {
        return insets.getLeft();
    }

    /**
     * Fills the whole content box with the node.
     */
    public void resizeRelocate(Node node) {
        node.resizeRelocate(contentX, contentY, contentWidth, contentHeight);
    }

    // vertical

    /**
     * Calculates the <code>y</code> to vertically center a <code>target</code> within this content
     * area. Does not move the target.
     *
     * @param target the target to be moved.
     *
     * @return the <code>y</code> coordinate to start the target.
     * @see #calcCenterY(double)
     */
    public double calcCenterY(Node target) {
        // A bias of -1 asks for the preferred height without a width constraint.
        var height = target.prefHeight(-1);
        return calcCenterY(height);
    }

    /**
     * Calculates the <code>y</code> to vertically center a <code>target</code> with this height
     * within this content area. Does not move the target.
     *
     * @param targetHeight the height of the target.
     *
     * @return the <code>y</code> coordinate to start the target.
     * @see #calcCenterY(Node)
     */
    public double calcCenterY(double targetHeight) {
        // Example: contentHeight 80, contentY 5, targetHeight 20 gives 30 + 5 = 35.
        return (contentHeight - targetHeight) / 2 + contentY;
    }

    /**
     * Calculates the <code>y</code> and returns the <code>y</code> so it's at the bottom of the
     * content area. Does not move the Node. Does not modify the accumulator.
     *
     * @return the <code>y</code> that can be passed to the next call to {@link #bottomToTop(Node,
     *         double, double)}.
     */
    public double calcBottomY(Node target) {
        return calcBottomY(target.prefHeight(-1));
    }

    /**
     * Example: contentY 5, contentHeight 80, targetHeight 20 gives 65.
     */
    public double calcBottomY(double targetHeight) {
        return contentHeight - targetHeight + contentY;
    }

    // horizontal

    /**
     * Calculates the <code>x</code> to horizontally center a <code>target</code> within this content
     * area. Does not move the target.
     *
     * @param target the target to be moved.
     *
     * @return the <code>x</code> coordinate to start the target.
     * @see #calcCenterX(double)
     */
    public double calcCenterX(Node target) {
        var width = target.prefWidth(-1);
        return calcCenterX(width);
    }

    /**
     * Calculates the <code>x</code> to horizontally center a <code>target</code> with this width
     * within this content area. Does not move the target.
     *
     * @param targetWidth the width of the target.
     *
     * @return the <code>x</code> coordinate to start the target.
     * @see #calcCenterX(Node)
     */
    public double calcCenterX(double targetWidth) {
        // Example: contentWidth 170, contentX 20, targetWidth 50 gives 60 + 20 = 80.
        return (contentWidth - targetWidth) / 2 + contentX;
    }

    /**
     * Joins {@link #calcCenterX(Node)} and {@link #calcCenterY(Node)} to relocate a target so it's
     * horizontally and vertically centered within this content area.
     *
     * @param target       the target node to be moved.
     * @param targetBounds the dimensions of the target node. Uses
     *                     {@link Bounds#getWidth()} and {@link Bounds#getHeight()} for this
     *                     instead of {@link Node#prefWidth(double)} and
     *                     {@link Node#prefHeight(double)}.
     *                     <p>
     *                     Use this for nodes that define custom dimensions in their
     *                     layout bounds that are different from their pref sizes.
     */
    public void relocateCenter(Node target, Bounds targetBounds) {
        double x = calcCenterX(targetBounds.getWidth());
        double y = calcCenterY(targetBounds.getHeight());
        target.relocate(x, y);
    }

    /**
     * Performs a left-to-right layout at the current <code>x</code>. Calculates the items <code>width</code> by calling <code>target.prefWidth(-1)</code>. Uses all remaining height of this
     * content area.
     *
     * @param target the target node to be moved.
     * @param x      the starting <code>x</code> coordinate.
     *
     * @return the next <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthRight(double)
     */
    public double leftToRight(Node target, double x) {
        return leftToRight(target, x, target.prefWidth(-1));
    }

    /**
     * Performs a left-to-right layout at the current <code>x</code> using the specified <code>width</code>. Uses all remaining height of this content area.
     *
     * @param target the target node to be moved.
     * @param x      the starting <code>x</code> coordinate.
     * @param width  the width of the target.
     *
     * @return the next <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthRight(double)
     */
    public double leftToRight(Node target, double x, double width) {
        // Starts at the top of the content box and uses the full content height, ignoring any y
        // already used.
        return leftToRight(target, x, contentY, width);
    }

    /**
     * Performs a left-to-right layout at the current <code>y</code> using the specified <code>width</code> and remaining height of this content area.
     *
     * @param target the target node to be moved.
     * @param x      the starting <code>x</code> coordinate.
     * @param y      the <code>y</code> coordinate of the target.
     * @param width  the width of the target.
     *
     * @return the next <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthRight(double)
     */
    public double leftToRight(Node target, double x, double y, double width) {
        return leftToRight(target, x, y, width, remainingHeightBottom(y));
    }

    /**
     * Performs a left-to-right layout at the current <code>y</code> using the specified <code>width</code> and <code>height</code>.
     *
     * @param target the target node to be moved.
     * @param x      the starting <code>x</code> coordinate.
     * @param y      the <code>y</code> coordinate of the target.
     * @param width  the width of the target.
     * @param height the height of the target.
     *
     * @return the next <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthRight(double)
     */
    public double leftToRight(Node target, double x, double y, double width, double height) {
        // The returned x is the node's right edge; callers add their own spacing to it.
        target.resizeRelocate(x, y, width, height);
        return x + width;
    }

    // top-to-bottom

    /**
     * Performs a top-to-bottom layout starting at the current <code>y</code> with a height of
     * <code>30</code>. The item's <code>x</code> will be at the left-most side of the content
     * area. This results in a vertical left-aligned layout.
     *
     * @param target the target to be moved.
     * @param y      the starting <code>y</code> coordinate.
     *
     * @return the next <code>y</code> coordinate to resume the next layout from.
     * @see #remainingHeightBottom(double)
     */
    public double topToBottom(Node target, double y) {
        // The fixed height of 30 is used, not the node's preferred height.
        return topToBottom(target, y, DimensionsUtil.ROW_HEIGHT);
    }

    /**
     * Performs a top-to-bottom layout starting at the current <code>y</code> and using the
     * specified <code>height</code>. The item's <code>x</code> will be at the left-most side of
     * the content area. This results in a vertical left-aligned layout.
     *
     * @param target the target to be moved.
     * @param y      the starting <code>y</code> coordinate.
     * @param height the height of the target.
     *
     * @return the next <code>y</code> coordinate to resume the next layout from.
     * @see #remainingHeightBottom(double)
     */
    public double topToBottom(Node target, double y, double height) {
        // The node is placed at the left content edge and stretched to the full content width.
        return topToBottom(target, contentX, y, height);
    }

    /**
     * Performs a top-to-bottom layout starting at the specified <code>(x, y)</code> and using the
     * specified <code>height</code>. This results in a vertical left-aligned layout at the desired
     * <code>x</code>.
     *
     * @param target the target to be moved.
     * @param x      the <code>x</code> coordinate of the target.
     * @param y      the starting <code>y</code> coordinate.
     * @param height the height of the target.
     *
     * @return the next <code>y</code> coordinate to resume the next layout from.
     * @see #remainingHeightBottom(double)
     */
    public double topToBottom(Node target, double x, double y, double height) {
        return topToBottom(target, x, y, contentWidth, height);
    }

    /**
     * Performs a top-to-bottom layout starting at the specified <code>(x, y)</code> and using the
     * specified <code>width</code> and <code>height</code>. This results in a vertical
     * left-aligned layout at the desired <code>x</code>.
     *
     * @param target the target to be moved.
     * @param x      the <code>x</code> coordinate of the target.
     * @param y      the starting <code>y</code> coordinate.
     * @param width  the width of the target.
     * @param height the height of the target.
     *
     * @return the next <code>y</code> coordinate to resume the next layout from.
     * @see #remainingHeightBottom(double)
     */
    public double topToBottom(Node target, double x, double y, double width, double height) {
        // The returned y is the node's bottom edge; no spacing is added.
        target.resizeRelocate(x, y, width, height);
        return y + height;
    }

    // right-to-left

    public double getRightToLeftStart() {
        // The right edge of the content box, the starting x for rightToLeft.
        return contentX + contentWidth;
    }

    /**
     * Moves a target right-to-left with the specified <code>x</code> boundary. Calculates the item's
     * <code>width</code> using {@link Node#prefWidth(double)} with a height bias of <code>-1</code>.
     *
     * @param target the target to be moved.
     * @param x      the <code>x</code> covering boundary. The item will be moved so the right-edge
     *               is at this <code>x</code>.
     *
     * @return the new <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthLeft(double)
     */
    public double rightToLeft(Node target, double x) {
        return rightToLeft(target, x, target.prefWidth(-1));
    }

    /**
     * Performs a right-to-left layout starting at the specified <code>x</code> with the specified
     * <code>width</code> and full content height.
     *
     * @param target      the target to be moved.
     * @param x           the <code>x</code> covering boundary. The item will be moved so the
     *                    right-edge is at this <code>x</code>.
     * @param targetWidth the width of the target.
     *
     * @return the new <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthLeft(double)
     */
    public double rightToLeft(Node target, double x, double targetWidth) {
        return rightToLeft(target, x, contentY, targetWidth);
    }

    /**
     * Performs a right-to-left layout starting at the specified <code>x</code> and <code>y</code>
     * with the specified <code>width</code> and remaining content height.
     *
     * @param target      the target to be moved.
     * @param x           the <code>x</code> covering boundary. The item will be moved so the
     *                    right-edge is at this <code>x</code>.
     * @param y           the <code>y</code> of the target.
     * @param targetWidth the width of the target.
     *
     * @return the new <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthLeft(double)
     */
    public double rightToLeft(Node target, double x, double y, double targetWidth) {
        return rightToLeft(target, x, y, targetWidth, remainingHeightBottom(y));
    }
    
    /**
     * Performs a right-to-left layout starting at the specified <code>x</code> and <code>y</code>
     * with the specified <code>width</code> and <code>height</code>.
     *
     * @param target       the target to be moved.
     * @param x            the <code>x</code> covering boundary. The item will be moved so the
     *                     right-edge is at this <code>x</code>.
     * @param y            the <code>y</code> coordinate of the target.
     * @param targetWidth  the width of the target.
     * @param targetHeight the height of the target.
     *
     * @return the new <code>x</code> coordinate to resume the next layout from.
     * @see #remainingWidthLeft(double)
     */
    public double rightToLeft(Node target, double x, double y, double targetWidth, double targetHeight) {
        // x is the right edge; example: x 190, width 50 places the node at 140 and returns 140 as
        // the next right edge.
        var targetX = x - targetWidth;
        target.resizeRelocate(targetX, y, targetWidth, targetHeight);
        return targetX;
    }

    // bottom-to-top

    public double getBottomToTopStart() {
        // The bottom edge of the content box, the starting y for bottomToTop.
        return contentY + contentHeight;
    }

    /**
     * Layout bottom-to-top and using the full content width.
     *
     * @param target       the target node to move.
     * @param y            the <code>y</code> covering boundary. The item will be moved so the
     *                     bottom-edge is at this <code>y</code>.
     * @param targetHeight the height of the target node.
     *
     * @return the next <code>y</code> coordinate to resume the next layout from.
     * @see #remainingHeightTop(double)
     */
    public double bottomToTop(Node target, double y, double targetHeight) {
        return bottomToTop(target, contentX, y, contentWidth, targetHeight);
    }

    public double bottomToTop(Node target, double x, double y, double width, double height) {
        // y is the bottom edge; example: y 85, height 20 places the node at 65 and returns 65.
        var targetY = y - height;
        target.resizeRelocate(x, targetY, width, height);
        return targetY;
    }

    // utilities

    /**
     * Calculates the remaining width from an <code>x</code> starting point until the right-edge of
     * this content area.
     *
     * @param x the starting <code>x</code> coordinate.
     *
     * @return the remaining width to the end of the content area.
     */
    public double remainingWidthRight(double x) {
        // Clamped to 0 past the right edge; an x left of contentX yields more than contentWidth.
        if (x > contentX + contentWidth) {
            return 0;
        }
        // Example: contentX 20, contentWidth 170, x 100 gives 90.
        return contentWidth - x + contentX;
    }

    public double remainingWidthLeft(double x) {
        // Clamped to 0 left of the content box; an x past the right edge is not capped.
        if (x < contentX) {
            return 0;
        }
        return x - contentX;
    }

    /**
     * Calculates the remaining height from a <code>y</code> starting point until the bottom-edge of
     * this content area.
     *
     * @param y the starting <code>y</code> coordinate.
     *
     * @return the remaining height to the end of the content area.
     */
    public double remainingHeightBottom(double y) {
        // Clamped to 0 below the bottom edge; a y above contentY yields more than contentHeight.
        if (y > contentY + contentHeight) {
            return 0;
        }
        return contentHeight - y + contentY;
    }

    public double remainingHeightTop(double y) {
        // Clamped to 0 above the content box.
        if (y < contentY) {
            return 0;
        }
        return y - contentY;
    }
}
