package tasty.common.util;

/**
 * Null-safe checks on strings: null counts as empty.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Only null and length zero count as empty; a string of spaces is present.
     */
    public static boolean isEmpty(String string) {
        return null == string || string.isEmpty();
    }

    public static boolean isPresent(String string) {
        return !isEmpty(string);
    }
}
