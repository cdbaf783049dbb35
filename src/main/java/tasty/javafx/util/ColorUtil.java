/*
 * Derives colours with a new opacity, formats them as CSS rgba() strings and converts 0..1 channel
 * values to 0..255 integers.
 */
package tasty.javafx.util;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static Color withOpacity(Paint base, double opacity) {
        // Works only for Color paints; any other Paint, such as a gradient, fails the cast with
        // ClassCastException.
        return withOpacity((Color) base, opacity);
    }

    public static Color withOpacity(Color base, double opacity) {
        // Red, green and blue are kept, and the given opacity replaces the old one rather than
        // multiplying it.
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), opacity);
    }

    /**
     * Opacity stays in 0..1, as CSS rgba() takes it: red at opacity 0.5 gives rgba(255, 0, 0, 0.5).
     */
    public static String toRgba(Color color) {
        return String.format("rgba(%d, %d, %d, %s)",
            toInt(color.getRed()), toInt(color.getGreen()), toInt(color.getBlue()), color.getOpacity());
    }

    public static int toInt(double value) {
        // Rounds to nearest: 0.5 gives 127.5, which rounds to 128, and 1.0 gives 255.
        return (int) Math.round(value * 255);
    }
}
