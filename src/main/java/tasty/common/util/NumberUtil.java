package tasty.common.util;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * True for a finite value, false for NaN and both infinities.
     */
    public static boolean isReal(double value) {
        return Double.isFinite(value);
    }

    /**
     * True when a and b differ by no more than the tolerance; false when either is NaN.
     */
    public static boolean isEqual(double a, double b, double tolerance) {
        // Two equal infinities also give false, because their difference is NaN.
        return Math.abs(a - b) <= tolerance;
    }
}
