/*
 * Persists a double under one key, typed as Number because SimpleDoubleProperty is a
 * Property<Number>. get and set go through that property, so the base listener saves each change.
 */
package tasty.javafx.preference;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.WritableDoubleValue;

public class DoublePreference extends BasePreference<Number>
        implements WritableDoubleValue {

    private final SimpleDoubleProperty doubleProperty;

    public DoublePreference(BasePreferences preferences, String key, double defaultValue) {
        super(preferences, key, defaultValue, new SimpleDoubleProperty(defaultValue), true);
        this.doubleProperty = (SimpleDoubleProperty) valueProperty;
    }

    @Override
    public Number load() {
        // getDouble gives the default when the key is missing or its value does not parse as a
        // double.
        return getSource().getDouble(key, defaultValue.doubleValue());
    }

    @Override
    public void save(Number value) {
        getSource().putDouble(key, value.doubleValue());
    }

    @Override
    public double get() {
        return doubleProperty.get();
    }

    @Override
    public void set(double value) {
        doubleProperty.set(value);
    }
}
