/*
 * Builds and decorates list cells through static helpers. There is a default cell that shows each
 * item's text, and a wrapper cell whose hosted node follows the cell's item. Drag-and-drop
 * handlers carry the dragged cell's index on the dragboard and pass source and drop indices to a
 * caller's consumer. Every decorating method returns the cell it was given, so calls can be
 * chained.
 */
package tasty.javafx.control;

import java.util.function.Consumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyProperty;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.IndexedCell;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.paint.Color;

import tasty.javafx.util.ColorUtil;
import tasty.javafx.util.PseudoUtil;

/**
 * Utility methods for working with the package elements.
 */
public enum CollectionViewUtil {
  $;

  public static final String ITEMS = "ITEMS";
  public static final String ORIENTATION = "ORIENTATION";
  public static final String CELL_FACTORY = "CELL_FACTORY";
  public static final String PARENT = "PARENT";
  public static final String FIXED_CELL_SIZE = "FIXED_CELL_SIZE";
  public static final String PANNABLE = "PANNABLE";
  public static final String PLACEHOLDER = "PLACEHOLDER";

  /**
   * Create an instance of the default cell type
   *
   * @param <T> the View data class
   * @return an instance of the default cell type
   */
  public static <T extends Object> CollectionCell<T> createDefaultCellImpl() {
    return new CollectionCell<T>() {
      @Override
      protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused for other items, so any graphic left from an earlier item is cleared on
        // each update.
        setGraphic(null);
        if (empty) {
          setText(null);
        } else {
          // A null item in a non-empty cell shows the text "null".
          setText(String.valueOf(item));
        }
      }
    };
  }

  /**
   * The node is created once per cell and bound to the cell's item, so it follows the item as the
   * cell is reused; while bound, its item property cannot be set elsewhere.
   */
  public static <T extends Object, V extends Node & Itemable<T>> CollectionCell<T> createWrapperCell(Supplier<V> viewSupplier) {
    CollectionCell<T> cell = new CollectionCell<T>();
    V node = viewSupplier.get();
    cell.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
    cell.setGraphic(node);
    node.itemProperty().bind(cell.itemProperty());
    return cell;
  }

  public static <T extends Object,V extends IndexedCell<T>> V selectable(V cell, ReadOnlyProperty<T> sourceProperty) {
    new PseudoUtil.EqualsBindable<>(cell, PseudoUtil.SELECTED,
        cell.itemProperty(), sourceProperty);

    return cell;
  }

  public static <T extends Object,V extends CollectionCell<T>> V dragAndDroppable(V cell, DataFormat dragMimeType,
                                                                                  Predicate<T> allowDrag, Consumer<DragAndDropData> dropDetailsConsumer) {
    // The default drop index is the list size, so a drop on an empty cell after 5 items gives
    // index 5, the append position.
    return dragAndDroppable(cell, dragMimeType, allowDrag, dropDetailsConsumer,
        () -> cell.getCollectionView().getItems().size());
  }

  public static <T extends Object,V extends IndexedCell<T>> V dragAndDroppable(V cell, DataFormat dragMimeType,
      Predicate<T> allowDrag, Consumer<DragAndDropData> dropDetailsConsumer,
      IntSupplier defaultDropIndexSupplier) {
    cell.setOnDragDetected(event -> {
      // No drag starts for empty cells or for items the predicate rejects.
      if (cell.isEmpty() || !allowDrag.test(cell.getItem())) {
        return;
      }

      Dragboard dragboard = cell.startDragAndDrop(TransferMode.MOVE);
      // Requires the cell to have at least one child to snapshot for the drag image.
      Node node = cell.getChildrenUnmodifiable().get(0);
      SnapshotParameters parameters = new SnapshotParameters();
      parameters.setFill(ColorUtil.withOpacity(Color.GRAY, 0.75));
      dragboard.setDragView(node.snapshot(parameters, null));
      ClipboardContent clipboardContent = new ClipboardContent();
      // Only the index travels, so the consumer must resolve it against the same list.
      clipboardContent.put(dragMimeType, cell.getIndex());
      dragboard.setContent(clipboardContent);
      event.consume();
    });
    cell.setOnDragOver(event -> {
      Dragboard dragboard = event.getDragboard();
      if (!dragboard.hasContent(dragMimeType)) {
        return;
      }

      // The cast assumes the content is the Integer put there on drag start.
      int sourceIndex = (int) dragboard.getContent(dragMimeType);

      // Dropping onto the source cell is never offered.
      if (sourceIndex == cell.getIndex()) {
        return;
      }

      // This marker stays until the drag leaves the cell, where the exit handler clears it.
      cell.pseudoClassStateChanged(PseudoUtil.DROP_ACCEPT, true);
      event.acceptTransferModes(TransferMode.MOVE);
      event.consume();
    });
    cell.setOnDragExited(event -> {
      cell.pseudoClassStateChanged(PseudoUtil.DROP_ACCEPT, false);
    });
    cell.setOnDragDropped(event -> {
      Dragboard dragboard = event.getDragboard();
      if (!dragboard.hasContent(dragMimeType)) {
        return;
      }

      int sourceIndex = (int) dragboard.getContent(dragMimeType);
      int dropIndex = cell.isEmpty() ? defaultDropIndexSupplier.getAsInt() : cell.getIndex();

      // The consumer does the move itself; this handler never changes the list.
      dropDetailsConsumer.accept(new DragAndDropData(sourceIndex, dropIndex));

      event.setDropCompleted(true);
      event.consume();
    });

    return cell;
  }


}
