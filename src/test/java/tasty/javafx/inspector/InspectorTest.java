/*
 * Tests two debugging helpers. GlobalHotKeys puts three key combinations on a stage's scene and
 * moves them when the scene is replaced. Inspector highlights the node under the mouse with an
 * overlay region and passes the clicked node to a callback. Each test attaches to a shown stage,
 * drives it through Fx.run and Fx.mouse, and checks accelerators, overlay position and size, and
 * selection.
 */
package tasty.javafx.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;

@ExtendWith(Fx.class)
class InspectorTest {

    @Test
    void hotKeysFollowTheWindowsScene() {
        Stage stage = Fx.show(new StackPane(), 200, 100);
        Scene first = stage.getScene();
        // The action does nothing, since only the registration of the keys is checked.
        GlobalHotKeys hotKeys = new GlobalHotKeys(() -> { });
        Fx.run(() -> hotKeys.attach(stage));
        assertTrue(first.getAccelerators().keySet().containsAll(List.of(GlobalHotKeys.RELOAD_CSS_KEYS,
                GlobalHotKeys.ATTACH_INSPECTOR_KEYS, GlobalHotKeys.SHOW_CONSOLE_KEYS)));

        Scene second = Fx.call(() -> new Scene(new StackPane()));
        // Swapping the scene must move the accelerators: the old scene loses them and the new one
        // holds exactly three.
        Fx.run(() -> stage.setScene(second));
        assertTrue(first.getAccelerators().isEmpty());
        assertEquals(3, second.getAccelerators().size());
        Fx.run(() -> hotKeys.detach(stage));
        assertTrue(second.getAccelerators().isEmpty());
        Fx.run(stage::close);
    }

    @Test
    void inspectorHighlightsTheNodeUnderTheMouseAndHandsOnTheClickedOne() {
        Button button = new Button("inspect me");
        VBox root = new VBox(new Label("header"), button);
        Stage stage = Fx.show(root, 300, 200);
        AtomicReference<Node> selected = new AtomicReference<>();
        // Each clicked node is stored in selected, so the test can read what the inspector handed
        // on.
        Inspector inspector = new Inspector(selected::set);
        Fx.run(() -> inspector.attach(stage));

        Fx.mouse(button, MouseEvent.MOUSE_ENTERED, 0);
        Fx.run(() -> {
            assertSame(button, inspector.getLastNode());
            Node highlight = root.lookup(".inspector-region");
            assertTrue(root.getChildren().contains(highlight));
            // The overlay sits in the root at the button's scene bounds, with the same top and the
            // same width.
            assertEquals(button.localToScene(button.getBoundsInLocal()).getMinY(), highlight.getLayoutY());
            assertEquals(button.localToScene(button.getBoundsInLocal()).getWidth(), highlight.getLayoutBounds().getWidth(), 0.01);
        });

        Fx.mouse(button, MouseEvent.MOUSE_CLICKED, 1);
        assertSame(button, selected.get());
        Fx.run(() -> {
            // A click ends inspecting: the overlay is gone and no node is remembered.
            assertNull(root.lookup(".inspector-region"));
            assertNull(inspector.getLastNode());
        });

        // detached after the selection: no more highlighting
        Fx.mouse(button, MouseEvent.MOUSE_ENTERED, 0);
        assertNull(inspector.getLastNode());
        // findByCss with the selector "button" must still find the button under root.
        assertFalse(NodeFinder.findByCss(root, "button").isEmpty());

        // the program takes the highlighted node out of its scene: detaching still clears the overlay
        Node header = root.getChildren().get(0);
        Fx.run(() -> inspector.attach(stage));
        Fx.mouse(header, MouseEvent.MOUSE_ENTERED, 0);
        Fx.run(() -> {
            // The hovered header is removed before detach, and detach must still take the overlay
            // out of root.
            root.getChildren().remove(header);
            inspector.detach();
            assertNull(root.lookup(".inspector-region"));
        });
        Fx.run(stage::close);
    }
}
