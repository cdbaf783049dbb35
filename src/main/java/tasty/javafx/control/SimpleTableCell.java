/*
 * Indexed cell for a table that records its column, row and table and copies the column's style
 * classes onto itself. Whenever its index changes it takes its item and empty state from the row.
 * SimpleTableCellSkin renders it.
 */
package tasty.javafx.control;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Skin;

/**
 * Table cell implementation.
 * 
 * @param <S>
 */
public class SimpleTableCell<S> extends IndexedCell<S> {

	/*
	 * Style classes.
	 */
	public static final String CSS_CLASS = "simple-table-cell";
	/**
	 * Alignment class names built from the base class, for example simple-table-cell-left.
	 */
	public static final String CSS_CLASS_ALIGN_LEFT = CSS_CLASS + "-left";
	public static final String CSS_CLASS_ALIGN_RIGHT = CSS_CLASS + "-right";
	public static final String CSS_CLASS_NUMERIC_CELL = "numeric-cell";
	public static final String CSS_CLASS_NUMERIC_HEADER = "numeric-header";

	/*
	 * Parent column, row and table info.
	 */
	protected final ObjectProperty<SimpleTableColumn<S>> tableColumn = new SimpleObjectProperty<>();
	protected final ObjectProperty<SimpleTableRow<S>> tableRow = new SimpleObjectProperty<>();
	protected final ObjectProperty<SimpleTableView<S>> tableView = new SimpleObjectProperty<>();

	public SimpleTableCell() {
		this.getStyleClass().add(CSS_CLASS);
	}

	public void updateTableColumn(SimpleTableColumn<S> tableColumn) {
		SimpleTableColumn<S> oldCol = getTableColumn();
		// Setting the same column again does nothing, so its classes are not removed and added
		// back.
		if (oldCol == tableColumn) {
			return;
		}
		if (null != oldCol) {
			// Old column classes come off before the new ones go on, and removeAll drops every
			// occurrence of those names. The same getColumnStyleClass hook is used both ways, so
			// an override should return the same classes for a given column each time.
			getStyleClass().removeAll(getColumnStyleClass(oldCol));
		}
		this.tableColumn.set(tableColumn);
		if (null != tableColumn) {
			getStyleClass().addAll(getColumnStyleClass(tableColumn));
		}
	}

	public ObservableList<String> getColumnStyleClass(SimpleTableColumn<S> column) {
		return column.getStyleClass();
	}

	public void updateTableRow(SimpleTableRow<S> tableRow) {
		this.tableRow.set(tableRow);
	}

	public void updateTableView(SimpleTableView<S> tableView) {
		this.tableView.set(tableView);
	}

	// <editor-fold defaultstate="collapsed" desc="Getter/Setter">
	public SimpleTableView<S> getTableView() {
		return this.tableView.get();
	}

	public SimpleTableRow<S> getTableRow() {
		return this.tableRow.get();
	}

	public SimpleTableColumn<S> getTableColumn() {
		return tableColumn.get();
	}
	// </editor-fold>

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateIndex(int i) {
		super.updateIndex(i);
		SimpleTableRow<S> tableRow = getTableRow();
		if (null == tableRow) {
			// The super call has already set the index. Without a row the cell shows as empty;
			// with one it shows the row's whole item and the row's empty flag.
			updateItem(null, true);
		} else {
			updateItem(tableRow.getItem(), tableRow.isEmpty());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new SimpleTableCellSkin<>(this);
	}
}
