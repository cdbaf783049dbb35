/*
 * Keeps one cell per column for a paginated row, keyed by column identity, and a separate
 * observable list of the cells whose columns are currently visible, which is mirrored into the
 * skin's children. Changes to the fixed or regular column lists create or detach cells, while
 * changes to the visible columns only show or hide existing ones, creating a cell on demand for a
 * column that becomes visible first. Cells get the row's index on item updates and, when the row
 * is editable, on index changes. Layout places only visible cells, and the row height is fixed.
 */
package tasty.javafx.control;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.control.skin.CellSkinBase;

import tasty.javafx.event.CollectionViewEvent;
import tasty.javafx.util.DimensionsUtil;

public class PaginatedTableRowSkin<T> extends CellSkinBase<PaginatedTableRow<T>> {
	protected final PaginatedTableRow<T> tableRow;

	/**
	 * Keyed by identity, so two columns that are equal but distinct objects still get separate
	 * cells.
	 */
	private final IdentityHashMap<SimpleTableColumn<T>, SimpleTableCell<T>> allCells = new IdentityHashMap<>();

	/**
	 * The strong reference keeps the listener alive as long as the skin, while the weak wrapper
	 * below lets the column lists drop it once the skin is gone.
	 */
	private final ListChangeListener<SimpleTableColumn<T>> columnChangeListener = this::handleColumnChange;

	private final WeakListChangeListener<SimpleTableColumn<T>> weakColumnChangeListener = new WeakListChangeListener<>(columnChangeListener);

	private final ListChangeListener<SimpleTableColumn<T>> visibleColumnChangeListener = this::handleVisibleColumnChange;

	private final WeakListChangeListener<SimpleTableColumn<T>> weakVisibleColumnChangeListener = new WeakListChangeListener<>(
			visibleColumnChangeListener);

	protected final ObservableList<SimpleTableCell<T>> visibleCells = FXCollections.observableArrayList();

	public PaginatedTableRowSkin(PaginatedTableRow<T> control) {
		super(control);
		tableRow = control;

		// This listener is the only path by which cells enter or leave the children, so the order
		// of visibleCells sets the child order.
		visibleCells.addListener(this::cellListChangeListener);

		control.getFixedColumns().addListener(weakColumnChangeListener);
		control.getColumns().addListener(weakColumnChangeListener);
		control.getVisibleColumns().addListener(weakVisibleColumnChangeListener);
		// At construction only the visible columns get cells; other columns get them when they are
		// added or shown later.
		addCells(control.getVisibleColumns());

		control.addEventHandler(CollectionViewEvent.ITEM_UPDATED, event -> requestCellUpdate());
		registerChangeListener(control.indexProperty(), e -> {
			if (getSkinnable().isEditable()) {
				requestCellUpdate();
			}
		});
	}

	protected void cellListChangeListener(final ListChangeListener.Change<? extends SimpleTableCell<T>> change) {
		while (change.next()) {
			if (change.wasRemoved()) {
				getChildren().removeAll(change.getRemoved());
			}
			if (change.wasAdded()) {
				getChildren().addAll(change.getAddedSubList());
			}
		}
	}

	protected void requestCellUpdate() {
		int newIndex = getSkinnable().getIndex();

		// All cells are updated, hidden ones included, so a cell shown later already holds the
		// current index.
		for (SimpleTableCell<T> cell : allCells.values()) {
			cell.updateIndex(newIndex);
		}
	}

	protected void handleColumnChange(final ListChangeListener.Change<? extends SimpleTableColumn<T>> event) {
		while (event.next()) {
			// Removals run before additions, so a column replaced by itself in one change is
			// dropped from allCells before addCell checks for duplicates.
			if (event.wasRemoved()) {
				removeCells(event.getRemoved());
			}
			if (event.wasAdded()) {
				addCells(event.getAddedSubList());
			}
		}
	}

