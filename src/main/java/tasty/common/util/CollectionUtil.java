package tasty.common.util;

import java.util.Collection;

/**
 * Null-safe checks on collections: null counts as empty.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * Null and a collection of size zero both count as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isPresent(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
