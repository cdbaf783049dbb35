/*
 * String preference that stores its value as a plain string entry of the source Preferences node;
 * load falls back to the default when the key has no stored value.
 */
package tasty.javafx.preference;

import javafx.beans.property.SimpleStringProperty;

public class StringPreference extends BasePreference<String> {

    public StringPreference(final BasePreferences preferences, final String key, final String defaultValue) {
        // The property starts at the default value.
        super(preferences, key, defaultValue, new SimpleStringProperty(defaultValue), true);
    }

    @Override
    protected void save(final String value) {
        getSource().put(key, value);
    }

    @Override
    protected String load() {
        return getSource().get(key, defaultValue);
    }

}
