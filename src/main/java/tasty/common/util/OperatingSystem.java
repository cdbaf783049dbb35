package tasty.common.util;

import java.util.Locale;

/**
 * The operating system this JVM runs on, read from the os.name property.
 */
public enum OperatingSystem {
    win, mac, linux, other;

    public static OperatingSystem get() {
        // Locale.ROOT keeps the lowercasing independent of the default locale. A missing property
        // reads as empty and gives other.
        final String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return win;
        } else if (name.startsWith("mac")) {
            return mac;
        } else if (name.contains("linux")) {
            return linux;
        }
        return other;
    }
}
