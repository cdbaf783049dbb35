/*
 * Persists a boolean under one key with getBoolean and putBoolean. It is exposed both as a
 * BooleanProperty and as a plain writable boolean whose set goes through the property, so the base
 * listener stores each change.
 */
package tasty.javafx.preference;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.WritableBooleanValue;

public class BooleanPreference extends BasePreference<Boolean>
        implements WritableBooleanValue {

    private final SimpleBooleanProperty booleanProperty;

    public BooleanPreference(BasePreferences preferences,
                             String key,
                             boolean defaultValue) {
        super(preferences, key, defaultValue, new SimpleBooleanProperty(defaultValue), true);
        // The cast holds because the constructor passes a SimpleBooleanProperty as the value
        // property. Keeping it typed lets valueProperty return a BooleanProperty.
        this.booleanProperty = (SimpleBooleanProperty) valueProperty;
    }

    @Override
    protected Boolean load() {
        return getSource().getBoolean(key, defaultValue);
    }

    @Override
    protected void save(Boolean value) {
        getSource().putBoolean(key, value);
    }

    @Override
    public boolean get() {
        return valueProperty().get();
    }

    @Override
    public void set(boolean value) {
        valueProperty().set(value);
    }

    @Override
    public BooleanProperty valueProperty() {
        return booleanProperty;
    }
}
