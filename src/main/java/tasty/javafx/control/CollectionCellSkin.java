/*
 * Default skin for CollectionCell that gives every cell the same size. Min, pref and max width
 * return DimensionsUtil.COLUMN_WIDTH and all heights return DimensionsUtil.ROW_HEIGHT, ignoring
 * the argument and the insets. Because min equals max, the containing flow cannot resize a cell.
 * Laying out the text and graphic is left to CellSkinBase.
 */
package tasty.javafx.control;

import javafx.scene.control.skin.CellSkinBase;

import tasty.javafx.util.DimensionsUtil;

public class CollectionCellSkin<T> extends CellSkinBase<CollectionCell<T>> {

	public CollectionCellSkin(final CollectionCell<T> control) {
		super(control);
	}

	@Override
	protected double computeMinWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		// Insets are not added, so any padding comes out of the fixed COLUMN_WIDTH.
		return DimensionsUtil.COLUMN_WIDTH;
	}

	@Override
	protected double computeMinHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computePrefWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return DimensionsUtil.COLUMN_WIDTH;
	}

	@Override
	protected double computePrefHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}

	@Override
	protected double computeMaxWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return DimensionsUtil.COLUMN_WIDTH;
	}

	@Override
	protected double computeMaxHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return DimensionsUtil.ROW_HEIGHT;
	}
}
