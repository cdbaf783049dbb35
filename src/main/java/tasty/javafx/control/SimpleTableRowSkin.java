/*
 * A row skin that keeps one cell per table column. A listener on the table's column list adds and
 * removes cells. A second listener on the cells list copies every change into the skin's children.
 * Cells get the row index again when the row receives ITEM_UPDATED, or when the index changes
 * while the row is empty. Layout places each cell at its column's layoutX and width, and the row
 * height is fixed at DimensionsUtil.ROW_HEIGHT.
 */
package tasty.javafx.control;

import java.util.List;
import java.util.function.Function;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.control.skin.CellSkinBase;

import tasty.javafx.event.CollectionViewEvent;
import tasty.javafx.util.DimensionsUtil;

public class SimpleTableRowSkin<T> extends CellSkinBase<SimpleTableRow<T>> {

	private final SimpleTableRow<T> tableRow;

	protected final ObservableList<SimpleTableCell<T>> cells = FXCollections.observableArrayList();

	/**
	 * Within each change, removals are handled before additions, so a replaced column first loses
	 * its old cell and then gets a new one.
	 */
	private final ListChangeListener<SimpleTableColumn<T>> columnListChangeListener = c -> {
        while (c.next()) {
            if (c.wasRemoved()) {
                removeColumns(c.getRemoved());
            }
            if (c.wasAdded()) {
                addColumns(c.getAddedSubList());
            }
        }
    };

	/**
	 * Wrapped as weak so the table's column list does not keep this skin alive; the strong
	 * listener field keeps it working for the skin's own lifetime.
	 */
	private final WeakListChangeListener<SimpleTableColumn<T>> weakColumnChangeListener = new WeakListChangeListener<>(columnListChangeListener);

    private final ListChangeListener<SimpleTableCell<T>> cellListChangeListener = c -> {
        while (c.next()) {
            if (c.wasRemoved()) {
                getChildren().removeAll(c.getRemoved());
            }
            if (c.wasAdded()) {
                getChildren().addAll(c.getAddedSubList());
            }
        }
    };

	public SimpleTableRowSkin(SimpleTableRow<T> control) {
		super(control);

		this.tableRow = control;

        initializeColumns();

        // An ITEM_UPDATED event pushes the current index to every cell again, so the cells redraw
        // for an item that changed in place.
        control.addEventHandler(CollectionViewEvent.ITEM_UPDATED, event -> requestCellUpdate());

        // An index change calls requestCellUpdate only while the row is empty.
        registerChangeListener(control.indexProperty(), e -> {
            if (getSkinnable().isEmpty() ) {
                requestCellUpdate();
            }
        });
	}

    private void initializeColumns() {
        // Added before addColumns, so the cells for the initial columns also become children.
        cells.addListener(cellListChangeListener);

        ObservableList<SimpleTableColumn<T>> columns = getColumns();
        columns.addListener(weakColumnChangeListener);

        addColumns(columns);
	}

	protected ObservableList<SimpleTableColumn<T>> getColumns() {
		return tableRow.getColumns();
	}

	protected SimpleTableView<T> getTable() {
		return tableRow.getTableView();
	}

    private <C extends SimpleTableColumn<? super T>> void removeColumns(List<C> removed) {
        for (SimpleTableColumn<? super T> column : removed) {
            removeColumn(column);
        }
    }

    private void removeColumn(SimpleTableColumn<? super T> column) {
        // Finds the cell bound to this exact column instance; get() throws NoSuchElementException
        // if no cell matches.
        SimpleTableCell<T> cell = cells.stream().filter(c -> column == c.getTableColumn()).findFirst().get();
        cells.remove(cell);
        cell.updateTableView(null);
        cell.updateTableColumn(null);
        cell.updateTableRow(null);
    }

	private <C extends SimpleTableColumn<T>> void addColumns(List<C> added) {
        for (SimpleTableColumn<T> column : added) {
            addColumn(column);
        }
	}

	private void addColumn(SimpleTableColumn<T> column) {
		// Giving the column its table first means cells built below can already resolve
		// getCellValue.
		column.setTableView(getTable());
		SimpleTableCell<T> cell = createCell(column);
        // Every new cell starts at index 0, whatever the row's current index is.
        cell.updateIndex(0);
		cells.add(cell);
	}

	protected SimpleTableCell<T> createCell(SimpleTableColumn<T> column) {
		Function<SimpleTableColumn<T>, SimpleTableCell<T>> cellFactory = column.getCellFactory();
		SimpleTableCell<T> cell = cellFactory.apply(column);
		cell.updateTableColumn(column);
		cell.updateTableView(getTable());
		cell.updateTableRow(getSkinnable());
		return cell;
	}

	protected void updateCell(SimpleTableCell<T> cell, SimpleTableRow<T> row) {
		cell.updateTableRow(row);
	}

	/**
	 * Passes the row's own index to every cell; each cell can then look up its value through its
	 * column.
	 */
	private void requestCellUpdate() {
        int newIndex = getSkinnable().getIndex();
	    int max = cells.size();
		for (int i = 0; i < max; i++) {
			SimpleTableCell<T> cell = cells.get(i);
			cell.updateIndex(newIndex);
		}
	}

    @Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
    	// A preferred width of 0 leaves the row's width to its container.
    	return 0;
	}

    @Override
	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computeMinHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computeMaxHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {

        // Skips layout while there are no cells yet.
        if( cells.isEmpty()) {
            return;
        }

		ObservableList<SimpleTableColumn<T>> columns = getColumns();
		// With no columns, the base CellSkinBase layout is used instead of column positions.
		if(columns.isEmpty()) {
            super.layoutChildren(x, y, w, h);
            return;
        }
		layoutCells(cells, x, snappedTopInset(), h);
    }

	/**
	 * Example: with a row x of 0, a column at layoutX 120 and width 80 gets its cell at x 120 with
	 * width 80. Widths come only from the column and ignore the row's width.
	 */
	protected static <T> void layoutCells(List<SimpleTableCell<T>> cells, double x, double topInset, double h) {
		for (SimpleTableCell<T> tableCell : cells) {
			SimpleTableColumn<T> tableColumn = tableCell.getTableColumn();
			tableCell.resizeRelocate(x + tableColumn.getLayoutX(), topInset, tableColumn.getWidth(), h);
		}
	}

}
