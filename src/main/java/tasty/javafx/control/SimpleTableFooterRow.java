/*
 * A row that ignores its index and always shows the table's footer item.
 */
package tasty.javafx.control;

public class SimpleTableFooterRow<T> extends SimpleTableRow<T> {

    public static final String CSS_CLASS = "simple-table-footer-row";

    public SimpleTableFooterRow(SimpleTableView<T> tableView) {
        super(tableView);
        getStyleClass().add(CSS_CLASS);

    }

    /**
     * Any index is ignored; the cell shows getFooterItem and is marked empty when that item is
     * null.
     */
    @Override
	public void updateIndex(int index) {

        SimpleTableView<T> tableView = getTableView();
        T footerItem = tableView.getFooterItem();
		updateItem(footerItem, null == footerItem);
	}
}
