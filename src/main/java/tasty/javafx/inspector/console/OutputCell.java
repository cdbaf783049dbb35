/*
 * Shows one console output entry by binding the cell's text to the entry's observable value, so a
 * writable result updates its line in place. Text wraps within the console's width.
 */
package tasty.javafx.inspector.console;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.ListCell;

class OutputCell extends ListCell<ObservableValue<String>> {

    public OutputCell(final ConsoleView consoleView) {
        setWrapText(true);
        setFont(ConsoleView.OUTPUT_FONT);
        // TODO: Should depend on scrollbar width as well, really!
        maxWidthProperty().bind(consoleView.widthProperty());
    }

    @Override
    protected void updateItem(final ObservableValue<String> item,
            final boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused for other items, and setting a bound property throws, so the binding is
        // removed before the text is cleared.
        if (null == item || empty) {
            if (textProperty().isBound()) {
                textProperty().unbind();
            }
            setText(null);
        } else {
            // Binding replaces any earlier binding, so a reused cell follows its new item.
            textProperty().bind(item);
        }
    }
}
