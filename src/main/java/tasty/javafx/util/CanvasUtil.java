package tasty.javafx.util;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;

public enum CanvasUtil {
    $;

    public static void clearAll(final Canvas canvas) {
        // Clears the whole canvas using its current size.
        canvas.getGraphicsContext2D().clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public static void fillAll(final Canvas canvas) {
        canvas.getGraphicsContext2D().fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    /**
     * Adds a drawn rounded rectangle to the path with the given corner radius.
     * <p>
     * If the corner radius is zero then a drawn regular rectangle is added.
     * If the corner radii don't fit into width or height then a regular
     * rectangle is added instead.
     *
     * @param context      - The GraphicsContext to draw on
     * @param x            - The X coordinate of rectangle's top left corner.
     * @param y            - The Y coordinate of rectangle's top left corner.
     * @param width        - The width of the rounded rectangle.
     * @param height       - The height of the rounded rectangle.
     * @param cornerRadius - The corner radius.
     */
    public static void roundedRectangle(final GraphicsContext context,
                                        final double x,
                                        final double y,
                                        final double width,
                                        final double height,
                                        final double cornerRadius) {
        roundedRectangle(context, x, y, width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    /**
     * Adds a path for rounded rectangle to the path
     *
     * @param context - The GraphicsContext to draw on
     * @param x            - The X coordinate of rectangle's top left corner.
     * @param y            - The Y coordinate of rectangle's top left corner.
     * @param width        - The width of the rounded rectangle.
     * @param height       - The height of the rounded rectangle.
     * @param topLeft      - The top left corner radius.
     * @param topRight     - The top right corner radius.
     * @param bottomRight  - The bottom right corner radius.
     * @param bottomLeft   - The bottom left corner radius.
     */
    public static void roundedRectangle(final GraphicsContext context,
                                        final double x,
                                        final double y,
                                        final double width,
                                        final double height,
                                        final double topLeft,
                                        final double topRight,
                                        final double bottomRight,
                                        final double bottomLeft) {

        context.beginPath();

        // If the radii on any side add up to more than that side's length, a plain rectangle is
        // drawn instead. For example, a width of 10 with top radii of 6 and 6 gives a rectangle.
        if (width < topLeft + topRight
                || width < bottomLeft + bottomRight
                || height < topLeft + bottomLeft
                || height < topRight + bottomRight) {
            context.rect(x, y, width, height);
            context.closePath();
            return;
        }

        // A zero radius gives a sharp corner, with no curve.
        if (0 == topLeft) {
            context.moveTo(x, y);
        } else {
            context.moveTo(x, y + topLeft);
            // Each corner is a quadratic curve whose control point is the sharp corner itself.
            // This only approximates a circular arc.
            context.quadraticCurveTo(x, y, x + topLeft, y);
        }

        if (0 == topRight) {
            context.lineTo(x + width, y);
        } else {
            context.lineTo(x + width - topRight, y);
            context.quadraticCurveTo(x + width, y, x + width, y + topRight);
        }

        if (0 == bottomRight) {
            context.lineTo(x + width, y + height);
        } else {
            context.lineTo(x + width, y + height - bottomRight);
            context.quadraticCurveTo(x + width, y + height, x + width - bottomRight, y + height);
        }

        if (0 == bottomLeft) {
            context.lineTo(x, y + height);
        } else {
            context.lineTo(x + bottomLeft, y + height);
            context.quadraticCurveTo(x, y + height, x, y + height - bottomLeft);
        }

        // Closing the path draws the left edge back to the start point.
        context.closePath();
    }

    /**
     * Both arrays must be at least as long as xPoints, because yPoints is read at the same
     * indices. A single point gives a path with no segments.
     */
    public static void strokePath(final GraphicsContext context, final double xPoints[], final double yPoints[]) {
        if (xPoints.length == 0) {
            // nothing to draw
            return;
        }

        double firstX = xPoints[0];
        double firstY = yPoints[0];

        context.beginPath();
        context.moveTo(firstX, firstY);
        for (int i = 1; i < xPoints.length; i++) {
            double x = xPoints[i];
            double y = yPoints[i];
            context.lineTo(x, y);
        }
        context.stroke();
    }

}
