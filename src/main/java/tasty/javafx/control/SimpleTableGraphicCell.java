/*
 * A cell that shows only a node graphic, and that node's item follows the cell's item.
 */
package tasty.javafx.control;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;

public class SimpleTableGraphicCell<T, S extends Node & Itemable<? super T>> extends SimpleTableCell<T> {

    public SimpleTableGraphicCell(S graphic) {
        setGraphic(graphic);
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        // The binding makes the graphic's item follow every item change of the cell without
        // needing an updateItem override.
        graphic.itemProperty().bind(itemProperty());
    }
}
