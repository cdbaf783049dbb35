package tasty.javafx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.control.skin.VirtualFlow;

public class BaseSimpleTableViewSkin<T> extends CollectionViewSkin<T> {

	protected final SimpleTableView<T> tableView;

	// Listener on showHeader property.
	private final ChangeListener<Boolean> handleShowHeaderChanged = this::handleShowHeaderChanged;

	// We need a strong reference to the the WeakChangeListener to keep it from being GCed.
	@SuppressWarnings("unused")
	protected final WeakChangeListener<Boolean> weakShowHeaderListener;

	// Listener on footer item property.
	private final ChangeListener<T> handleFooterItemChanged = this::handleFooterItemChanged;

	// We need a strong reference to the the WeakChangeListener to keep it from being GCed.
	@SuppressWarnings("unused")
	protected final WeakChangeListener<T> weakShowFooterListener;

	protected SimpleTableRow<T> header;

	protected SimpleTableRow<T> footer;

	public BaseSimpleTableViewSkin(final SimpleTableView<T> tableView) {
		super(tableView);
		this.tableView = tableView;

		weakShowHeaderListener = new WeakChangeListener<>(handleShowHeaderChanged);
		tableView.showHeaderProperty().addListener(weakShowHeaderListener);

		weakShowFooterListener = new WeakChangeListener<>(handleFooterItemChanged);
		tableView.footerItemProperty().addListener(weakShowFooterListener);

		// Listeners fire only on change, so the initial state has to be applied once by hand.
		initializeHeaderFooter(tableView);
	}

	/**
	 * Creates the virtual flow used to render the table rows.
	 */
	@Override
	protected VirtualFlow<CollectionCell<T>> createVirtualFlow() {
		return new SimpleTableVirtualFlow<>((SimpleTableView<T>) getSkinnable());
	}

	@Override
	public SimpleTableVirtualFlow<T> getCollectionFlow() {
		return (SimpleTableVirtualFlow<T>) super.getCollectionFlow();
	}

	protected void initializeHeaderFooter(final SimpleTableView<T> tableView) {
		// Adding header.
		if (tableView.getShowHeader()) {
			handleShowHeaderChanged(null, null, tableView.getShowHeader());
		}
		// Adding footer.
		if (null != tableView.getFooterItem()) {
			handleFooterItemChanged(null, null, tableView.getFooterItem());
		}
	}

	/*
	 * Header
	 */

	/**
	 * Fires if <code>showHeader</code> property changes. Reacts by adding or
	 * removing header row.
	 */
	protected void handleShowHeaderChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue,
			Boolean newValue) {
		final SimpleTableRow<T> headerRow = getHeaderRow();
		// Calling this with true twice adds the header twice. Callers rely on property changes
		// alternating.
		if (newValue) {
			getChildren().add(headerRow);
		}
		else {
			getChildren().remove(headerRow);
		}
	}

	/*
	 * Footer
	 */

	/**
	 * Fires if <code>footerItem</code> property changes. Reacts by adding or
	 * removing footer row and setting footer item on cell itself.
	 */
	protected void handleFooterItemChanged(ObservableValue<? extends T> observable, T oldValue, T newValue) {
		final SimpleTableRow<T> footerRow = getFooterRow();
		if (null != newValue) {
			// Unlike the header, the footer checks first, because changing from one non-null item
			// to another must only refresh the row.
			if (!getChildren().contains(footerRow)) {
				getChildren().add(footerRow);
			}
			footerRow.updateItem(newValue);
		}
		else {
			getChildren().remove(footerRow);
		}
	}

	/*
	 * Methods (header/footer)
	 */

	protected SimpleTableRow<T> getHeaderRow() {
		if (null == header) {
			header = new SimpleTableHeaderRow<>(tableView);
		}
		return header;
	}

	protected SimpleTableRow<T> getFooterRow() {
		if (null == footer) {
			footer = new SimpleTableFooterRow<>(tableView);
		}
		return footer;
	}

	/*
	 * Layout
	 */

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		super.layoutChildren(x, y, w, h);
		// If no items available, we let the placeholder etc. fill everything
		// out.
		if (getItemCount() < 1) {
			// The superclass layout is overridden here only when the list is empty, so the flow
			// covers the whole area.
			getVirtualFlow().resizeRelocate(x, y, w, h);
		}
	}

	@Override
	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		// Got no items? 0
		if (null == tableView.getItems()) {
			// A null items list gives 0 even when a header or footer is shown.
			return 0;
		}

		// Count items.
		int rowCount = tableView.getItems().size();

		// Adding header and footer if needed.
		if (tableView.getShowHeader()) {
			rowCount++;
		}
		if (null != tableView.getFooterItem()) {
			rowCount++;
		}

		// And calc virtual flow ones with fixed cell size.
		return rowCount * tableView.getFixedCellSize();
	}

	protected double getContentWidth() {
		// Try to derive width of virtual flow because it handles all
		// table-specific horizontal layout constraints.
		double contentWidth = getCollectionFlow().getViewportDimensions().getWidth();

		// Try to derive width of whole pane.
		if (contentWidth <= 0) {
			contentWidth = getSkinnable().getWidth() - (snappedLeftInset() + snappedRightInset());
		}
		// This is clamped so that insets wider than the control never give a negative width.
		return Math.max(0, contentWidth);
	}
}
