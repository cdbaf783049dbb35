package tasty.javafx.preference;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

import tasty.javafx.util.JsonFileStore;

/**
 * Can be configured e.g. for test purposes:
 * <pre>
 * {@code
 * JsonPreferencesFactory.setup("FooVendor", "BarProduct");
 * System.setProperty(JsonPreferencesFactory.USER_ROOT_KEY, "my_user_prefs.json");
 * System.setProperty(JsonPreferencesFactory.SYSTEM_ROOT_KEY, "my_sys_prefs.json");
 * }
 * </pre>
 */
public class JsonPreferencesFactory implements PreferencesFactory {

    public static final String USER_ROOT_KEY = PreferencesFactory.class.getName() + ".userRoot";
    public static final String SYSTEM_ROOT_KEY = PreferencesFactory.class.getName() + ".systemRoot";

    /**
     * One root per file for the factory's life, so every caller of Preferences.userRoot() shares
     * one tree and no save overwrites another's keys.
     */
    private final Map<String, Preferences> roots = new HashMap<>();

    private static String orgName = null;

    private static String appName = null;

    /**
     * Records the names every later root will be built from and registers this factory as the
     * java.util.prefs factory. It must run before the first Preferences root is requested, or the
     * platform's default factory may already be in use.
     */
    public static void setup(final String orgName, final String appName) {
        JsonPreferencesFactory.orgName = orgName;
        JsonPreferencesFactory.appName = appName;

        /* makes Preferences return JsonPreferences for both user root and system root */
        System.setProperty(PreferencesFactory.class.getName(), JsonPreferencesFactory.class.getName());
    }

    @Override
    public Preferences systemRoot() {
        // The file name can be overridden through SYSTEM_ROOT_KEY and otherwise defaults to
        // preferences_system.json.
        final String filename = System.getProperty(SYSTEM_ROOT_KEY, "preferences_system.json");
        return root(filename);
    }

    @Override
    public Preferences userRoot() {
        final String filename = System.getProperty(USER_ROOT_KEY, "preferences_user.json");
        return root(filename);
    }

    private synchronized Preferences root(final String filename) {
        return roots.computeIfAbsent(filename, name -> create(orgName, appName, name));
    }

    /**
     * Both string arguments must be non-null, so calling through systemRoot or userRoot before
     * setup fails here with the "setup invoked" message. Every call makes a new store, and the
     * resulting root saves through that store.
     */
    public static JsonPreferences create(final String orgName, final String appName, final String filename) {
        Objects.requireNonNull(orgName, "Please make sure setup invoked");
        Objects.requireNonNull(appName, "Please make sure setup invoked");
        final JsonFileStore store = new JsonFileStore(orgName, appName, filename);
        // The root node has the empty name, so its data sits under the "" member of the file's
        // JSON.
        return new JsonPreferences(store.getJson(), null, "", store::save);
    }

}
