/*
 * Gives any type with an item property getter and setter shortcuts that read and write through
 * that property.
 */
package tasty.javafx.control;

import javafx.beans.property.ObjectProperty;

public interface Itemable<T> {
    ObjectProperty<T> itemProperty();

    default T getItem() {
        return itemProperty().get();
    }

    default void setItem(T item) {
        itemProperty().set(item);
    }

}
