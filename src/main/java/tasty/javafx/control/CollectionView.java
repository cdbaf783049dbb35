package tasty.javafx.control;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollToEvent;
import javafx.scene.control.Skin;
import javafx.util.Callback;

import tasty.javafx.util.DimensionsUtil;

public class CollectionView<T> extends Control {

	/** @see #getItems() */
	private final ListProperty<T> items = new SimpleListProperty<>(this, "items");

	/** @see #getFixedCellSize() */
	private final DoubleProperty fixedCellSize = new SimpleDoubleProperty(this, "fixedCellSize", DimensionsUtil.COLUMN_WIDTH);

	/** @see #getCellFactory() */
	private final ObjectProperty<Callback<CollectionView<T>, CollectionCell<T>>> cellFactory = new SimpleObjectProperty<>(
			this, "cellFactory");

	/** @see #getOrientation() */
	private final ObjectProperty<Orientation> orientation = new SimpleObjectProperty<>(this, "orientation",
			Orientation.HORIZONTAL);

	/** @see #isPannable() */
	private final BooleanProperty pannable = new SimpleBooleanProperty(this, "pannable", true);

	/** @see #isScrollable() */
	private final BooleanProperty scrollable = new SimpleBooleanProperty(this, "scrollable", true);

	/** @see #getPlaceholder() */
	private final ObjectProperty<Node> placeholder = new SimpleObjectProperty<>(this, "placeholderNode");

	/**
	 * Scrolls so that the row with the specified index is centered.
	 *
	 * @param index
	 *            The index of the item to scroll into view.
	 */
	public void scrollToCenter(final int index) {
		// Unlike scrollTo, this uses a custom scroll type, so the skin can center the row rather
		// than align it to the top.
		fireEvent(new ScrollToEvent<>(this, this, ScrollToEventUtil.scrollToCenterIndex(), index));
	}

	/**
	 * Scrolls so that the specified item is centered.
	 *
	 * @param item
	 *            The item to scroll into view.
	 */
	public void scrollToCenter(final T item) {
		// getItems() can be null, since the property starts empty, so calling this before setItems
		// throws NullPointerException. An item not in the list is ignored.
		final int index = getItems().indexOf(item);
		if (index > -1) {
			scrollToCenter(index);
		}
	}

	/**
	 * Scrolls so that the row with the specified index is fully visible.
	 *
	 * @param index
	 *            The index of the item to scroll into view.
	 */
	public void scrollTo(final int index) {
		fireEvent(new ScrollToEvent<>(this, this, ScrollToEvent.scrollToTopIndex(), index));
	}

	/**
	 * Scrolls so that the specified item is fully visible.
	 *
	 * @param item
	 *            The item to scroll into view.
	 */
	public void scrollTo(final T item) {
		// The same null and missing-item rules apply as for scrollToCenter.
		final int index = getItems().indexOf(item);
		if (index > -1) {
			scrollTo(index);
		}
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new CollectionViewSkin<>(this);
	}

	public ObservableList<T> getItems() {
		return items.get();
	}

	public ListProperty<T> itemsProperty() {
		return items;
	}

	public void setItems(final ObservableList<T> items) {
		this.items.set(items);
	}

	public double getFixedCellSize() {
		return fixedCellSize.get();
	}

	public DoubleProperty fixedCellSizeProperty() {
		return fixedCellSize;
	}

	public void setFixedCellSize(final double fixedCellSize) {
		this.fixedCellSize.set(fixedCellSize);
	}

	public Callback<CollectionView<T>, CollectionCell<T>> getCellFactory() {
		return cellFactory.get();
	}

	public ObjectProperty<Callback<CollectionView<T>, CollectionCell<T>>> cellFactoryProperty() {
		return cellFactory;
	}

	public void setCellFactory(final Callback<CollectionView<T>, CollectionCell<T>> cellFactory) {
		this.cellFactory.set(cellFactory);
	}

	/**
	 * Each call to the factory wraps a new node from the supplier in its own cell, so the supplier
	 * must return a fresh instance every time.
	 */
	public <V extends Node & Itemable<T>> void setCellFactory(final Supplier<V> supplier) {
		setCellFactory(collectionView -> CollectionViewUtil.createWrapperCell(supplier));
	}

	public Orientation getOrientation() {
		return orientation.get();
	}

	public ObjectProperty<Orientation> orientationProperty() {
		return orientation;
	}

	public void setOrientation(final Orientation orientation) {
		this.orientation.set(orientation);
	}

	public boolean isPannable() {
		return pannable.get();
	}

	public BooleanProperty pannableProperty() {
		return pannable;
	}

	public void setPannable(boolean pannable) {
		this.pannable.set(pannable);
	}

	public boolean isScrollable() {
		return scrollable.get();
	}

	public BooleanProperty scrollableProperty() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable.set(scrollable);
	}

	public Node getPlaceholder() {
		return placeholder.get();
	}

	public ObjectProperty<Node> placeholderProperty() {
		return placeholder;
	}

	public void setPlaceholder(final Node placeholder) {
		this.placeholder.set(placeholder);
	}
}
