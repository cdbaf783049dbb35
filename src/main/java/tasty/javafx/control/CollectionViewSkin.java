package tasty.javafx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.geometry.Dimension2D;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.skin.VirtualContainerBase;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

/**
 * Skin implementation for a {@link CollectionView}.
 *
 * @param <T> the View data class
 */
public class CollectionViewSkin<T extends Object> extends VirtualContainerBase<CollectionView<T>, CollectionCell<T>> {

  public static final String EMPTY_MESSAGE = "No items to show";

  /**
   * {@link ChangeListener} instance that listens for the {@link CollectionView.itemsProperty} property
   */
  private final ChangeListener<ObservableList<T>> itemsChangedListener = (observable, oldVal, newVal) -> updateItemsProperty(oldVal, newVal);

  /**
   * VirtualFlow instance used by this Skin implementation
   */
  private final CollectionViewVirtualFlow<T> cFlow;

  /**
   * Pane to display the placeholder when the CollectionView is empty
   */
  private StackPane placeholderPane;

  /**
   * Node to use as a placeholder
   */
  private Node placeholderNode;

  /**
   * The {@link CollectionView.items} property
   */
  private ObservableList<T> items;

  /**
   * Number of cells that should be created
   */
  private int itemCount = -1;

  /**
   * Whether cells should be rebuilt
   */
  private boolean cellsRebuilt = false;

  /**
   * Whether cells should be reconfigured
   */
  private boolean cellsReconfigured = false;

  /**
   * Event handler that handles changes to the items ObservableList
   */
  private final ListChangeListener<T> itemsListener;
  {
    // The listener only marks the count dirty and requests layout; the actual cell count update
    // happens later, so several changes in one pulse cost one update.
    itemsListener = new ListChangeListener<T>() {
      @SuppressWarnings("unchecked")
      @Override
      public void onChanged(ListChangeListener.Change<? extends T> c) {
        // scan the changes for a replacement or a removal of the whole content
        while (c.next()) {
          // A replacement refreshes only the affected indices in place; break stops scanning
          // further sub-changes, so later parts of the same change are not inspected.
          if (c.wasReplaced()) {
            // don't add or remove anything; just refresh the cell
            for (int i = c.getFrom(); i < c.getTo(); i++)
              cFlow.setCellDirty(i);
            break;
          } else if (c.getRemovedSize() == itemCount) {
            // looks like the entire content has changed
            itemCount = 0;
            // Zeroing the count makes the next updateItemCount see oldCount 0 and rebuild all
            // cells instead of reconfiguring them.
            break;
          }
        }
        markItemCountDirty();
        getSkinnable().requestLayout();
      }
    };
  }

  /**
   * Weak listener for changes to the items ObservableList
   */
  private final WeakListChangeListener<T> weakItemsListener = new WeakListChangeListener<>( itemsListener );

  /**
   * The scroll-to-center handler, the initial items and the VirtualFlow settings are set here;
   * later property changes reach the flow only through the listeners registered at the end.
   */
  public CollectionViewSkin(CollectionView<T> collectionView) {
    super(collectionView);
    cFlow = (CollectionViewVirtualFlow<T>) getVirtualFlow();
    collectionView.addEventHandler(ScrollToEventUtil.scrollToCenterIndex(), event -> {
      // force a layout pass so that the viewport size is current
      super.layoutChildren(0, 0, 0, 0);

      // Example: 10 visible cells and target 23 gives half 5.0, so the top index is 18 and the
      // target sits near the middle; targets below 5 scroll to the top.
      final int targetIndex = event.getScrollTarget();
      // Depends on a positive fixed cell size; with 0 the count is infinite and every target
      // scrolls to 0.
      final double visibleCellCount = visibleCellCount();
      final double halfVisibleCellCount = visibleCellCount / 2;
      if (targetIndex < halfVisibleCellCount)
        getVirtualFlow().scrollToTop(0);
      else
        getVirtualFlow().scrollToTop((int) (targetIndex - halfVisibleCellCount));
    });

    // set items
    updateItemsProperty(null, collectionView.getItems());

    // connect to VirtualFlow's properties
    cFlow.setId("virtual-flow");
    cFlow.setPannable(collectionView.isPannable());
    cFlow.setVertical(Orientation.VERTICAL == collectionView.getOrientation());
    cFlow.setFocusTraversable(collectionView.isFocusTraversable());
    cFlow.setFixedCellSize(collectionView.getFixedCellSize());

    // set cell factory
    cFlow.setCellFactory(flow -> createCell());

    // add virtual flow to this pane
    getChildren().add(cFlow);

    // Runs after the flow is added so that setCellCount and the placeholder update act on an
    // attached flow.
    updateItemCount();

    // listen to changes
    collectionView.itemsProperty().addListener(new WeakChangeListener<>(itemsChangedListener));
    registerChangeListener(collectionView.orientationProperty(), observable -> getVirtualFlow().setVertical(Orientation.VERTICAL == getSkinnable().getOrientation()));
    registerChangeListener(collectionView.cellFactoryProperty(), observable -> cFlow.recreateCells());
    // A view that gets a parent again needs a fresh layout, since its size and cells may be stale;
    // hidden views skip it.
    registerChangeListener(collectionView.parentProperty(), observable -> {
      if (collectionView.getParent() != null && collectionView.isVisible())
        collectionView.requestLayout();
    });
    registerChangeListener(collectionView.fixedCellSizeProperty(), observable -> cFlow.setFixedCellSize(getSkinnable().getFixedCellSize()));
    registerChangeListener(collectionView.pannableProperty(), observable -> cFlow.setPannable(getSkinnable().isPannable()));
    registerChangeListener(collectionView.placeholderProperty(), observable -> updatePlaceholder());
  }

