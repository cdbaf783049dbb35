/*
 * Shared sort state for one table: the column sorted on and its direction, both as observable
 * properties. Header cells watch the column to reset themselves and write the direction. Setting
 * the column to null is how a header returns the table to unsorted.
 */
package tasty.javafx.control;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class SimpleTableSortableState<S> {

    private final ObjectProperty<SimpleTableSortableColumn<S>> currentColumn = new SimpleObjectProperty<>(this, "sortedColumn");
    private final ObjectProperty<SortDirection> sortDirection = new SimpleObjectProperty<>(this, "sortDirection");

    public SimpleTableSortableColumn<S> getCurrentColumn() {
        return currentColumn.get();
    }

    public ObjectProperty<SimpleTableSortableColumn<S>> currentColumnProperty() {
        return currentColumn;
    }

    /**
     * Changing the column notifies every header cell's listener, and the cell whose column was the
     * old value clears its direction.
     */
    public void setCurrentColumn(SimpleTableSortableColumn<S> currentColumn) {
        this.currentColumn.set(currentColumn);
    }

    public SortDirection getSortDirection() {
        return sortDirection.get();
    }

    public ObjectProperty<SortDirection> sortDirectionProperty() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection.set(sortDirection);
    }

}
