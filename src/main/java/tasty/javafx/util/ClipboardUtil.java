/*
 * Copies the selected item of a selection model to the system clipboard as plain text when the
 * shortcut-C combination is released on a given node, with a caller-supplied function turning the
 * item into a string.
 */
package tasty.javafx.util;

import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.SelectionModel;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

public class ClipboardUtil {
    /**
     * SHORTCUT_DOWN matches Ctrl on most platforms and Cmd on macOS.
     */
    private static final KeyCombination COPY = new KeyCodeCombination(KeyCode.C, KeyCombination.SHORTCUT_DOWN);

    public static <T> void attachCopy(Node target, SelectionModel<T> model, Function<T, String> serialize) {
        // A filter runs before the node's own handlers, and the event is not consumed, so those
        // handlers still see it.
        target.addEventFilter(KeyEvent.KEY_RELEASED, keyEvent -> {
            if (COPY.match(keyEvent)) {
                // With nothing selected this is null, and serialize receives null.
                T selectedItem = model.getSelectedItem();
                String text = serialize.apply(selectedItem);
                ClipboardContent content = new ClipboardContent();
                content.putString(text);
                Clipboard.getSystemClipboard().setContent(content);
            }
        });
    }
}
