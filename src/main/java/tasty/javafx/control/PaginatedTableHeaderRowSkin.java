package tasty.javafx.control;

import java.util.function.Function;

/**
 * Only the cell factory differs from the normal row skin.
 */
public class PaginatedTableHeaderRowSkin<T> extends PaginatedTableRowSkin<T> {

	public PaginatedTableHeaderRowSkin(PaginatedTableHeaderRow<T> control) {
		super(control);
	}

	@Override
	protected SimpleTableCell<T> createCell(final SimpleTableColumn<T> column) {
		Function<SimpleTableColumn<T>, SimpleTableCell<T>> headerCellFactory = column.getHeaderCellFactory();
		// Each column must provide a header cell factory.
		SimpleTableCell<T> headerCell = headerCellFactory.apply(column);
		return headerCell;
	}

}
