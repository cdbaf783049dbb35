/*
 * Persists an enum constant under one key as its name. It falls back to the default when the key
 * is missing or names no constant of the class.
 */
package tasty.javafx.preference;

import java.util.Objects;

import javafx.beans.property.SimpleObjectProperty;

public class EnumPreference<E extends Enum<E>> extends BasePreference<E> {
    private final Class<E> enumClass;

    public EnumPreference(BasePreferences preferences, String key, E defaultValue) {
        // Takes the class from the default, which must therefore be non-null.
        this(preferences, key, defaultValue.getDeclaringClass(), defaultValue);
    }

    public EnumPreference(BasePreferences preferences, String key, Class<E> enumClass,
                          E defaultValue) {
        // Passes false and calls initValueProperty itself, because load needs enumClass, which is
        // set only after super returns.
        super(preferences, key, defaultValue, new SimpleObjectProperty<E>(), false);
        this.enumClass = Objects.requireNonNull(enumClass);
        initValueProperty();
    }

    @Override
    protected E load() {
        String serialized = getSource().get(key, null);
        if (null == serialized) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(enumClass, serialized);
        }
        catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    protected void save(E value) {
        getSource().put(key, value.name());
    }
}
