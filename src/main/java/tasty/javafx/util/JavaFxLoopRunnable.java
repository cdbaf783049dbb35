/*
 * Wraps a LoopRunnable so that changes in JavaFX observable values, lists, sets and maps call its
 * schedule(). Each kind of observable gets one lazily created listener, shared by every observable
 * of that kind and registered through a weak wrapper. The strong listener lives in this object's
 * fields, so registrations work as long as this object is reachable, and the observables do not
 * keep it alive. off() removes that same shared wrapper, and schedule, cancel and tearDown pass
 * straight through to the wrapped runnable.
 */
package tasty.javafx.util;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.collections.WeakMapChangeListener;
import javafx.collections.WeakSetChangeListener;

import tasty.runloop.LoopRunnable;

public class JavaFxLoopRunnable implements LoopRunnable {

    private final LoopRunnable loopRunnable;

    public static JavaFxLoopRunnable wrap(LoopRunnable loopRunnable) {
        return new JavaFxLoopRunnable(loopRunnable);
    }

    public JavaFxLoopRunnable(LoopRunnable loopRunnable) {
        this.loopRunnable = loopRunnable;
    }

    // track listeners

    private ChangeListener<Object> changeListener;
    /**
     * The weak wrapper is what gets registered. The strong listener beside it must stay in a
     * field, or it could be collected and the wrapper would stop forwarding.
     */
    private WeakChangeListener<Object> weakChangeListener;

    private ListChangeListener<Object> listChangeListener;
    private WeakListChangeListener<Object> weakListChangeListener;

    private SetChangeListener<Object> setChangeListener;
    private WeakSetChangeListener<Object> weakSetChangeListener;

    private MapChangeListener<Object, Object> mapChangeListener;
    private WeakMapChangeListener<Object, Object> weakMapChangeListener;

    /**
     * Created once, so adding and removing it on the same property matches by identity. It is
     * stored with Object as the element type, whatever T callers ask for.
     */
    private ChangeListener<? super ObservableList<Object>> listPropertyListener;

    // moves the list listener from the old list to the new one whenever a list property changes
    @SuppressWarnings("unchecked")
    public <T> ChangeListener<? super ObservableList<T>> asListPropertyListener() {
        // The listener detaches from the old list, attaches to the new one, then schedules once
        // because the content has changed. Both off and on return early on null, so a property
        // changing from or to null is handled.
        if (null == listPropertyListener) {
            listPropertyListener = (obs, oldValue, newValue) -> off(oldValue).on(newValue).schedule();
        }
        // The double cast through the raw type lets the one stored listener be returned for any T.
        // It only calls off, on and schedule, which accept any list.
        return (ChangeListener<? super ObservableList<T>>) (ChangeListener) listPropertyListener;
    }

    private void createChangeListener() {
        if (null == changeListener) {
            changeListener = (obs, oldValue, newValue) -> loopRunnable.schedule();
            weakChangeListener = new WeakChangeListener<>(changeListener);
        }
    }

    /**
     * A null list is ignored, so callers can pass unset values. Each call adds the shared weak
     * wrapper, which the list fires on any change.
     */
    public JavaFxLoopRunnable on(ObservableList<?> list) {
        if (null == list) {
            return this;
        }
        if (null == listChangeListener) {
            listChangeListener = e -> loopRunnable.schedule();
            weakListChangeListener = new WeakListChangeListener<>(listChangeListener);
        }
        list.addListener(weakListChangeListener);
        return this;
    }

    public JavaFxLoopRunnable on(ObservableSet<?> set) {
        if (null == set) {
            return this;
        }
        if (null == setChangeListener) {
            setChangeListener = e -> loopRunnable.schedule();
            weakSetChangeListener = new WeakSetChangeListener<>(setChangeListener);
        }
        set.addListener(weakSetChangeListener);
        return this;
    }

    public JavaFxLoopRunnable on(ObservableMap<?, ?> map) {
        if (null == map) {
            return this;
        }
        if (null == mapChangeListener) {
            mapChangeListener = e -> loopRunnable.schedule();
            weakMapChangeListener = new WeakMapChangeListener<>(mapChangeListener);
        }
        map.addListener(weakMapChangeListener);
        return this;
    }

    /**
     * Unlike the collection overloads, a null property is an error here.
     */
    public JavaFxLoopRunnable on(ObservableValue<?> property) {
        if (null == property) {
            throw new IllegalArgumentException("property is null");
        }
        createChangeListener();
        property.addListener(weakChangeListener);
        return this;
    }

    public JavaFxLoopRunnable off(ObservableList<?> list) {
        if (null == list) {
            return this;
        }
        // If no list listener was ever created, nothing was added through this object, so there is
        // nothing to remove.
        if (null == listChangeListener) {
            return this;
        }
        list.removeListener(weakListChangeListener);
        return this;
    }

    public JavaFxLoopRunnable off(ObservableSet<?> set) {
        if (null == set) {
            return this;
        }
        if (null == setChangeListener) {
            return this;
        }
        set.removeListener(weakSetChangeListener);
        return this;
    }

    public JavaFxLoopRunnable off(ObservableMap<?, ?> map) {
        if (null == map) {
            return this;
        }
        if (null == mapChangeListener) {
            return this;
        }

        map.removeListener(weakMapChangeListener);
        return this;
    }

    /**
     * Null throws here, as in on(ObservableValue), while the collection overloads ignore null.
     */
    public JavaFxLoopRunnable off(ObservableValue<?> property) {
        if (null == property) {
            throw new IllegalArgumentException("property is null");
        }

        if (null == changeListener) {
            return this;
        }
        property.removeListener(weakChangeListener);
        return this;
    }

    @Override
    public void schedule() {
        this.loopRunnable.schedule();
    }

    @Override
    public void cancel() {
        this.loopRunnable.cancel();
    }

    @Override
    public void tearDown() {
        this.loopRunnable.tearDown();
    }
}
