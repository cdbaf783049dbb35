/*
 * Creates Preferences roots backed by JSON files for one organization and app name. File names
 * come from system properties when those are set and from fixed defaults otherwise.
 */
package tasty.javafx.preference;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class DirectJsonPreferencesFactory implements PreferencesFactory {
    private final String orgName;
    private final String appName;
    private final Map<String, Preferences> roots = new HashMap<>();

    public DirectJsonPreferencesFactory(String orgName, String appName) {
        Objects.requireNonNull(orgName);
        Objects.requireNonNull(appName);
        this.orgName = orgName;
        this.appName = appName;
    }

    @Override
    public Preferences systemRoot() {
        // The property names are shared with JsonPreferencesFactory.
        return create(System.getProperty(JsonPreferencesFactory.SYSTEM_ROOT_KEY, "preferences_system.json"));
    }

    @Override
    public Preferences userRoot() {
        return create(System.getProperty(JsonPreferencesFactory.USER_ROOT_KEY, "preferences_user.json"));
    }

    /**
     * One root per file for the factory's life, so all its callers share one tree.
     */
    private synchronized Preferences create(String filename) {
        // Synchronized because the HashMap is not thread-safe; without it, two first callers could
        // build two roots for one file.
        return roots.computeIfAbsent(filename, name -> JsonPreferencesFactory.create(orgName, appName, name));
    }
}
