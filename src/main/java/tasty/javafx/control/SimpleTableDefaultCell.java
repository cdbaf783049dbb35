package tasty.javafx.control;

/**
 * The cell a {@link SimpleTableColumn} makes by default: it shows the row item as
 * {@code String.valueOf(item)}, and no text when empty or null.
 */
public class SimpleTableDefaultCell<S> extends SimpleTableCell<S> {

	@Override
	protected void updateItem(S item, boolean empty) {
		// Super runs first, so the cell's empty and item state is current before the text changes.
		super.updateItem(item, empty);
		// Clears old text when a reused cell turns empty.
		setText(empty || null == item ? null : String.valueOf(item));
	}
}