  public Dimension2D getViewportDimensions() {
    return cFlow.getViewportDimensions();
  }

  public double getViewportLength() {
    return cFlow.getViewportLength();
  }

  public double getViewportBreadth() {
    return cFlow.getViewportBreadth();
  }

  /**
   * Only meaningful with a fixed cell size; the result is fractional, e.g. 250 px over 40 px cells
   * gives 6.25.
   */
  public double visibleCellCount() {
    final double fixedCellSize = getSkinnable().getFixedCellSize();
    final double viewLength = getViewportLength();
    return viewLength / fixedCellSize;
  }

  /**
   * Create a single cell without adding it to the flow of the skin
   *
   * @return an instance of a collection cell
   */
  private CollectionCell<T> createCell() {
    final CollectionView<T> skinnable = getSkinnable();

    final Callback<CollectionView<T>, CollectionCell<T>> cellFactory = skinnable.getCellFactory();
    // Without a cell factory each cell shows String.valueOf of its item.
    final CollectionCell<T> cell = cellFactory == null ?
      CollectionViewUtil.createDefaultCellImpl() : cellFactory.call(skinnable);

    cell.setCollectionView(getSkinnable());
    return cell;
  }

  public int getItemCount() {
    return itemCount;
  }

  /**
   * The null check guards calls made before cFlow is assigned in the constructor.
   */
  protected void updateItemCount() {
    if (null == cFlow)
      return;

    final int oldCount = itemCount;
    final int newCount = null == items ? 0 : items.size();
    itemCount = newCount;

    cFlow.setCellCount(newCount);
    boolean visible = getItemCount() > 0;
    cFlow.setVisible(visible);
    updatePlaceholder();
    // An unchanged count only needs existing cells refilled; a change from an empty list needs a
    // full rebuild, while other size changes rely on setCellCount alone.
    if (oldCount == newCount) {
      cellsReconfigured = true;
    } else {
      if (oldCount == 0) cFlow.rebuildCells();
    }
  }

  @Override
  protected void layoutChildren(double x, double y, double w, double h) {
    super.layoutChildren(x, y, w, h);

    // A rebuild also refreshes content, so it takes precedence and a reconfigure is skipped in the
    // same pass.
    if (cellsRebuilt)
      cFlow.rebuildCells();
    else if (cellsReconfigured)
      cFlow.reconfigureCells();

    cellsRebuilt = false;
    cellsReconfigured = false;

    // Only one of flow or placeholder is laid out; the placeholder stays hidden while the area has
    // no width or height.
    if (getItemCount() > 0) {
      cFlow.resizeRelocate(x, y, w, h);
    } else if (null != placeholderPane) {
      boolean doShow = w > 0 && h > 0;
      placeholderPane.setVisible(doShow);
      placeholderPane.resizeRelocate(x, y, w, h);
    }
  }

  /**
   * Create a new VirtualFlow instance for use in this Skin implementation
   *
   * @return the new VirtualFlow instance
   */
  protected VirtualFlow<CollectionCell<T>> createVirtualFlow() {
    return new CollectionViewVirtualFlow<>(getSkinnable());
  }

  /**
   * Update internal references depending on the new ObservableList instance that
   * is in use as the {@link CollectionView.items} property
   * @param oldVal old ObservableList or null
   * @param newVal new ObservableList or null
   */
  private void updateItemsProperty(ObservableList<T> oldVal, ObservableList<T> newVal) {
    // The same weak listener instance moves between lists so the old list stops notifying this
    // skin and no listener is registered twice.
    if (null != oldVal)
      oldVal.removeListener(weakItemsListener);

    items = newVal;

    if (null != newVal)
      newVal.addListener(weakItemsListener);

    markItemCountDirty();
    getSkinnable().requestLayout();
  }

  public CollectionViewVirtualFlow<T> getCollectionFlow() {
    return cFlow;
  }

  protected void updatePlaceholder() {
    boolean isEmpty = 0 == getItemCount();
    if (isEmpty) {
      // The pane is created lazily on first need and reused; a null placeholder leaves an empty
      // but visible pane.
      placeholderNode = getSkinnable().getPlaceholder();

      if (null != placeholderNode) {
        if (null == placeholderPane) {
          placeholderPane = new StackPane();
          placeholderPane.getStyleClass().add("collection-view-placeholder-pane");
          getChildren().add(placeholderPane);
        }
        placeholderPane.getChildren().setAll(placeholderNode);
      } else if (null != placeholderPane) {
        placeholderPane.getChildren().clear();
      }

      cFlow.setVisible(false);
      if (null != placeholderPane)
        placeholderPane.setVisible(true);
    } else {
      cFlow.setVisible(true);
      if (null != placeholderPane)
        placeholderPane.setVisible(false);
    }
  }

  /**
   * Takes effect on the next layout pass, where it overrides any pending reconfigure.
   */
  public void requestRebuild() {
    cellsRebuilt = true;
    getSkinnable().requestLayout();
  }
}
