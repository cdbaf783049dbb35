/*
 * Cell for a CollectionView that derives its item from its index. Each updateIndex call looks up
 * the item in the view's list and applies it, or marks the cell empty when the view, the list or a
 * valid index is missing. The view comes from a property set from outside; until it is set, every
 * cell is empty. An ITEM_UPDATED event is fired only when the item or the empty state actually
 * changes.
 */
package tasty.javafx.control;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Skin;

import tasty.javafx.event.CollectionViewEvent;

public class CollectionCell<T> extends IndexedCell<T> {

	public CollectionCell() {
		super();
	}

	/*-
	 * Update
	 */

	/**
	 * Updates the cell according to its currently held index.
	 */
	protected void updateItemByIndex() {
		final CollectionView<T> collectionView = getCollectionView();
		final ObservableList<T> items = null == collectionView ? null : collectionView.getItems();

		final int index = getIndex();
		// A count of -1 when there is no list makes every index fail the bounds check. Example:
		// with 3 items, indexes 0 to 2 get an item, while 3 or -1 leave the cell empty.
		final int count = null == items ? -1 : items.size();
		// Check valid bounds.
		final boolean valid = null != items && index > -1 && index < count;
		if (valid) {
			final T item = items.get(index);
			updateCell(item, false);
		}
		else {
			updateCell(null, true);
		}
	}

	/**
	 * Updates the cached item and the empty state and fires an item update
	 * event if either changed.
	 */
	protected void updateCell(final T item, final boolean empty) {
		// The item is compared by reference, so an equal but different object still updates the
		// cell, while the same object at a new index fires nothing.
		if ((empty != isEmpty()) || (item != getItem())) {
			updateItem(item, empty);
			// The event carries getItem() after the update, which is null for an empty cell.
			fireEvent(new CollectionViewEvent<T>(CollectionViewEvent.ITEM_UPDATED, this, getItem()));
		}
	}

	@Override
	public void updateIndex(final int index) {
		// The superclass call runs first so that getIndex() already returns the new index inside
		// updateItemByIndex.
		super.updateIndex(index);
		updateItemByIndex();
	}

	/*
	 * Look up
	 */

	private final ObjectProperty<CollectionView<T>> collectionView = new SimpleObjectProperty<>(this, "collectionView");

	public CollectionView<T> getCollectionView() {
		return collectionView.get();
	}

	public ObjectProperty<CollectionView<T>> collectionViewProperty() {
		return collectionView;
	}

	public void setCollectionView(final CollectionView<T> collectionView) {
		this.collectionView.set(collectionView);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new CollectionCellSkin<>(this);
	}
}
