/*
 * Keeps one list listener attached to whichever ObservableList a property currently holds, and
 * moves it when the property's list is replaced. Both subscriptions are weak. This object holds
 * the list listener strongly, so the caller must keep this object reachable for updates to
 * continue.
 */
package tasty.javafx.util;

import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;

public class PropertyObservableListListener<T> implements ChangeListener<ObservableList<T>> {

    private final ListChangeListener<? super T> listChangeListener;
    private final WeakListChangeListener<? super T> weakListChangeListener;
    private final WeakChangeListener<ObservableList<T>> weakChangeListener;

    public PropertyObservableListListener(
            final ReadOnlyProperty<ObservableList<T>> source,
            final ListChangeListener<? super T> listChangeListener) {

        this.listChangeListener = listChangeListener;
        this.weakListChangeListener = new WeakListChangeListener<>(this.listChangeListener);
        // The property holds only a weak wrapper around this object, so the property alone does
        // not keep the object alive.
        this.weakChangeListener = new WeakChangeListener<>(this);

        source.addListener(weakChangeListener);
        // Runs the swap once for the current list, so the listener is attached and called right
        // away.
        changed(source, null, source.getValue());
    }

    @Override
    public void changed(
            final ObservableValue<? extends ObservableList<T>> observable,
            final ObservableList<T> oldValue, final ObservableList<T> newValue) {

        if (null != oldValue) {
            oldValue.removeListener(weakListChangeListener);
        }
        if (null != newValue) {
            newValue.addListener(weakListChangeListener);
        }
        // Every swap, including the first, calls the list listener with a null change. It must
        // accept null, which here means the whole list was replaced rather than that an element
        // changed.
        listChangeListener.onChanged(null);
    }
}
