/*
 * Shared layout constants: a 15-pixel vertical meter from which row, column and half-column sizes
 * derive, plus padding sizes and a corner radius.
 */
package tasty.javafx.util;

public final class DimensionsUtil {
    public static final double VERTICAL_METER = 15;
    /**
     * ROW_HEIGHT is 30, HORIZONTAL_METER and COLUMN_WIDTH are 60, and HALF_COLUMN_WIDTH is 30.
     */
    public static final double ROW_HEIGHT = VERTICAL_METER * 2;
    public static final double HORIZONTAL_METER = ROW_HEIGHT * 2;
    public static final double COLUMN_WIDTH = HORIZONTAL_METER;
    public static final double HALF_COLUMN_WIDTH = HORIZONTAL_METER / 2;

    public static final double SMALL_PADDING = 3;

    public static final double PADDING = 5;

    public static final double LARGE_PADDING = 10;

    public static final double RADIUS = PADDING;

    private DimensionsUtil() {
    }
}
