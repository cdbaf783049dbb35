/*
 * Persists an int under one key, typed as Number to match SimpleIntegerProperty. get and set go
 * through that property, so the base listener saves each change.
 */
package tasty.javafx.preference;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.WritableIntegerValue;

public class IntegerPreference extends BasePreference<Number>
        implements WritableIntegerValue {

    private final SimpleIntegerProperty intProperty;

    public IntegerPreference(BasePreferences preferences, String key, Integer defaultValue) {
        // The Integer default is unboxed for the property, so a null default throws here.
        super(preferences, key, defaultValue, new SimpleIntegerProperty(defaultValue), true);
        this.intProperty = (SimpleIntegerProperty) valueProperty;
    }

    @Override
    public Number load() {
        // getInt gives the default when the key is missing or its value does not parse as an int.
        return getSource().getInt(key, defaultValue.intValue());
    }

    @Override
    public void save(Number value) {
        getSource().putInt(key, value.intValue());
    }

    @Override
    public int get() {
        return intProperty.get();
    }

    @Override
    public void set(int value) {
        intProperty.set(value);
    }

    public int getDefaultValue() {
        return defaultValue.intValue();
    }
}
