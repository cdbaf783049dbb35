/*
 * Maps each OperatingSystem constant to a rule that turns an application name and the user's home
 * directory into that application's data folder, then applies the rule for the running system.
 */
package tasty.javafx.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

import tasty.common.util.OperatingSystem;

/**
 * Resolves the per-user application data directory for the current operating system.
 */
public enum AppUserLibPath {
    $;

    private static final Map<OperatingSystem, BiFunction<String, Path, Path>> osAware;

    static {
        // With home H and name App: win gives H/AppData/Local/App, mac gives H/Library/Application
        // Support/App, linux and other give H/.App.
        osAware = new EnumMap<>(OperatingSystem.class);

        osAware.put(OperatingSystem.win, (appName, base) -> base.resolve("AppData").resolve("Local").resolve(appName));

        osAware.put(OperatingSystem.mac, (appName, base) -> base.resolve("Library").resolve("Application Support").resolve(appName));

        osAware.put(OperatingSystem.linux, (appName, base) -> base.resolve("." + appName));

        osAware.put(OperatingSystem.other, osAware.get(OperatingSystem.linux));
    }

    public static Path getUserHome() {
        // Reads the user.home property on every call, so later changes to it take effect.
        return Paths.get(System.getProperty("user.home"));
    }

    public static Path get(final String appName) {
        final BiFunction<String, Path, Path> transformer = osAware.get(OperatingSystem.get());
        // A constant with no rule above, or a null from OperatingSystem.get(), ends here with an
        // exception instead of a path.
        if (null == transformer) {
            throw new IllegalStateException("Unknown OperatingSystem " + OperatingSystem.get());
        }

        return transformer.apply(appName, getUserHome());
    }

}
