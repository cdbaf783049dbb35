/*
 * Sets a VBox's alignment and returns the same box for inline use while building layouts.
 */
package tasty.javafx.util;

import javafx.geometry.Pos;
import javafx.scene.layout.VBox;

public final class BoxPaneUtil {

    private BoxPaneUtil() {
    }

    public static VBox alignment(final VBox vBox, final Pos pos) {
        vBox.setAlignment(pos);
        return vBox;
    }

}
