/*
 * Contract for one keyed setting: read, write, presence check, clearing, and a bindable JavaFX
 * property.
 */
package tasty.javafx.preference;

import javafx.beans.property.Property;

public interface Preference<T> {

    String getKey();
    T getValue();
    void setValue(T value);

    boolean isPresent();
    void clear();

    Property<T> valueProperty();
}
