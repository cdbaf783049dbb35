/*
 * A cell whose text is the item run through a formatter function, with a fixed message shown when
 * there is no item.
 */
package tasty.javafx.control;

import java.util.function.Function;

public class SimpleTableFormattedCell<T> extends SimpleTableCell<T> {

    private final Function<T, String> formatter;

    private final String emptyMessage;

    public static <T> SimpleTableFormattedCell<T> with(Function<T, String> formatter) {
        return new SimpleTableFormattedCell<T>(formatter, "");
    }

    public static <T> SimpleTableFormattedCell<T> with(Function<T, String> formatter, String emptyMessage) {
        return new SimpleTableFormattedCell<T>(formatter, emptyMessage);
    }

    /**
     * The formatter is only ever applied to non-null items.
     */
    public SimpleTableFormattedCell(Function<T, String> formatter, String emptyMessage) {
        this.formatter = formatter;
        this.emptyMessage = emptyMessage;
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        // Every update formats again, so a mutated item shows its new text when its row refreshes.
        super.updateItem(item, empty);

        // A null item shows emptyMessage whether or not the cell is flagged empty; the
        // with(formatter) factory passes "" for this message.
        if( item == null) {
            setText(emptyMessage);
        } else {
            setText(formatter.apply(item));
        }
    }
}
