/*
 * An immutable pair of the dragged cell's index and the target index, built by the drop handler.
 */
package tasty.javafx.control;

public class DragAndDropData {
  private final int sourceIndex;
  private final int dropIndex;

  public DragAndDropData(int sourceIndex, int dropIndex) {
    this.sourceIndex = sourceIndex;
    this.dropIndex = dropIndex;
  }

  public int getSourceIndex() {
    return sourceIndex;
  }

  public int getDropIndex() {
    return dropIndex;
  }
}
