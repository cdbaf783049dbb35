/*
 * Shows one cell node per element of an observable item list, laid out at a fixed size along the
 * chosen orientation. Setting the items moves a weak list listener from the old list to the new
 * one. Both that listener and the setter lead to updateItems, which first matches the child count
 * to the item count and then gives every child its item by position. Each cell gets setUpRenderer
 * when created, updateItem on every refresh and tearDownRenderer before removal. Preferred size
 * comes from item count, cell size and gap along the main axis, and from the first managed child
 * across it.
 */
package tasty.javafx.control;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.util.Callback;

import tasty.common.util.CollectionUtil;
import tasty.javafx.util.DimensionsUtil;
import tasty.javafx.util.PseudoUtil;

/**
 * Like TilePane.
 * 
 * @param <T>
 * @param <V>
 */
public class SimpleCollectionPane<T, V extends Node & CellRenderer<T>> extends Region {

	/**
	 * The list whose elements are rendered; replacing it fires the constructor's listener, which
	 * rewires the change listener and rebuilds the cells.
	 */
	private final ObjectProperty<ObservableList<T>> items = new SimpleObjectProperty<>(this, "items");

	/**
	 * Cell extent along the main axis: the preferred-size formulas use it as the cell height when
	 * vertical and as the cell width when horizontal, with gap as the space between neighbouring
	 * cells.
	 */
	private final DoubleProperty fixedCellSize = new SimpleDoubleProperty(this, "fixedCellSize", DimensionsUtil.ROW_HEIGHT);
	private final DoubleProperty gap = new SimpleDoubleProperty(this, "gap", 0d);
	/**
	 * Called once for each cell setupChildren has to create, so it must be set before the pane
	 * needs more cells than it already has.
	 */
	private final ObjectProperty<Callback<SimpleCollectionPane<T, V>, V>> cellFactory = new SimpleObjectProperty<>(this, "cellFactory");

	private final ObjectProperty<Orientation> orientation = new SimpleObjectProperty<>(this, "orientation", Orientation.VERTICAL);

	/**
	 * Strong reference to the handler: the list holds only the weak wrapper, so this field keeps
	 * the handler alive while the pane is reachable, and the list does not keep the pane alive.
	 */
	private final ListChangeListener<T> listChangeListener = this::handleListChange;
	private final WeakListChangeListener<T> weakListChangeListener = new WeakListChangeListener<>(listChangeListener);

	public SimpleCollectionPane() {
		// The old list stops notifying before the new one is subscribed, and subscribing rebuilds
		// the cells for the new value.
		items.addListener((observable, oldValue, newValue) -> {
			unsubscribeItems(oldValue);
			subscribeItems(newValue);
		});
		// The cells are laid out anew when the way they are laid out changes.
		orientation.addListener((observable, oldValue, newValue) -> requestLayout());
		gap.addListener((observable, oldValue, newValue) -> requestLayout());
		fixedCellSize.addListener((observable, oldValue, newValue) -> requestLayout());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void layoutChildren() {
		// Laying out a 'fixed' cell layout.
		FixedLayout fixedLayout = FixedLayout.forOrientation(getOrientation());
		// Only managed children are placed, inside the layout bounds, using the current cell size
		// and gap; the exact placement depends on the FixedLayout chosen for the orientation.
		fixedLayout.layoutChildren(getManagedChildren(), getLayoutBounds(), getFixedCellSize(), getGap());
	}

	/*
	 * Internal utility method - listen on items and handle changes.
	 */
	protected void subscribeItems(ObservableList<T> list) {
		// A null list gets no listener, but updateItems still runs so the cells reflect the new
		// value.
		if (null != list) {
			list.addListener(weakListChangeListener);
		}

		// refresh ui
		updateItems();
	}

	/*
	 * Internal utility method - remove list change listener.
	 */
	protected void unsubscribeItems(ObservableList<T> list) {
		if (null == list) {
			return;
		}

		// Removes the same weak wrapper instance that subscribeItems added, which is why both use
		// this one field.
		list.removeListener(weakListChangeListener);
	}

	/*
	 * Internal utility method - react on {@code list} changes.
	 */
	protected void handleListChange(ListChangeListener.Change<? extends T> change) {
		// this is sub-optimal, but good enough for now.
		updateItems();
	}

	/*
	 * Internal utility method - reacts on any kind of change to the passed
	 * {@code items} collection.
	 */
	protected void updateItems() {
		// Full refresh used for every kind of change: the change details are ignored, surplus
		// cells are removed from the end, missing cells are appended, and then every cell gets the
		// item at its position.
		ObservableList<T> items = getItems();
		List<V> children = getManagedChildren();

		// With no items every managed child is torn down, and the method returns before updating
		// cells or requesting layout.
		if (CollectionUtil.isEmpty(items)) {
			tearDownChildren(children);
			return;
		}
		int childrenCount = children.size();
		int itemCount = items.size();

		// For example, 5 cells and 3 items tear down cells 3 and 4, while 2 cells and 5 items
		// create 3 new cells.
		if (itemCount < childrenCount) {
			tearDownChildren(children.subList(itemCount, childrenCount));
		} else if (itemCount > childrenCount) {
			setupChildren(itemCount - childrenCount);
		}

		// From here on the child count equals the item count, which updateChildren relies on when
		// it advances both iterators together.
		updateChildren(items);
		requestLayout();
	}

	/*
	 * Internal utility method - creates child nodes.
	 */
	private void setupChildren(int count) {
		// Each new cell is prepared with setUpRenderer before it enters the scene graph, and all
		// new cells are added in one addAll, so the children list reports a single change.
		Callback<SimpleCollectionPane<T, V>, V> cellFactory = getCellFactory();

		List<V> newChildren = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			V child = cellFactory.call(this);
			child.setUpRenderer();
			newChildren.add(child);
		}

		getChildren().addAll(newChildren);
	}

