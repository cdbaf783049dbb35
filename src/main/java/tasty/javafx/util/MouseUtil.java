/*
 * Classifies mouse events: primary means the primary button with Control not held, and a primary
 * double click also needs a click count of exactly two.
 */
package tasty.javafx.util;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public final class MouseUtil {

    private MouseUtil() {

    }

    public static boolean isPrimary(final MouseEvent event) {
        return MouseButton.PRIMARY == event.getButton() && !event.isControlDown();
    }

    public static boolean isPrimaryDoubleClick(final MouseEvent event) {
        return isPrimary(event) && 2 == event.getClickCount();
    }
}
