/*
 * Places the header row at the top and the footer row at the bottom of the content area, then
 * passes the height left between them, moved below the header, to the base skin's layout.
 */
package tasty.javafx.control;

import tasty.javafx.util.DimensionsUtil;

/**
 * A paginated table view.
 *
 * <ul>
 * <li>Fixed columns will appear before the columns.</li>
 * <li>Columns will be paginated so that each page fits into the viewport.</li>
 * </ul>
 *
 */
public class PaginatedTableViewSkin<T> extends BasePaginatedTableViewSkin<T> {
	/**
	 * Height of the header row; the one-argument constructor uses ROW_HEIGHT.
	 */
	private final double headerHeight;

	public PaginatedTableViewSkin(PaginatedTableView<T> tableView) {
		this(tableView, DimensionsUtil.ROW_HEIGHT);
	}

	public PaginatedTableViewSkin(PaginatedTableView<T> tableView, double headerHeight) {
		super(tableView);
		this.headerHeight = headerHeight;
	}

	@Override
	protected void layoutChildren(final double contentX, final double contentY, final double contentWidth,
			final double contentHeight) {
		double collectionHeight = contentHeight;
		double collectionOffset = contentY;

		if (tableView.getShowHeader()) {
			getHeaderRow().resizeRelocate(contentX, collectionOffset, contentWidth, headerHeight);

			collectionHeight -= headerHeight;
			collectionOffset += headerHeight;
		}

		// A footer is laid out only when a footer item exists, and it is always ROW_HEIGHT tall.
		if (null != tableView.getFooterItem()) {
			double footerHeight = DimensionsUtil.ROW_HEIGHT;
			collectionHeight -= footerHeight;
			// With contentY 0, contentHeight 300, a header shown and a row height of 24, the
			// footer sits at y 276 and the collection gets y 24 and height 252.
			getFooterRow().resizeRelocate(contentX, contentHeight - footerHeight + contentY, contentWidth, footerHeight);
		}

		super.layoutChildren(contentX, collectionOffset, contentWidth, collectionHeight);
	}

}
