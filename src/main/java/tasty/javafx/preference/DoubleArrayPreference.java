/*
 * Stores a double array under one key as comma-joined decimal text, writing through a debounce. An
 * empty or null array removes the key, after which reads give the default.
 */
package tasty.javafx.preference;

import java.util.prefs.Preferences;

import tasty.javafx.util.JavaFxRunLoop;
import tasty.runloop.Debounce;

public class DoubleArrayPreference {
    private final BasePreferences preferences;
    private final String key;
    private final double[] defaultValue;

    /**
     * Serialized text waiting for the debounced save; null means the key is to be removed.
     */
    private String value;
    private final Debounce debouncer = JavaFxRunLoop.createDebounce(DebouncedPreference.DEFAULT_DELAY, this::save);

    public DoubleArrayPreference(BasePreferences preferences, String key, double... defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private Preferences getSource() {
        return preferences.getSource();
    }

    public double[] getValue() {
        // The store is read on every call, so a value set moments ago shows up only after the
        // debounced save has written it.
        String raw = getSource().get(key, null);
        try {
            if (null == raw) {
                return defaultValue;
            }
            // The -1 limit keeps trailing empty parts, so text such as "1.0," fails to parse and
            // yields the default instead of a shorter array.
            String[] strings = raw.split(BaseArrayPreference.DELIMITER, -1);
            double[] values = new double[strings.length];
            for (int i = 0; i < strings.length; i++) {
                values[i] = Double.parseDouble(strings[i]);
            }
            return values;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected void save() {
        if (null == value) {
            getSource().remove(key);
        } else {
            getSource().put(key, value);
        }
    }

    public void setValue(double[] array) {
        if (null == array || array.length == 0) {
            value = null;
            debouncer.schedule();
        } else {
            String[] strings = new String[array.length];
            for (int i = 0; i < array.length; i++) {
                strings[i] = Double.toString(array[i]);
            }
            // For {1.5, 2} this gives "1.5,2.0".
            value = String.join(BaseArrayPreference.DELIMITER, strings);
            debouncer.schedule();
        }
    }
}
