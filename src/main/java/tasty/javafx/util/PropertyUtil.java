/*
 * Makes read-only properties that wrap one fixed value, for APIs that take a property where the
 * value never changes.
 */
package tasty.javafx.util;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;

public enum PropertyUtil {

    $;

    public static <T> ReadOnlyProperty<T> createReadOnly(final T value) {
        return new ReadOnlyObjectProperty<T>() {

            @Override
            public Object getBean() {
                // No bean and no name, so code that identifies a property by getBean or getName
                // gets null.
                return null;
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public T get() {
                return value;
            }

            // Listeners are ignored because the value can never change, and no reference to them
            // is kept. The AndFire helpers in ObservableUtil still give a listener its single
            // initial call.
            @Override
            public void addListener(final ChangeListener<? super T> listener) {
                // do nothing
            }

            @Override
            public void removeListener(final ChangeListener<? super T> listener) {
                // do nothing
            }

            @Override
            public void addListener(final InvalidationListener listener) {
                // do nothing
            }

            @Override
            public void removeListener(final InvalidationListener listener) {
                // do nothing
            }
        };
    }
}
