/*
 * Holds a list-valued preference as one comma-joined string under a single key, while subclasses
 * turn each item into text and back. The list is read once at construction and kept in memory.
 * setValue replaces it and reaches the backing Preferences through a debounced save; null or empty
 * input resets to the defaults.
 */
package tasty.javafx.preference;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import tasty.common.util.CollectionUtil;
import tasty.common.util.StringUtil;
import tasty.javafx.util.JavaFxRunLoop;
import tasty.runloop.Debounce;

public abstract class BaseArrayPreference<T> {
    public static final String DELIMITER = ",";

    private final BasePreferences preferences;
    private final String key;
    private final T[] defaultValueArray;
    private final List<T> defaultValueList;
    private final Class<T> itemClass;

    private List<T> value;
    /**
     * Coalesces rapid setValue calls into one save of the latest list, using a debounce created by
     * JavaFxRunLoop.
     */
    private final Debounce debouncer = JavaFxRunLoop.createDebounce(DebouncedPreference.DEFAULT_DELAY, this::save);

    @SafeVarargs
    public BaseArrayPreference(BasePreferences preferences, String key,
                               Class<T> itemClass, T... defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.itemClass = itemClass;
        this.defaultValueList = Arrays.asList(defaultValue);
        this.defaultValueArray = defaultValue;
        this.value = getInitialValue();
    }

    private Preferences getSource() {
        return preferences.getSource();
    }

    public Class<T> getItemClass() {
        return itemClass;
    }

    public List<T> getList() {
        return new ArrayList<>(value);
    }

    public T[] getValue() {
        // The array is built by reflection from the item class, since a generic T[] cannot be
        // created directly.
        return value.toArray((T[]) Array.newInstance(itemClass, value.size()));
    }

    private List<T> getInitialValue() {
        String raw = getSource().get(key, null);
        try {
            if (!StringUtil.isPresent(raw)) {
                return defaultValueList;
            }
            // Splits on commas, drops items the subclass maps to null and keeps the order.
            // String.split also drops trailing empty parts, so "A,B," gives two items.
            return Arrays.stream(raw.split(DELIMITER))
                .map(this::deserialize)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        } catch (NumberFormatException e) {
            // One number that fails to parse discards the whole stored list in favour of the
            // defaults, rather than dropping just that item.
            return defaultValueList;
        }
    }

    protected abstract T deserialize(String serialized);

    protected abstract String serialize(T item);

    protected void save() {
        // The defaults themselves, set by any null or empty input, remove the key so the next load
        // returns them again.
        if (defaultValueList == value) {
            getSource().remove(key);
        } else {
            String serialized = value.stream().map(this::serialize).collect(Collectors.joining(DELIMITER));
            getSource().put(key, serialized);
        }
    }

    public void setValue(T[] array) {
        if (null == array || array.length == 0) {
            setRawValue(null);
        } else {
            setValue(Arrays.asList(array));
        }
    }

    public void setValue(List<T> list) {
        if (!CollectionUtil.isPresent(list)) {
            setRawValue(null);
        } else {
            // The list is copied so later changes by the caller reach neither the stored value nor
            // the pending save.
            setRawValue(new ArrayList<>(list));
        }
    }

    public void setValue(Collection<T> entries) {
        if (null == entries || entries.isEmpty()) {
            setRawValue(null);
        } else {
            setRawValue(new ArrayList<>(entries));
        }
    }

    private void setRawValue(List<T> raw) {
        // Null stands for the defaults, which is what the next load gives once the key is removed.
        value = null == raw ? defaultValueList : raw;
        debouncer.schedule();
    }

    public T[] getDefaultValue() {
        return defaultValueArray;
    }
}
