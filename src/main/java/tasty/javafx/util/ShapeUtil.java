/*
 * Shape helpers: a clip rectangle that tracks a region's size, uniform scaling of a shape to a
 * target width, and a rectangle path whose selected corners are rounded with quadratic curves.
 */
package tasty.javafx.util;

import java.util.EnumSet;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.layout.Region;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.QuadCurveTo;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.shape.VLineTo;

public final class ShapeUtil {

    private ShapeUtil() {}

    /**
     * The bound width and height keep the clip matched to the region as it resizes, so content
     * outside the region's bounds stays hidden.
     */
    public static Rectangle setupClipRectangle(Region target) {
        Rectangle clip = new Rectangle();
        clip.setLayoutX(0);
        clip.setLayoutY(0);
        clip.widthProperty().bind(target.widthProperty());
        clip.heightProperty().bind(target.heightProperty());
        target.setClip(clip);
        return clip;
    }

    public static double computeScaleToFitWidth(Shape shape, double targetWidth) {
        Bounds bounds = shape.getLayoutBounds();
        // Ratio of the target width to the current layout width: a shape 50 wide with a target of
        // 200 gives 4.0. A zero layout width yields infinity, or NaN when the target is also zero.
        return targetWidth / bounds.getWidth();
    }

    public static void scaleToFitWidth(Shape shape, double targetWidth) {
        double scale = computeScaleToFitWidth(shape, targetWidth);

        shape.setScaleX(scale);
        shape.setScaleY(scale);
    }

    /**
     * Traces the outline clockwise from the top-left corner along the top, right, bottom and left
     * edges. For each selected corner, the neighbouring edge ends are pulled in by cornerRadius
     * and joined by a curve whose control point is the corner itself. For example, width 100,
     * height 40, radius 8 with only TOP_RIGHT gives a top edge ending at x 92, a curve to (100,
     * 8), and a right edge down to 40.
     */
    public static Path createRoundedRectangle(final double width, final double height,
            final double cornerRadius, EnumSet<CornerPosition> corners) {
        // @formatter:off
        MoveTo start = new MoveTo(0, 0);

        HLineTo top = new HLineTo(width);
        VLineTo right = new VLineTo(height);
        HLineTo bottom = new HLineTo(0);
        VLineTo left = new VLineTo(0);
        // @formatter:on

        Path path = new Path();
        ObservableList<PathElement> elements = path.getElements();
        elements.add(start);

        // Moving the start down to radius, and stopping the final left edge there, leaves the gap
        // that the curve to (radius, 0) fills.
        if (corners.contains(CornerPosition.TOP_LEFT)) {
            start.setY(cornerRadius);
            left.setY(cornerRadius);

            QuadCurveTo topLeft = new QuadCurveTo(0, 0, cornerRadius, 0);
            elements.add(topLeft);
        }

        elements.add(top);

        if (corners.contains(CornerPosition.TOP_RIGHT)) {
            // The top segment is already in the list, and the list holds that same object, so
            // changing its end point here still changes the path.
            top.setX(width - cornerRadius);

            QuadCurveTo topRight = new QuadCurveTo(width, 0, width, cornerRadius);
            elements.add(topRight);
        }

        elements.add(right);

        if (corners.contains(CornerPosition.BOTTOM_RIGHT)) {
            right.setY(height - cornerRadius);

            QuadCurveTo bottomRight = new QuadCurveTo(width, height, width - cornerRadius, height);
            elements.add(bottomRight);
        }

        elements.add(bottom);

        if (corners.contains(CornerPosition.BOTTOM_LEFT)) {
            bottom.setX(cornerRadius);

            QuadCurveTo bottomLeft = new QuadCurveTo(0, height, 0, height - cornerRadius);
            elements.add(bottomLeft);
        }

        elements.add(left);

        return path;
    }

}
