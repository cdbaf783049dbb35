package tasty.javafx.control;

import javafx.scene.control.skin.CellSkinBase;

public class CollectionCellSkin<T> extends CellSkinBase<CollectionCell<T>> {

	public CollectionCellSkin(final CollectionCell<T> control) {
		super(control);
	}

	@Override
	protected double computeMinWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		// Like the labeled skin base, every size query is fixed at 60 by 30.
		return 60;
	}

	@Override
	protected double computeMinHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return 30;
	}

	@Override
	protected double computePrefWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return 60;
	}

	@Override
	protected double computePrefHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return 30;
	}

	@Override
	protected double computeMaxWidth(final double height, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return 60;
	}

	@Override
	protected double computeMaxHeight(final double width, final double topInset, final double rightInset,
			final double bottomInset, final double leftInset) {
		return 30;
	}
}
