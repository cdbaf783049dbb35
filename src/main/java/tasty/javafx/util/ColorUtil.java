package tasty.javafx.util;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * Static helpers for colour opacity and CSS rgba strings.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * Throws ClassCastException for any Paint that is not a Color, such as a gradient.
     */
    public static Color withOpacity(Paint base, double opacity) {
        return withOpacity((Color) base, opacity);
    }

    public static Color withOpacity(Color base, double opacity) {
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), opacity);
    }

    /**
     * Opacity is also scaled to 0..255, so full opacity prints as 255, not 1.
     */
    public static String toRgba(Color color) {
        return String.format("rgba(%d, %d, %d, %d)",
            toInt(color.getRed()), toInt(color.getGreen()), toInt(color.getBlue()), toInt(color.getOpacity()));
    }

    public static int toInt(double value) {
        return (int) Math.round(value * 255);
    }
}
