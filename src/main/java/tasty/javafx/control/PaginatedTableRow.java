/*
 * Row tied to a non-null paginated table view, giving its skin access to that view's fixed columns
 * and currently visible columns so cells can be created and shown per column.
 */
package tasty.javafx.control;

import java.util.Objects;

import javafx.collections.ObservableList;
import javafx.scene.control.Skin;

public class PaginatedTableRow<T> extends SimpleTableRow<T> {
	private final PaginatedTableView<T> tableView;

	public PaginatedTableRow(PaginatedTableView<T> tableView) {
		super(tableView);
		this.tableView = Objects.requireNonNull(tableView);
	}

	public ObservableList<SimpleTableColumn<T>> getFixedColumns() {
		return tableView.getFixedColumns();
	}

	ObservableList<SimpleTableColumn<T>> getVisibleColumns() {
		// Reads the view's package-private list directly; it is the same list the view exposes
		// through getVisibleColumns.
		return tableView.visibleColumns;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new PaginatedTableRowSkin<>(this);
	}

}
