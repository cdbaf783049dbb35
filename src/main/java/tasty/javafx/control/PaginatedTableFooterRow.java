/*
 * Row that always shows the table's footer item, whatever index it is given; a null footer item
 * renders the row as empty.
 */
package tasty.javafx.control;

public class PaginatedTableFooterRow<T> extends PaginatedTableRow<T> {

	public PaginatedTableFooterRow(PaginatedTableView<T> tableView) {
		super(tableView);
		getStyleClass().add(SimpleTableFooterRow.CSS_CLASS);
	}

	@Override
	public void updateIndex(final int index) {
		SimpleTableView<T> tableView = getTableView();
		T footerItem = tableView.getFooterItem();
		updateItem(footerItem, null == footerItem);
	}

}
