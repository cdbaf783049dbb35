package tasty.javafx.control;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;

public class PaginatedTableVirtualFlow<T> extends SimpleTableVirtualFlow<T> {
	private final PaginatedTableView<T> tableView;

	private final ListChangeListener<SimpleTableColumn<T>> columnsChanged = this::handleColumnsChanged;

	private final WeakListChangeListener<SimpleTableColumn<T>> weakColumnsChanged = new WeakListChangeListener<>(columnsChanged);

	/**
	 * The fixed columns which fit into the viewport, as laid out by {@link #calculateColumnWidths(double)}.
	 */
	private final List<SimpleTableColumn<T>> visibleFixedColumns = new ArrayList<>();

	/**
	 * All column pages. Each page is tried to contain as many columns as possible. The remaining width of a page is distributed
	 * over its columns.
	 */
	protected final List<List<SimpleTableColumn<T>>> columnPages = new ArrayList<>();

	private final SimplePagination pagination;

	public PaginatedTableVirtualFlow(PaginatedTableView<T> tableView) {
		super(tableView);
		this.tableView = tableView;
		this.pagination = tableView.getSimplePagination();

		tableView.getFixedColumns().addListener(weakColumnsChanged);
		tableView.getColumns().addListener(weakColumnsChanged);
		pagination.currentIndexProperty().addListener((observable, oldValue, newValue) -> handleCurrentIndexChanged());
	}

	SimplePagination getPagination() {
		return pagination;
	}

	/**
	 * Rebuilds the visible list as the fitting fixed columns followed by the current page, keeping
	 * the unchanged leading prefix so those cells are not rebuilt.
	 */
	private void handleCurrentIndexChanged() {
		// Determine which fixed columns were already removed to maintain the proper order
		ObservableList<SimpleTableColumn<T>> visibleColumns = tableView.visibleColumns;
		int toIndex = PaginatedTableUtil.firstDifferentIndex(visibleColumns, visibleFixedColumns);

		// Example: visible [f1,f2,p1] and fixed [f1,f2] gives 2, so only p1 is dropped and then
		// the new page is added.
		visibleColumns.remove(toIndex, visibleColumns.size());
		if (toIndex < visibleFixedColumns.size()) {
			visibleColumns.addAll(visibleFixedColumns.subList(toIndex, visibleFixedColumns.size()));
		}

		int currentIndex = pagination.getCurrentIndex();
		if (currentIndex >= columnPages.size()) {
			return; // nothing to do
		}

		List<SimpleTableColumn<T>> nextColumns = columnPages.get(currentIndex);
		visibleColumns.addAll(nextColumns);
	}

	private void handleColumnsChanged(final ListChangeListener.Change<? extends SimpleTableColumn<T>> event) {
		// NaN makes the next layout recompute the pages.
		lastViewportWidth = Double.NaN;
		requestLayout();
		pagination.setCurrentIndex(0);
	}

	@Override
	protected void calculateColumnWidths(final double totalWidth) {
		ObservableList<SimpleTableColumn<T>> fixedColumns = tableView.getFixedColumns();

		visibleFixedColumns.clear();
		double totalFixedWidth = PaginatedTableUtil.applyFixedColumns(this, totalWidth, fixedColumns, visibleFixedColumns);

		double paginatedWidth = totalWidth - totalFixedWidth;

		columnPages.clear();

		// cannot display paginated columns at all
		if (visibleFixedColumns.size() != fixedColumns.size() || paginatedWidth < 1) {
			pagination.setCount(0);
			showFirstPage();
			return;
		}

		updateColumnPages(totalWidth, totalFixedWidth, tableView.getColumns());
		pagination.setCount(columnPages.size());
		showFirstPage();
	}

	private void showFirstPage() {
		// Setting an index that is already current fires no change, so the update is called by
		// hand.
		if (pagination.getCurrentIndex() == 0) {
			// if index is already the first index simulate the change in order to update the table columns
			handleCurrentIndexChanged();
		} else {
			pagination.setCurrentIndex(0);
		}
	}

	protected void updateColumnPages(final double totalWidth, final double totalFixedWidth,
			final List<SimpleTableColumn<T>> allColumns) {
		List<SimpleTableColumn<T>> currentPage = new ArrayList<>();

		double x = totalFixedWidth; // layoutX
		for (SimpleTableColumn<T> column : allColumns) {

			double colWidth = column.getPrefWidth();

			// A column that does not fit starts a new page once the current one holds a column. A
			// column wider than the page still gets a page of its own.
			if (x + colWidth > totalWidth && !currentPage.isEmpty()) {
				PaginatedTableUtil.distributeLeftOverWidth(this, currentPage, totalFixedWidth, totalWidth, x);
				columnPages.add(currentPage);
				currentPage = new ArrayList<>();
				// The new page starts right after the fixed columns, with this column already
				// counted.
				x = totalFixedWidth + colWidth;
			} else { // remaining
				x += colWidth;
			}
			currentPage.add(column);
		}

		if (!currentPage.isEmpty()) {
			PaginatedTableUtil.distributeLeftOverWidth(this, currentPage, totalFixedWidth, totalWidth, x);
			columnPages.add(currentPage);
		}
	}

}
