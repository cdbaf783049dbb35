/*
 * Keeps one Scale transform in step with a scale property and attaches it to whichever node is
 * set, so that node is zoomed by the same factor in both axes.
 */
package tasty.javafx.control;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Parent;
import javafx.scene.transform.Scale;

public class ZoomableWrapper<N extends Parent>
{
   /**
    * Defaults to 1, the unzoomed size.
    */
   private final DoubleProperty scale = new SimpleDoubleProperty(this, "scale", 1);
   private final Scale scaleTransform = new Scale();
   private final ObjectProperty<N> node = new SimpleObjectProperty<>(this, "node");

   public ZoomableWrapper()
   {
      this.scaleTransform.xProperty().bind(this.scale);
      this.scaleTransform.yProperty().bind(this.scale);

      // Requests layout so that a node sizing its children from the scale, as ZoomablePane does,
      // recomputes them.
      this.scale.addListener((observable, oldValue, newValue) -> {
         N node = getNode();
         if(null != node)
            node.requestLayout();
      });

      // Moves the single transform from the old node to the new one, so only the current node is
      // zoomed.
      this.node.addListener((observable, oldValue, newValue) -> {
         if(null != oldValue)
            oldValue.getTransforms().remove(this.scaleTransform);
         if(null != newValue)
            newValue.getTransforms().add(this.scaleTransform);
      });
   }

   public double getScale()
   {
      return scale.get();
   }

   public DoubleProperty scaleProperty()
   {
      return scale;
   }

   public void setScale(double scale)
   {
      this.scale.set(scale);
   }

   public N getNode()
   {
      return node.get();
   }

   public ObjectProperty<N> nodeProperty()
   {
      return node;
   }

   public void setNode(N node)
   {
      this.node.set(node);
   }
}
