package tasty.javafx.control;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.Skin;
import javafx.scene.control.skin.CellSkinBase;

/**
 * IndexedCell with convenience methods to update index and item together.
 * 
 * @param <T>
 */
public class SimpleIndexedCell<T> extends IndexedCell<T> {

	/**
	 * Marks the cell as empty.
	 */
	public void setEmpty() {
		updateItem(null, true);
	}

	/**
	 * Updates this cell to use the given index and item. The item can be null.
	 */
	public void updateItem(int index, T item) {
		updateIndex(index);
		// The index is set before the item so listeners that react to the item already see the new
		// index.
		updateItem(item, false);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new CellSkinBase<>(this);
	}
}
