/*
 * Table skin that uses a paginated virtual flow, header and footer, casting the skinnable to
 * PaginatedTableView each time one is built; a skinnable of another type fails with a
 * ClassCastException at that point. Header and footer are created on first request and cached in
 * the inherited fields.
 */
package tasty.javafx.control;

import javafx.scene.control.skin.VirtualFlow;

public class BasePaginatedTableViewSkin<T> extends BaseSimpleTableViewSkin<T> {

	public BasePaginatedTableViewSkin(final SimpleTableView<T> tableView) {
		super(tableView);
	}

	/*
	 * Methods (factory)
	 */

	@Override
	protected VirtualFlow<CollectionCell<T>> createVirtualFlow() {
		return new PaginatedTableVirtualFlow<>((PaginatedTableView<T>) getSkinnable());
	}

	/*
	 * Methods (header/footer)
	 */

	@Override
	protected SimpleTableRow<T> getHeaderRow() {
		if (null == header) {
			header = new PaginatedTableHeaderRow<>((PaginatedTableView<T>) getSkinnable());
		}
		return header;
	}

	@Override
	protected SimpleTableRow<T> getFooterRow() {
		if (null == footer) {
			// createFooter is protected, so overriding it changes which footer row is built while
			// the caching here stays in place.
			footer = createFooter();
		}
		return footer;
	}

	protected PaginatedTableFooterRow<T> createFooter() {
		return new PaginatedTableFooterRow<>((PaginatedTableView<T>) getSkinnable());
	}
}
