package tasty.common.util;

import java.util.List;

/**
 * Null-safe access to the ends of a list: an empty or null list gives null.
 */
public final class ListUtil {

    private ListUtil() {
    }

    public static <T> T getFirst(List<T> list) {
        return CollectionUtil.isEmpty(list) ? null : list.get(0);
    }

    public static <T> T getLast(List<T> list) {
        // The emptiness check runs first, so an empty list never reaches get(-1).
        return CollectionUtil.isEmpty(list) ? null : list.get(list.size() - 1);
    }
}
