/*
 * Formats a JavaFX Duration as minutes and seconds for display.
 */
package tasty.javafx.util;

import java.util.concurrent.TimeUnit;

import javafx.util.Duration;

public final class DurationUtil {
    private DurationUtil() {
    }

    public static String format(Duration duration) {
        // Null input returns null rather than a string.
        if (null == duration) {
            return null;
        }
        if (duration.isUnknown()) {
            return "Unknown";
        }
        if (duration.isIndefinite()) {
            return "--";
        }
        // Fractions are truncated and minutes are not wrapped into hours: 125 s gives 2:05, and
        // 3725 s gives 62:05.
        long minutes = (long) duration.toMinutes();
        long seconds = (long) duration.toSeconds() - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%d:%02d", minutes, seconds);
    }
}