	protected void removeCells(final List<? extends SimpleTableColumn<T>> removed) {
		for (SimpleTableColumn<T> column : removed) {
			SimpleTableCell<T> cell = allCells.remove(column);
			// A column that never had a cell is skipped.
			if (null == cell) {
				continue;
			}
			visibleCells.remove(cell); // will remove the cell from the node children list again but this behaves like a set
			// Detaches the cell from table, column and row so it no longer refers to them.
			cell.updateTableView(null);
			cell.updateTableColumn(null);
			cell.updateTableRow(null);
		}
	}

	protected void addCells(final List<? extends SimpleTableColumn<T>> added) {
		ObservableList<SimpleTableColumn<T>> visibleColumns = tableRow.getVisibleColumns();
		for (SimpleTableColumn<T> column : added) {
			SimpleTableCell<T> cell = addCell(column);
			// Every added column gets a cell, but the cell is shown only if its column is already
			// in the visible list.
			if (visibleColumns.contains(column)) {
				addVisibleCell(cell);
			}
		}
	}

	private void addVisibleCell(final SimpleTableCell<T> cell) {
		// Shown cells start at index 0 until the next requestCellUpdate passes the row's actual
		// index.
		cell.updateIndex(0);
		visibleCells.add(cell);
	}

	private SimpleTableCell<T> addCell(final SimpleTableColumn<T> column) {
		// For example, the same column object in both the fixed and the regular list reaches this
		// method twice and throws.
		if (allCells.containsKey(column)) {
			throw new IllegalStateException("Cannot add a column twice: " + column);
		}
		SimpleTableCell<T> cell = createCell(column);
		SimpleTableView<T> tableView = tableRow.getTableView();
		column.setTableView(tableView);
		// Unmanaged cells are ignored by the row's managed layout; layoutCells positions them
		// instead.
		cell.setManaged(false);
		cell.updateTableView(tableView);
		cell.updateTableRow(tableRow);
		cell.updateTableColumn(column);
		allCells.put(column, cell);
		return cell;
	}

	/**
	 * Overridable hook; the header row skin replaces the cell factory with the header cell factory
	 * here.
	 */
	protected SimpleTableCell<T> createCell(final SimpleTableColumn<T> column) {
		return column.getCellFactory().apply(column);
	}

	protected void handleVisibleColumnChange(final ListChangeListener.Change<? extends SimpleTableColumn<T>> event) {
		while (event.next()) {
			if (event.wasRemoved()) {
				hideCells(event.getRemoved());
			}
			if (event.wasAdded()) {
				showCells(event.getAddedSubList());
			}
		}
	}

	protected void hideCells(final List<? extends SimpleTableColumn<T>> removed) {
		for (SimpleTableColumn<T> column : removed) {
			SimpleTableCell<T> cell = allCells.get(column);
			if (null == cell) {
				continue;
			}
			visibleCells.remove(cell); // will remove the cell from the node children list
		}
	}

	protected void showCells(final List<? extends SimpleTableColumn<T>> added) {
		for (SimpleTableColumn<T> column : added) {
			SimpleTableCell<T> cell = allCells.get(column);
			if (null == cell) {
				// A column that becomes visible before it was ever added gets its cell created
				// here.
				cell = addCell(column);
			}
			addVisibleCell(cell);
		}
	}

	@Override
	protected double computePrefWidth(final double height, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		return 0; // we shouldn't have a preferred width
	}

	@Override
	protected double computePrefHeight(final double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		// Pref, min and max heights all return ROW_HEIGHT, so the row can neither grow nor shrink
		// vertically.
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computeMinHeight(final double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computeMaxHeight(final double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected void layoutChildren(final double x, final double y, final double w, final double h) {
		if (visibleCells.isEmpty()) {
			return;
		}
		ObservableList<SimpleTableColumn<T>> visibleColumns = tableRow.getVisibleColumns();
		// With visible cells but no visible columns, the base skin's layout is used instead of
		// column positions.
		if (visibleColumns.isEmpty()) {
			super.layoutChildren(x, y, w, h);
			return;
		}

		SimpleTableRowSkin.layoutCells(visibleCells, x, snappedTopInset(), h);
	}

	public PaginatedTableRow<T> getTableRow() {
		return tableRow;
	}

	public Collection<SimpleTableCell<T>> getCells() {
		// Returns the map's live values, including the cells of hidden columns.
		return allCells.values();
	}

}
