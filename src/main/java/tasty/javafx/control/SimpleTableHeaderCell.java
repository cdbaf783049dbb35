/*
 * A header cell whose text follows its column's text and whose style classes come from the
 * column's header list.
 */
package tasty.javafx.control;

import javafx.collections.ObservableList;

public class SimpleTableHeaderCell<S> extends SimpleTableCell<S> {

    public static final String CSS_CLASS = "simple-table-header-cell";

    public SimpleTableHeaderCell() {

        getStyleClass().add(CSS_CLASS);

        // Runs whenever the cell is assigned a column, including when the column is cleared to
        // null.
        tableColumn.addListener((observable, oldValue, newValue) -> {
            // Unbinding first leaves the text free when the new column is null, instead of still
            // tracking the old column.
            textProperty().unbind();
            if( null != newValue) {
                textProperty().bind(newValue.textProperty());
            }
        });
    }

    /**
     * Header cells use the column's header classes instead of its body classes.
     */
    @Override
    public ObservableList<String> getColumnStyleClass(SimpleTableColumn<S> column) {
        return column.getHeaderStyleClass();
    }
}
