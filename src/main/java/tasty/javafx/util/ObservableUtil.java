/*
 * Listener helpers of two kinds. One-shot listeners detach themselves on their first notification.
 * The registration helpers attach a listener and then call it at once with the property's current
 * value, so setup runs through the same code as later changes. The weak variants register a
 * WeakChangeListener wrapper and return the strong listener. The caller must keep a reference to
 * that returned listener; if it is garbage collected, notifications stop.
 */
package tasty.javafx.util;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;

public enum ObservableUtil {

    /**
     * The single enum constant holds no state; every method is static.
     */
    $;

    public static void once(final Observable observable, final InvalidationListener listener) {
        final InvalidationListener onlyOnce = new InvalidationListener() {

            @Override
            public void invalidated(final Observable nested) {
                // Removing the listener before delegating means that a change raised inside the
                // delegate does not call it again. The delegate receives the outer observable,
                // which here is the same object as nested.
                observable.removeListener(this);
                listener.invalidated(observable);
            }
        };
        observable.addListener(onlyOnce);
    }

    /**
     * Only wraps the listener: the caller must add the result, and it then removes itself from
     * whichever observable notifies it first.
     */
    public static <T> ChangeListener<T> once(final ChangeListener<T> listener) {
        return new ChangeListener<T>() {

            @Override
            public void changed(final ObservableValue<? extends T> observable, final T oldValue, final T newValue) {
                observable.removeListener(this);
                listener.changed(observable, oldValue, newValue);
            }
        };
    }

    public static <T> ChangeListener<T> addChangeListenerAndFire(
            final ReadOnlyProperty<T> property, final ChangeListener<T> listener) {

        property.addListener(listener);
        // The initial call passes null as the old value, so the listener must accept a null old
        // value even if the property never held null.
        listener.changed(property, null, property.getValue());
        return listener;
    }

    public static <T> ChangeListener<T> addWeakChangeListenerAndFire(
            final ReadOnlyProperty<T> property, final ChangeListener<T> listener) {

        // The returned strong listener is the only thing that keeps the weak registration alive.
        property.addListener(new WeakChangeListener<>(listener));
        listener.changed(property, null, property.getValue());
        return listener;
    }

    public static <T> ChangeListener<T> addWeakSimpleListenerAndFire(
            final ReadOnlyProperty<T> property, final BiConsumer<T, T> listener) {

        // The lambda exists only to adapt the BiConsumer; returning it gives the caller the
        // reference that keeps the weak wrapper working.
        final ChangeListener<T> changeListener = (obs, oldValue, newValue) -> listener.accept(oldValue, newValue);
        property.addListener(new WeakChangeListener<>(changeListener));
        listener.accept(null, property.getValue());
        return changeListener;
    }

    public static <T> ChangeListener<T> addWeakChangeNotifierAndFire(
            final ReadOnlyProperty<T> property, final Consumer<T> listener) {

        final ChangeListener<T> changeListener = (obs, oldValue, newValue) -> listener.accept(newValue);
        property.addListener(new WeakChangeListener<>(changeListener));
        listener.accept(property.getValue());
        return changeListener;
    }
}
