/*
 * A row skin that builds header cells instead of body cells, and otherwise keeps the base skin's
 * column tracking and layout.
 */
package tasty.javafx.control;

import java.util.function.Function;

public class SimpleTableHeaderRowSkin<T> extends SimpleTableRowSkin<T> {

    public SimpleTableHeaderRowSkin(SimpleTableRow<T> control) {
        super(control);
    }

    @Override
    protected SimpleTableCell<T> createCell(SimpleTableColumn<T> column) {
        // Unlike the base createCell, this never calls updateTableRow, so header cells have no row
        // set.
        Function<SimpleTableColumn<T>, SimpleTableCell<T>> headerCellFactory = column.getHeaderCellFactory();
        SimpleTableCell<T> headerCell = headerCellFactory.apply(column);
        headerCell.updateTableColumn(column);
        headerCell.updateTableView(column.getTableView());
        return headerCell;
    }
}
