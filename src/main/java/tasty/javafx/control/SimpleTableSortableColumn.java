/*
 * A column that carries a comparator and uses a header cell built with a shared sort state.
 */
package tasty.javafx.control;

import java.util.Comparator;

public class SimpleTableSortableColumn<S> extends SimpleTableColumn<S> {

    private final Comparator<? super S> comparator;

    /**
     * This constructor keeps the default text "" and DimensionsUtil.COLUMN_WIDTH.
     */
    public SimpleTableSortableColumn(Comparator<? super S> comparator, SimpleTableSortableState<S> tableSortableState) {
        this.comparator = comparator;
        // Each header cell built by the factory gets the same sort-state object that was passed
        // in, so columns built with one state share it.
        setHeaderCellFactory(tableColumn -> new SimpleTableSortableHeaderCell<>(tableColumn, tableSortableState));
    }

    public SimpleTableSortableColumn(String text, double prefWidth, Comparator<? super S> comparator, SimpleTableSortableState<S> tableSortableState) {
        super(text, prefWidth);
        this.comparator = comparator;
        setHeaderCellFactory(tableColumn -> new SimpleTableSortableHeaderCell<>(tableColumn, tableSortableState));
    }

    public Comparator<? super S> getComparator() {
        return comparator;
    }
}
