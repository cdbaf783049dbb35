/*
 * Lays out a column of fixed-height cells, each built by the cell factory, and binds the items of
 * an observable list to them in order. On each layout pass updateChildren first grows or shrinks
 * the number of cells to cover the current height, then doLayout stacks them top-down, or
 * bottom-up in Inverted. Changes to the items property, or to the list itself through a weakly
 * held listener, refill the cells via updateItems. Changes to the fixed cell height only request a
 * new layout, which recomputes the cell count.
 */
package tasty.javafx.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.util.Callback;

import tasty.javafx.util.DimensionsUtil;
import tasty.javafx.util.InsetsHelper;
import tasty.javafx.util.ShapeUtil;

/**
 * A container which can contain only {@link SimpleIndexedCell} and which positions/resizes them vertically.
 * Children are created via a cell factory. Since children use fixed height cells are not resized due to
 * his size. So if the heigth is changed (growing) new children are created, if height got smaller
 * cells are removed. Resizing to zero removes all children.
 * 
 * Since cells are not resized they might be clipped. Since the used clip ensures that the size
 * of the node is is this Region. If For example the height of the node changed from 50 (heigth=1 cell)
 * to 70 (heigth=2 cells) and then to 60 (still heigth=2 cells) the 2nd cell stays unchanged but is clipped.
 * 
 * @param <T> type of the items
 */
public class VerticalClippedCollectionPane<T> extends Region
{
   private final ObjectProperty<ObservableList<T>> items = new SimpleObjectProperty<>(this, "items");
   private final DoubleProperty fixedCellHeight = new SimpleDoubleProperty(this, "fixedCellHeight", DimensionsUtil.ROW_HEIGHT);
   private final Callback<VerticalClippedCollectionPane<T>, SimpleIndexedCell<T>> cellFactory;
   /**
    * Held in a field so it stays reachable as long as this pane does; the list is only given the
    * weak wrapper below, so it cannot keep the pane alive on its own.
    */
   private final ListChangeListener<T> listChangeListener = this::handleListChange;
   private final WeakListChangeListener<T> weakListChangeListener = new WeakListChangeListener<>(this.listChangeListener);

   public VerticalClippedCollectionPane(Callback<VerticalClippedCollectionPane<T>, SimpleIndexedCell<T>> cellFactory)
   {
      this.cellFactory = cellFactory;
      ShapeUtil.setupClipRectangle(this);

      fixedCellHeightProperty().addListener((observable, oldValue, newValue) -> setNeedsLayout(true));
      // Moves the listener from the old list to the new one and refills the cells; a null list
      // leaves every cell empty.
      itemsProperty().addListener((observable, oldValue, newValue) -> {
         if(null != oldValue)
            oldValue.removeListener(this.weakListChangeListener);
         if(null != newValue)
            newValue.addListener(this.weakListChangeListener);
         updateItems();
      });
   }

   protected void handleListChange(ListChangeListener.Change<? extends T> change)
   {
      updateItems();
   }

   @Override
   protected final void layoutChildren()
   {
      // The cell count is adjusted before sizing, so doLayout works on the final set of children.
      updateChildren();

      InsetsHelper helper = InsetsHelper.create(this);
      List<SimpleIndexedCell<T>> managedChildren = getManagedChildren();
      double fixedHeight = getFixedCellHeight();
      doLayout(helper, managedChildren, fixedHeight);
   }

   protected void doLayout(InsetsHelper helper, List<SimpleIndexedCell<T>> managedChildren, double fixedHeight)
   {
      double x = helper.contentX;
      double width = helper.contentWidth;
      double y = helper.contentY;
      for(SimpleIndexedCell<T> child : managedChildren)
      {
         // Cells always get the fixed height, not a share of the pane's height, so the last one
         // can extend past the content area.
         child.resizeRelocate(x, y, width, fixedHeight);
         y += fixedHeight;
      }
   }

