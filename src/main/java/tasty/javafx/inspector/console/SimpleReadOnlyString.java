/*
 * Provides a read-only string property holding a fixed text, used for plain output lines. Its bean
 * and name are null. Because the value never changes, listeners are neither stored nor notified,
 * so a binding to it simply reads the text once.
 */
package tasty.javafx.inspector.console;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.value.ChangeListener;

public class SimpleReadOnlyString extends ReadOnlyStringProperty {

    private final String text;

    public SimpleReadOnlyString(final String text) {
        this.text = text;
    }

    @Override
    public Object getBean() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String get() {
        return text;
    }

    @Override
    public void addListener(final ChangeListener<? super String> listener) {
        // do nothing
    }

    @Override
    public void addListener(final InvalidationListener listener) {
        // do nothing
    }

    @Override
    public void removeListener(final ChangeListener<? super String> listener) {
        // do nothing
    }

    @Override
    public void removeListener(final InvalidationListener listener) {
        // do nothing
    }
}