	/**
	 * Pairs items and managed children in order and passes each cell its position and item. The
	 * child iterator advances once per item, so there must be at least as many managed children as
	 * items, which updateItems ensures first. withOrderedClasses then runs once over the updated
	 * child list.
	 */
	protected void updateChildren(ObservableList<T> items) {
		Iterator<T> itemIterator = items.iterator();
		List<V> children = getManagedChildren();

		Iterator<V> childIterator = children.iterator();

		int i = 0;
		while (itemIterator.hasNext()) {
			T item = itemIterator.next();
			CellRenderer<T> renderer = childIterator.next();

			renderer.updateItem(i, item);
			i++;
		}

		PseudoUtil.withOrderedClasses(children);
	}

	/*
	 * Internal utility method - removes child nodes.
	 */
	protected void tearDownChildren(List<V> children) {
		// TODO split update logic based on size deltas.
		for (V child : children) {
			// The renderer is torn down while the node is still a child, before it is removed from
			// the children list.
			child.tearDownRenderer();
			getChildren().remove(child);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected double computePrefWidth(double height) {
		switch (getOrientation()) {
			case HORIZONTAL: {
				// items size
				ObservableList<T> items = getItems();
				if (null == items || items.isEmpty()) {
					return 0d;
				}
				// One cell width per item plus a gap between neighbours gives n*(size+gap)-gap;
				// for 3 items, size 20 and gap 5 that is 3*25-5 = 70.
				int cols = items.size();

				// width (square fields)
				return (cols * (getFixedCellSize() + getGap())) - getGap();
			}
			case VERTICAL: {
				// When vertical, the width is the width the first managed cell prefers at the
				// fixed cell height, or 0 when there are no cells.
				Optional<Node> first = getManagedChildren().stream().findFirst();
				if (first.isPresent()) {
					Node node = first.get();
					return node.prefWidth(getFixedCellSize());
				}
				return 0d;
			}
		}
		throw new IllegalStateException("Orientation: " + orientation);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected double computePrefHeight(double width) {
		// Unlike the width, the height adds the top and bottom insets in both orientations.
		Insets insets = getInsets();
		double insetHeight = insets.getTop() + insets.getBottom();
		switch (getOrientation()) {
			case HORIZONTAL: {
				Optional<Node> first = getManagedChildren().stream().findFirst();
				if (first.isPresent()) {
					Node node = first.get();
					// Only the first cell is consulted, at the fixed cell size, so all cells are
					// taken to share its height.
					return insetHeight + node.prefHeight(getFixedCellSize());
				}
				return insetHeight;
			}
			case VERTICAL:
				if (CollectionUtil.isEmpty(getItems())) {
					return insetHeight;
				}
				// Mirrors the horizontal width formula plus insets: 4 items, size 24, gap 2 and no
				// insets give 4*26-2 = 102.
				return insetHeight + (getItems().size() * (getFixedCellSize() + getGap())) - getGap();
		}
		throw new IllegalStateException("Orientation: " + orientation);
	}

	/**
	 * Inverts the n*(size+gap)-gap width formula: adding one gap to the available width means the
	 * last cell needs no trailing gap. Width 70, size 20 and gap 5 give 75/25 = 3; width 69 gives
	 * 74/25 = 2.96, which truncates to 2. If size and gap sum to zero while the width is positive,
	 * the quotient is infinite and the cast yields Integer.MAX_VALUE.
	 */
	public int computeMaxPossibleCells(double prefWidth) {
		double gap = getGap();
		double calcWidth = prefWidth + gap;
		double cellWidth = getFixedCellSize() + gap;
		return (int) (calcWidth / cellWidth);
	}

	// <editor-fold defaultstate="collapsed" desc="getter/setter">

	public ObservableList<T> getItems() {
		return items.get();
	}

	public ObjectProperty<ObservableList<T>> itemsProperty() {
		return items;
	}

	public void setItems(ObservableList<T> items) {
		this.items.set(items);
	}

	public double getFixedCellSize() {
		return fixedCellSize.get();
	}

	public DoubleProperty fixedCellSizeProperty() {
		return fixedCellSize;
	}

	public void setFixedCellSize(double fixedCellSize) {
		this.fixedCellSize.set(fixedCellSize);
	}

	public Callback<SimpleCollectionPane<T, V>, V> getCellFactory() {
		return cellFactory.get();
	}

	public ObjectProperty<Callback<SimpleCollectionPane<T, V>, V>> cellFactoryProperty() {
		return cellFactory;
	}

	public void setCellFactory(Callback<SimpleCollectionPane<T, V>, V> cellFactory) {
		this.cellFactory.set(cellFactory);
	}

	public Orientation getOrientation() {
		return orientation.get();
	}

	public ObjectProperty<Orientation> orientationProperty() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation.set(orientation);
	}

	public double getGap() {
		return gap.get();
	}

	public DoubleProperty gapProperty() {
		return gap;
	}

	public void setGap(double gap) {
		this.gap.set(gap);
	}

	// </editor-fold>
}
