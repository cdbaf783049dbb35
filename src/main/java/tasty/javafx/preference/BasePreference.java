/*
 * Binds one key of a Preferences node to a JavaFX property. The property starts from the
 * subclass's load, and each later change is written by the subclass's save. Setting the property
 * to null removes the key and restores the default.
 */
package tasty.javafx.preference;

import java.util.prefs.Preferences;

import javafx.beans.property.Property;

import tasty.common.util.StringUtil;

public abstract class BasePreference<T> implements Preference<T> {
    protected final BasePreferences preferences;
    protected final String key;
    protected final T defaultValue;
    protected final Property<T> valueProperty;

    protected BasePreference(BasePreferences preferences,
                             String key,
                             T defaultValue,
                             Property<T> valueProperty,
                             boolean autoInitValue) {
        if (!StringUtil.isPresent(key)) {
            throw new IllegalArgumentException("Key must be present");
        }
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.valueProperty = valueProperty;
        // Subclasses whose load needs their own fields pass false and call initValueProperty once
        // those fields are set.
        if (autoInitValue) {
            initValueProperty();
        }
    }

    protected void initValueProperty() {
        // The loaded value goes in before the listener is added, so loading does not write the
        // value straight back to the store.
        valueProperty.setValue(load());
        valueProperty.addListener((observable, oldValue, newValue) -> {
            if (null == newValue) {
                clear();
            } else {
                save(newValue);
            }
        });
    }

    protected Preferences getSource() {
        return preferences.getSource();
    }

    protected abstract T load();

    protected abstract void save(T value);

    @Override
    public boolean isPresent() {
        // True only when the key is stored, even if the stored value equals the default.
        return getSource().get(key, null) != null;
    }

    @Override
    public void clear() {
        // The default goes in first: its listener writes it, and the removal after it is what stays.
        valueProperty.setValue(defaultValue);
        getSource().remove(key);
    }

    @Override
    public final T getValue() {
        return valueProperty.getValue();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public final void setValue(T value) {
        if (null == value) {
            clear();
        } else {
            valueProperty.setValue(value);
        }
    }

    @Override
    public Property<T> valueProperty() {
        return valueProperty;
    }
}
