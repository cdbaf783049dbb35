package tasty.javafx.control;

import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.ScrollEvent;

import tasty.javafx.event.CollectionViewEvent;

/**
 * VirtualFlow implementation for the skin of the {@link CollectionView} component.
 *
 * @param <T> data type of View items
 */
public class CollectionViewVirtualFlow<T extends Object> extends HackedVirtualFlow<CollectionCell<T>> {
  /**
   * default "on scroll" event handler
   */
  private final EventHandler<? super ScrollEvent> onScroll;
  /**
   * the parent CollectionView instance
   */
  private final CollectionView<T> parent;

  /**
   * The scroll bars are shown or hidden from the scrollable property, and the default scroll
   * handler is kept for restoring.
   */
  public CollectionViewVirtualFlow(CollectionView<T> parent) {
    this.parent = parent;

    // remember the default scroll handler, before a view that starts unscrollable drops it
    onScroll = getOnScroll();

    // show/hide scroll bar views
    this.parent.scrollableProperty().addListener((observable, oldValue, newValue) -> {
      if (Objects.equals(oldValue, newValue))
        return;

      updateScrollBarViews(newValue);
    });
    updateScrollBarViews(parent.isScrollable());

    // handle position = 1.0
    positionProperty().addListener((observable, oldValue, newValue) -> {
      final double position = newValue.doubleValue();
      // Reaching exactly 1.0 fires the end-reached event; overshoot is clamped later on the FX
      // thread, and that reset may fire the event once it lands on 1.0.
      if (position == 1.0)
        this.parent.fireEvent(new CollectionViewEvent<>(CollectionViewEvent.SCROLL_REACH_LENGTH_END, this.parent));
      else if (position > 1.0)
        Platform.runLater(() -> setPosition(1.0));
    });
  }

  /**
   * Update the internal scroll bar nodes
   * @param scrollable whether the CollectionView is scrollable
   */
  private void updateScrollBarViews(final boolean scrollable) {
    ObservableList<Node> children = getChildren();
    if (scrollable) {
      // make the flow scrollable
      if (children.contains(getHbar()))
        return;

      children.addAll(getVbar(), getHbar());
      setOnScroll(onScroll);
    } else {
      // make the flow unscrollable
      if (!children.contains(getHbar()))
        return;

      children.removeAll(getVbar(), getHbar());
      // Without a scroll handler, wheel and trackpad scrolling no longer move the flow.
      setOnScroll(null);
    }
  }

  /**
   * These overrides expose the cell operations of the superclass to the skin.
   */
  @Override
  public void recreateCells() {
    super.recreateCells();
  }

  @Override
  public void reconfigureCells() {
    super.reconfigureCells();
  }

  @Override
  public void rebuildCells() {
    super.rebuildCells();
  }

  @Override
  public void requestCellLayout() {
    super.requestCellLayout();
  }

  /**
   * Returns the dimensions of the viewport
   *
   * @return a 2D dimension containing the size across the orientation direction as width and the size along it as the height
   */
  public Dimension2D getViewportDimensions() {
    return isVertical() ?
        new Dimension2D(getWidth(), getHeight()) :
        new Dimension2D(getHeight(), getWidth());
  }

  public double getVBarWidth() {
    ScrollBar vbar = getVbar();
    if (vbar.isVisible())
      return vbar.getWidth();
    else
      return 0;
  }

  /**
   * Pixel offset of the viewport start: e.g. 100 cells of 20 px in a 400 px viewport at position
   * 0.5 gives 0.5 * (2000 - 400) = 800.
   */
  public double getPositionOffsetLength() {
    ObservableList<T> items = parent.getItems();
    if (null == items)
      return 0;

    double position = getPosition();
    double cellSize = parent.getFixedCellSize();

    return position * (cellSize * items.size() - getViewportLength());
  }
}
