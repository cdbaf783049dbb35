/*
 * Header cell for a sortable column. Each mouse click moves the column through ascending,
 * descending and unsorted, and a chevron icon shows the current direction. The cell keeps its own
 * sortDirection property and pushes every change into a shared SimpleTableSortableState. The
 * shared state's current column decides which header owns the sort. When the current column moves
 * away from this cell's column, a listener on the shared state clears this cell's direction, so
 * the icon is dropped from the previous header.
 */
package tasty.javafx.control;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.control.ContentDisplay;
import javafx.scene.input.MouseEvent;

import tasty.icon.FontIcon;
import tasty.icon.GlyphiconsHalflingsIcon;
import tasty.javafx.icon.IconView;
import tasty.javafx.util.BindingUtil;
import tasty.javafx.util.NodeUtil;

public class SimpleTableSortableHeaderCell<S> extends SimpleTableHeaderCell<S> {

    public static final String CSS_CLASS = "simple-table-header-cell-sortable";
    /**
     * Null means this column is not being sorted on.
     */
    private final ObjectProperty<SortDirection> sortDirection = new SimpleObjectProperty<>(this, "sortDirection");
    private final SimpleTableSortableState<S> tableSortableState;
    private final IconView iconView = NodeUtil.addStyleClass(new IconView(), "simple-table-header-cell-sortable-icon");
    /**
     * Kept in a field because the shared state holds it only through a WeakChangeListener; without
     * this strong reference the listener could be garbage collected and stop resetting the cell.
     */
    private final ChangeListener<SimpleTableColumn<S>> currentColumnListener;

    public SimpleTableSortableHeaderCell(SimpleTableColumn<S> tableColumn, SimpleTableSortableState<S> tableSortableState) {
        this.tableSortableState = tableSortableState;
        getStyleClass().add(CSS_CLASS);
        setContentDisplay(ContentDisplay.LEFT);
        setGraphic(iconView);
        // The icon is derived from the direction through iconForSortDirection and updates whenever
        // the property changes.
        iconView.iconProperty().bind(BindingUtil.createObjectBinding(sortDirectionProperty(), SimpleTableSortableHeaderCell::iconForSortDirection));
        addEventHandler(MouseEvent.MOUSE_CLICKED, event -> toggleSortDirection(event));
        currentColumnListener = (o, oldColumn, newColumn) -> {
            // reset sort direction if no longer sorted on this column
            if (oldColumn == getTableColumn()) {
                sortDirection.set(null);
            }
        };
        tableSortableState.currentColumnProperty().addListener(new WeakChangeListener<>(currentColumnListener));
        // A cell created for the column that is already current takes over the shared direction.
        // This copy happens before the write-back listener below is registered.
        if (tableSortableState.getCurrentColumn() == tableColumn) {
            setSortDirection(tableSortableState.getSortDirection());
        }
        sortDirection.addListener(((observable, oldValue, newValue) -> tableSortableState.setSortDirection(newValue)));
    }

    private void toggleSortDirection(MouseEvent mouseEvent) {
        // Consumed so the click is not also handled by the cell's parents.
        mouseEvent.consume();
        SimpleTableColumn<S> tableColumn = getTableColumn();
        if (tableColumn != tableSortableState.getCurrentColumn()) {
            // The column is switched before the direction is set. Switching fires the previous
            // header's reset, which pushes null into the shared direction; setting ASC afterwards
            // keeps that null from overwriting the new direction.
            tableSortableState.setCurrentColumn((SimpleTableSortableColumn<S>) tableColumn);
            setSortDirection(SortDirection.ASC);

        } else {
            // Cycle on the same column: null gives ASC, ASC gives DESC, and DESC returns the table
            // to unsorted.
            SortDirection sortDirection = getSortDirection();
            if (null == sortDirection) {
                setSortDirection(SortDirection.ASC);
            } else if (SortDirection.ASC == sortDirection) {
                setSortDirection(SortDirection.DESC);
            } else {
                // Clearing the current column fires this cell's own reset listener, because the
                // old column is this one. The explicit null below makes sure the direction ends
                // unsorted.
                tableSortableState.setCurrentColumn(null);
                setSortDirection(null);
            }
        }
    }

    /**
     * Maps ASC to an up chevron and DESC to a down chevron.
     */
    public static FontIcon iconForSortDirection(SortDirection direction) {
        switch (direction) {
            case ASC:
                return GlyphiconsHalflingsIcon.CHEVRON_UP;
            case DESC:
                return GlyphiconsHalflingsIcon.CHEVRON_DOWN;
            default:
                return null;
        }
    }

    public SortDirection getSortDirection() {
        return sortDirection.get();
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection.set(sortDirection);
    }

    public ObjectProperty<SortDirection> sortDirectionProperty() {
        return sortDirection;
    }
}
