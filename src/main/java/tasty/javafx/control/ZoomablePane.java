/*
 * Pane zoomed by a scale transform on itself, managed by a ZoomableWrapper pointed at this pane,
 * while each child is still laid out to fill the pane's content area.
 */
package tasty.javafx.control;

import javafx.beans.property.DoubleProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

import tasty.javafx.inspector.Inspectable;
import tasty.javafx.util.InsetsHelper;

public class ZoomablePane extends Pane implements Inspectable.Proxy
{
   private final ZoomableWrapper<Pane> wrapper = new ZoomableWrapper<>();

   public ZoomablePane()
   {
      this.wrapper.setNode(this);
   }

   public ZoomablePane(Node content)
   {
      this();
      getChildren().add(content);
   }

   @Override
   protected void layoutChildren()
   {
      ObservableList<Node> children = getChildren();
      if(children.isEmpty())
         return;

      InsetsHelper helper = InsetsHelper.create(this);
      double scale = getScale();
      // Divides by the scale because the transform on the pane multiplies sizes back: content
      // width 400 at scale 2 lays children out 200 wide, drawn 400 wide.
      double width = helper.contentWidth / scale;
      double height = helper.contentHeight / scale;
      for(Node child : children)
         child.resizeRelocate(helper.contentX, helper.contentY, width, height);
   }

   public double getScale()
   {
      return wrapper.getScale();
   }

   public DoubleProperty scaleProperty()
   {
      return wrapper.scaleProperty();
   }

   public void setScale(double scale)
   {
      this.wrapper.setScale(scale);
   }
}
