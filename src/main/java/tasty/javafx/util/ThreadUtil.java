/*
 * Fixes thread-pool sizes once, at class load, from the available processor count and a system
 * property.
 */
package tasty.javafx.util;

public enum ThreadUtil {

    $;

    public static final int JAVAFX_THREADS = 2;

    public static final int PROCESSOR_COUNT;

    public static final int SCHEDULER_THREAD_COUNT;

    public static final int BACKGROUND_THREAD_COUNT;

    static {
        PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
        // Taken from the system property, defaulting to 2 and never below 1.
        SCHEDULER_THREAD_COUNT = Math.max(1, Integer.getInteger(
                "tasty.javafx.util.ThreadUtil.SCHEDULER_THREAD_COUNT", JAVAFX_THREADS));
        // With 8 processors and the default scheduler count: 8 - 2 - 2 = 4; with 4 processors the
        // result would be 0, so the floor of 2 applies.
        BACKGROUND_THREAD_COUNT = Math.max(2,
                PROCESSOR_COUNT - JAVAFX_THREADS - SCHEDULER_THREAD_COUNT);
    }

}
