/*
 * Drives three kinds of pop-up output: an exception alert, an auto-hiding popup and an error
 * notification. Each test triggers the UI and waits with Fx.sleep and Fx.settle. It then searches
 * the open windows from Window.getWindows to check what is shown and that it goes away again.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.javafx.util.AlertUtil;
import tasty.javafx.util.ErrorNotificationUtil;

@ExtendWith(Fx.class)
class DialogsTest {

    /**
     * Counts only popup windows. Tests compare sizes before and after an action, so windows that
     * are already open don't change the result.
     */
    static List<Window> popups() {
        return Fx.call(() -> Window.getWindows().stream().filter(w -> w instanceof PopupWindow).collect(Collectors.toList()));
    }

    @Test
    void exceptionAlertShowsTheStackTrace() {
        // Queued instead of run in place, so the test goes on even if showing the alert waits
        // until it is closed; the sleep and settle that follow give it time to open.
        Platform.runLater(() -> AlertUtil.exception(new IllegalStateException("boom")));
        Fx.sleep(300);
        Fx.settle();
        Fx.run(() -> {
            DialogPane pane = Window.getWindows().stream()
                    .filter(w -> w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
                    .map(w -> (DialogPane) w.getScene().getRoot())
                    .findFirst().orElseThrow();
            assertEquals("boom", pane.getContentText());
            String trace = ((TextArea) pane.getExpandableContent()).getText();
            assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"), trace);
            // The exception is made inside this test, so its trace must hold a frame of this
            // class.
            assertTrue(trace.contains("at tasty.javafx.control.DialogsTest"), trace);
            ((Button) pane.lookupButton(ButtonType.OK)).fire();
        });
        Fx.settle();
        // After OK is fired, no window may still have a DialogPane root.
        assertFalse(Fx.call(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().getRoot() instanceof DialogPane)));
    }

    @Test
    void autoHidePopupHidesOnEscape() {
        Stage owner = Fx.show(new StackPane(new Label("owner")), 300, 200);
        AutoHidePopup popup = Fx.call(() -> new AutoHidePopup(new Label("popup")));
        Fx.run(() -> popup.show(owner));
        assertTrue(popup.isShowing());
        // Escape is fired at the owner's root, not at the popup, so the popup must react to keys
        // pressed in its owner's scene.
        Fx.run(() -> Event.fireEvent(owner.getScene().getRoot(),
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false)));
        Fx.settle();
        assertFalse(popup.isShowing());
        Fx.run(owner::close);
    }

    @Test
    void notificationsShowOnlyOnceAWindowIsSet() {
        Stage owner = Fx.show(new StackPane(new Label("owner")), 400, 300);
        int before = popups().size();
        // With no window set, the call must add no popup.
        ErrorNotificationUtil.window = null;
        Fx.run(ErrorNotificationUtil::showErrorNotification);
        Fx.settle();
        assertEquals(before, popups().size());

        ErrorNotificationUtil.window = owner;
        Fx.run(ErrorNotificationUtil::showErrorNotification);
        Fx.sleep(200);
        Fx.settle();
        List<Window> shown = popups();
        assertEquals(before + 1, shown.size());
        Fx.run(() -> {
            // Reading index before assumes that Window.getWindows lists the new popup after those
            // already open.
            Node title = shown.get(before).getScene().getRoot().lookup(".title");
            assertEquals("An exception occurred", ((Label) title).getText());
        });
    }
}
