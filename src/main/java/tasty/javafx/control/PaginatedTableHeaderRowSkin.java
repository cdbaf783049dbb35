/*
 * Paginated row skin that differs only in building each column's cell from that column's header
 * cell factory.
 */
package tasty.javafx.control;

public class PaginatedTableHeaderRowSkin<T> extends PaginatedTableRowSkin<T> {

	public PaginatedTableHeaderRowSkin(PaginatedTableHeaderRow<T> control) {
		super(control);
	}

	@Override
	protected SimpleTableCell<T> createCell(final SimpleTableColumn<T> column) {
		return column.getHeaderCellFactory().apply(column);
	}

}
