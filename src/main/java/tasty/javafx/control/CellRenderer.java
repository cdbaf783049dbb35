package tasty.javafx.control;

/**
 * Could be implemented to be use in a custom virtual flow for collection views
 * specifying a custom render region (e.g. header, footer, etc. of a data set).
 */
public interface CellRenderer<T> {

	/**
	 * Will be called after renderer was created. Creates and initializes the
	 * sub controls required to render a cell.
	 */
	void setUpRenderer();

	/**
	 * Returns the current data record.
	 */
	T getItem();

	/**
	 * Will be called if the cell the renderer is used for receives a new data
	 * record and / or index. (Indexes are ignored in header/footer of table
	 * views.)
	 */
	void updateItem(int index, T item);

	/**
	 * Will be called to clean up (tear down) the renderer. After tearing it
	 * down it should be ready for garbage collection.
	 */
	void tearDownRenderer();
}
