/*
 * Skin base for Labeled controls that pins the control to one cell size. Min, pref and max width
 * all return DimensionsUtil.COLUMN_WIDTH, and all three heights return DimensionsUtil.ROW_HEIGHT,
 * whatever the other dimension or the insets are. Because min equals max, a parent layout can
 * neither stretch nor shrink the control. No children are added here.
 */
package tasty.javafx.control;

import javafx.scene.control.Labeled;
import javafx.scene.control.SkinBase;

import tasty.javafx.util.DimensionsUtil;

public class BaseFixedLabeledSkinBase<T extends Labeled> extends SkinBase<T> {

	protected BaseFixedLabeledSkinBase(final T control) {
		super(control);
	}

	@Override
	protected double computeMinWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		// Insets are not added, so padding takes space from the fixed width instead of enlarging
		// it.
		return DimensionsUtil.COLUMN_WIDTH;
	}

	@Override
	protected double computeMinHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		// The same holds for height: the insets come out of ROW_HEIGHT.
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