   protected void updateChildren()
   {
      List<SimpleIndexedCell<T>> currentChildren = getManagedChildren();

      double height = getHeight();
      // A negative height removes every cell; a height of zero reaches the same result below,
      // since ceil(0 / h) is 0.
      if(height < 0)
      {
         tearDownChildren(currentChildren);
         return;
      }

      double cellHeight = getFixedCellHeight();
      // A zero or negative cell height would make the division below meaningless, so layout fails
      // instead.
      if(cellHeight <= 0)
         throw new IllegalStateException("Cell Height should be greater than 0");

      int currentCount = currentChildren.size();
      // Rounds up so a partly visible cell is still created: height 70 with cell height 50 gives
      // ceil(1.4) = 2 cells, the second showing only 20 pixels.
      int expectedCount = (int) Math.ceil(height / cellHeight);
      // Shrinking removes the trailing cells, which hold the highest item indices; growing appends
      // cells and then refills all of them, since new cells come from the factory without an item.
      if(expectedCount < currentCount)
         tearDownChildren(currentChildren.subList(expectedCount, currentCount));
      else if(expectedCount > currentCount)
      {
         setupChildren(expectedCount - currentCount);
         updateItems();
      }
   }

   private void setupChildren(int count)
   {
      Callback<VerticalClippedCollectionPane<T>, SimpleIndexedCell<T>> cellFactory = getCellFactory();
      List<SimpleIndexedCell<T>> newChildren = new ArrayList<>(count);
      for(int i = 0; i < count; i++)
      {
         SimpleIndexedCell<T> child = cellFactory.call(this);
         newChildren.add(child);
      }
      getChildren().addAll(newChildren);
   }

   protected void tearDownChildren(List<SimpleIndexedCell<T>> toRemove)
   {
      ObservableList<Node> allChildren = getChildren();
      for(SimpleIndexedCell<T> child : toRemove)
      {
         // Each removed cell is put into the same empty state that updateItems gives cells without
         // an item.
         child.setEmpty();
         allChildren.remove(child);
      }
   }

   protected void updateItems()
   {
      // Walks items and cells in parallel: cell i gets index i and item i, cells past the end of
      // the list are emptied, and items past the last cell are not shown.
      List<T> items = null == getItems() ? Collections.emptyList() : getItems();
      ListIterator<T> iter = items.listIterator();
      List<SimpleIndexedCell<T>> children = getManagedChildren();
      for(SimpleIndexedCell<T> node : children)
         if(iter.hasNext())
            node.updateItem(iter.nextIndex(), iter.next());
         else
            node.setEmpty();
   }

   public ObservableList<T> getItems()
   {
      return items.get();
   }

   public ObjectProperty<ObservableList<T>> itemsProperty()
   {
      return items;
   }

   public void setItems(ObservableList<T> items)
   {
      this.items.set(items);
   }

   public double getFixedCellHeight()
   {
      return fixedCellHeight.get();
   }

   public DoubleProperty fixedCellHeightProperty()
   {
      return fixedCellHeight;
   }

   public void setFixedCellHeight(double fixedCellHeight)
   {
      this.fixedCellHeight.set(fixedCellHeight);
   }

   public Callback<VerticalClippedCollectionPane<T>, SimpleIndexedCell<T>> getCellFactory()
   {
      return cellFactory;
   }

   public static class Inverted<T> extends VerticalClippedCollectionPane<T>
   {
      public Inverted(Callback<VerticalClippedCollectionPane<T>, SimpleIndexedCell<T>> cellFactory)
      {
         super(cellFactory);
      }

      @Override
      protected void doLayout(InsetsHelper helper, List<SimpleIndexedCell<T>> managedChildren, double fixedHeight)
      {
         double x = helper.contentX;
         double width = helper.contentWidth;
         // Starts at the bottom edge and moves up before placing each cell, so the first item sits
         // lowest: content height 100 and cell height 30 give y = 70, 40, 10 and -20, the fourth
         // cell only partly showing.
         double y = helper.contentY + helper.contentHeight;
         for(SimpleIndexedCell<T> child : managedChildren)
         {
            y -= fixedHeight;
            child.resizeRelocate(x, y, width, fixedHeight);
         }
      }
   }
}
