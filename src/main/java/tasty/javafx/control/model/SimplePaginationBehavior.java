/*
 * Keyboard and mouse behavior for a SimplePagination, built on the JavaFX internal behavior base:
 * the left and right arrow keys select the previous or next entry, and a mouse press gives the
 * control focus.
 */
package tasty.javafx.control.model;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.inputmap.InputMap;

import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;

import tasty.javafx.control.SimplePagination;

public class SimplePaginationBehavior extends BehaviorBase<SimplePagination>
{
   private final InputMap<SimplePagination> inputMap;
   private static final String LEFT = "left";
   private static final String RIGHT = "right";

   public SimplePaginationBehavior(SimplePagination control)
   {
      super(control);
      // The map has to exist before the mappings below are added to it.
      this.inputMap = createInputMap();
      addDefaultMapping(inputMap, new InputMap.KeyMapping(KeyCode.LEFT, e -> getNode().selectPrevious()),
            new InputMap.KeyMapping(KeyCode.RIGHT, e -> getNode().selectNext()), new InputMap.MouseMapping(MouseEvent.MOUSE_PRESSED, e -> getNode()
                  .requestFocus()));
   }

   @Override
   public InputMap<SimplePagination> getInputMap()
   {
      return inputMap;
   }
}
