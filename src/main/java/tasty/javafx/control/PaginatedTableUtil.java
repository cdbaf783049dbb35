package tasty.javafx.control;

import java.util.List;

import javafx.scene.layout.Region;

public final class PaginatedTableUtil {
	private PaginatedTableUtil() {
	}

	/**
	 * Calculates the first index at which the given elements are different.
	 */
	public static <T> int firstDifferentIndex(final List<T> left, final List<T> right) {
		int index = 0;

		// Example: [a,b,c] against [a,b] gives 2; [a,x] against [a,b] gives 1.
		for (T leftItem : left) {
			if (index < right.size()) {
				T rightItem = right.get(index);
				if (leftItem != rightItem) { // comparing by identity
					return index;
				}
				index++;
			} else { // left is longer than right
				return index;
			}
		}

		return index;
	}

	public static <T> void distributeLeftOverWidth(Region target, List<SimpleTableColumn<T>> currentPage, double totalFixedWidth,
			double totalWidth, double currentWidth) {
		// Negative leftover width shrinks the columns. An empty page divides by zero but never
		// runs its loop.
		double leftOverWidth = totalWidth - currentWidth;
		// Example: 90 left over on 3 columns adds 30 to each.
		double columnAdjustment = leftOverWidth / currentPage.size();

		double x = totalFixedWidth; // layoutX
		for (SimpleTableColumn<T> column : currentPage) {

			double prefWidth = column.getPrefWidth();
			double colWidth = prefWidth + columnAdjustment;

			column.setLayoutX(target.snapPositionX(x));
			x += colWidth;

			// Only the last column can go past totalWidth, and then it is cut to end exactly at
			// totalWidth.
			if (x > totalWidth) {
				// if needed adjust last column width due to rounding
				double correctedWidth = colWidth - x + totalWidth;
				column.setWidth(target.snapSizeX(correctedWidth));
			} else {
				column.setWidth(target.snapSizeX(colWidth));
			}
		}
	}

	/**
	 * Lays out the fixed columns that fit into the given width and returns their total width.
	 *
	 * @param visibleColumns Will be updated with the visible fixed columns. Items will only be added but never removed.
	 */
	public static <T> double applyFixedColumns(Region target, double totalWidth, List<SimpleTableColumn<T>> fixedColumns,
			List<SimpleTableColumn<T>> visibleColumns) {
		double widthAcc = 0;
		for (SimpleTableColumn<T> fixed : fixedColumns) {
			double colWidth = fixed.getPrefWidth();
			// Stops at the first fixed column that does not fit, even if later ones would fit.
			if (widthAcc + colWidth > totalWidth) {
				break;
			}

			fixed.setLayoutX(target.snapPositionX(widthAcc));
			fixed.setWidth(target.snapSizeX(colWidth));
			widthAcc += colWidth;
			visibleColumns.add(fixed);
		}
		return widthAcc;
	}
}
