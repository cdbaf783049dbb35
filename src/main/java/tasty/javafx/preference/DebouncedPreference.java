/*
 * Puts a delay in front of another preference. Reads and writes hit a local property at once, and
 * each change schedules a debounced write to the wrapped preference. A burst of changes therefore
 * ends in a single save of the last value.
 */
package tasty.javafx.preference;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;

import tasty.javafx.util.JavaFxRunLoop;
import tasty.runloop.Debounce;

public class DebouncedPreference<T> implements Preference<T> {
    /**
     * Also used as the delay by the array preferences in this package.
     */
    public static final int DEFAULT_DELAY = 350;

    private final Preference<T> delegate;
    private final Debounce debouncer;
    private Property<T> valueProperty;

    public DebouncedPreference(long delay, Preference<T> delegate) {
        this.delegate = delegate;
        this.debouncer = JavaFxRunLoop.createDebounce(delay, this::doSave);
        this.valueProperty = new SimpleObjectProperty<>(delegate.getValue());

        valueProperty.addListener((observable, oldValue, newValue) -> debouncer.schedule());
    }

    protected void doSave() {
        // Writes whatever the local value is when the timer fires, so values set in between are
        // never stored.
        delegate.setValue(valueProperty.getValue());
    }

    @Override
    public String getKey() {
        return delegate.getKey();
    }

    @Override
    public T getValue() {
        return valueProperty.getValue();
    }

    @Override
    public void setValue(T value) {
        valueProperty.setValue(value);
    }

    @Override
    public boolean isPresent() {
        return delegate.isPresent();
    }

    @Override
    public void clear() {
        // Clearing is not debounced: the wrapped preference resets at once, and the local value is
        // then copied from it.
        delegate.clear();
        valueProperty.setValue(delegate.getValue());
    }

    @Override
    public Property<T> valueProperty() {
        return valueProperty;
    }
}
