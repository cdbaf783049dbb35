/*
 * Lets the user move a window by dragging a given node.
 */
package tasty.javafx.util;

import javafx.scene.Node;
import javafx.stage.Stage;

public final class DraggingUtil {
    private DraggingUtil() {
    }

    public static void setupStageDragging(Stage stage, Node node) {
        // Holds the stage's offset from the pointer at press time, shared by both handlers.
        // Example: a stage at x 100 and a press at screen x 130 give -30; dragging to 200 moves
        // the stage to 170.
        double[] dragStartAt = new double[2];
        node.setOnMousePressed(event -> {
            // Consumed so parent nodes do not also handle the press; setOnMousePressed replaces
            // any handler the node already had.
            event.consume();
            dragStartAt[0] = stage.getX() - event.getScreenX();
            dragStartAt[1] = stage.getY() - event.getScreenY();
        });
        node.setOnMouseDragged(event -> {
            event.consume();
            stage.setX(event.getScreenX() + dragStartAt[0]);
            stage.setY(event.getScreenY() + dragStartAt[1]);
        });
    }
}
