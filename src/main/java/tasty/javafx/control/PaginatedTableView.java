/*
 * Table view that keeps fixed columns in their own list next to the regular columns, together with
 * a list of the columns currently shown and a pagination model. It creates paginated rows and its
 * paginated skin, and these read the lists to build and place cells.
 */
package tasty.javafx.control;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Skin;

public class PaginatedTableView<T> extends SimpleTableView<T> {
	private final ObservableList<SimpleTableColumn<T>> fixedColumns = FXCollections.observableArrayList();

	/**
	 * Package-private so rows read it directly; the virtual flow rewrites it to the visible fixed
	 * columns plus the current page whenever the page index changes.
	 */
	final ObservableList<SimpleTableColumn<T>> visibleColumns = FXCollections.observableArrayList();

	private final SimplePagination simplePagination = new SimplePagination();

	public PaginatedTableView() {
		getStyleClass().add("paginated-table-view");
	}

	@Override
	public SimpleTableRow<T> createRow(final CollectionView<T> collectionView) {
		return new PaginatedTableRow<>(this);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new PaginatedTableViewSkin<>(this);
	}

	public ObservableList<SimpleTableColumn<T>> getFixedColumns() {
		return fixedColumns;
	}

	public SimplePagination getSimplePagination() {
		return simplePagination;
	}

	public ObservableList<SimpleTableColumn<T>> getVisibleColumns() {
		return visibleColumns;
	}

}
