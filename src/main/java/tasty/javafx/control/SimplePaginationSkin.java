/*
 * Lays out a previous button, the page indicators and a next button in one row, separated by fixed
 * padding. The indicators come from a CollectionRenderingAdapter fed with the list of page
 * indices, and that list is rebuilt whenever the count changes. Changes to index and count also
 * decide which arrow buttons show. The buttons step the control through selectPrevious and
 * selectNext. The control is visible only while it has more than one page, a binding that dispose
 * releases.
 */
package tasty.javafx.control;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;

import tasty.icon.GlyphiconsHalflingsIcon;
import tasty.javafx.control.model.SimplePaginationBehavior;
import tasty.javafx.icon.IconButton;
import tasty.javafx.util.CollectionRenderingAdapter;
import tasty.javafx.util.DimensionsUtil;
import tasty.javafx.util.NodeUtil;

public class SimplePaginationSkin extends SkinBase<SimplePagination> {

	private final IconButton prevButton = NodeUtil.addStyleClass(IconButton.with(GlyphiconsHalflingsIcon.CHEVRON_LEFT), "simple-pagination-prev");
	private final IconButton nextButton = NodeUtil.addStyleClass(IconButton.with(GlyphiconsHalflingsIcon.CHEVRON_RIGHT), "simple-pagination-next");

	private final CollectionRenderingAdapter<Integer, SimplePagination.PageIndicator, SimplePagination> adapter;

	private final SimplePagination control;
	private final SimplePaginationBehavior behavior;

	public SimplePaginationSkin(SimplePagination control) {
		super(control);

		this.control = control;
		this.behavior = new SimplePaginationBehavior(control);

		// add nav listener
		prevButton.setOnAction((ActionEvent event) -> {
			// The action is consumed only when the index moved; at either end it is left
			// unconsumed.
			if (control.selectPrevious()) {
				event.consume();
			}
		});
		nextButton.setOnAction((ActionEvent event) -> {
			if (control.selectNext()) {
				event.consume();
			}
		});

		// add buttons
		getChildren().addAll(prevButton, nextButton);

		// setup center data 
		adapter = new CollectionRenderingAdapter<>(control, getChildren(), 10, control.getCellFactory());

		// decide wether to show or not
		control.visibleProperty().bind(Bindings.greaterThan(control.countProperty(), 1));

		// add listeners, which dispose takes off again
		registerChangeListener(control.currentIndexProperty(), observable -> {
			updateButtonVisibility();
		});
		registerChangeListener(control.countProperty(), observable -> {
			// A new source list is built on every count change instead of editing the old one in
			// place.
			adapter.setSource(createIndicies(control.getCount()));
			updateButtonVisibility();
		});
		// The listeners only see later changes: take the count and index the control has now.
		adapter.setSource(createIndicies(control.getCount()));
		updateButtonVisibility();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		super.dispose();
		behavior.dispose();
		// Releasing the visibility binding lets the control's visible property be set again once
		// this skin is gone.
		control.visibleProperty().unbind();
	}

	/*
	 * Utility method - set new button visibility (shown / hidden)
	 */
	public void updateButtonVisibility() {
		// Fewer than two pages hides both arrows; otherwise each arrow hides at its own end. With
		// 5 pages, index 0 hides only previous and index 4 hides only next.
		if (control.getCount() < 2) {
			prevButton.setVisible(false);
			nextButton.setVisible(false);
			return;
		}

		int index = control.getCurrentIndex();
		prevButton.setVisible(index > 0);
		nextButton.setVisible(index < control.getCount() - 1);
	}

	public static ObservableList<Integer> createIndicies(int size) {
		// Fewer than two pages, including zero or negative sizes, gives the empty list, so no
		// indicators are shown; size 4 gives 0, 1, 2, 3.
		if (size < 2) {
			return FXCollections.emptyObservableList();
		}
		List<Integer> indicies = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			indicies.add(i);
		}
		return FXCollections.observableList(indicies);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
		final double padding = DimensionsUtil.PADDING;
		// Matches layoutChildren: each indicator is followed by padding, so n indicators add n+1
		// paddings between the two buttons, plus the left and right insets.
		double width = leftInset + prevButton.prefWidth(height) + padding;
		for (Node node : adapter.getManagedChildren()) {
			width += node.prefWidth(height) + padding;
		}
		width += nextButton.prefWidth(height);
		return width + rightInset;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
		return DimensionsUtil.ROW_HEIGHT; // TODO scale on css changes
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
		final double padding = DimensionsUtil.PADDING;
		double x = contentX;

		// prev button
		double prevWidth = prevButton.prefWidth(contentHeight);
		// Every node gets the full content height and its own preferred width for that height; x
		// runs left to right and does not depend on contentWidth.
		prevButton.resizeRelocate(x, contentY, prevWidth, contentHeight);

		x += prevWidth + padding;

		// center items
		for (Node node : adapter.getManagedChildren()) {
			double nodeWidth = node.prefWidth(contentHeight);
			node.resizeRelocate(x, contentY, nodeWidth, contentHeight);
			x += nodeWidth + padding;
		}

		// next button
		double nextWidth = nextButton.prefWidth(contentHeight);
		nextButton.resizeRelocate(x, contentY, nextWidth, contentHeight);
	}
}
