/*
 * Measures text by setting a font and string on one shared static Text node and reading its layout
 * bounds. Because that node is shared, calls must not overlap across threads.
 */
package tasty.javafx.util;

import javafx.geometry.Bounds;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public final class TextUtil {

    private static final Text TEXT = new Text();

    private TextUtil() {}

    public static Bounds calcBounds(Font font, String text) {
        TEXT.setFont(font);
        TEXT.setText(text);

        return TEXT.getLayoutBounds();
    }

    public static double calcWidth(Font font, String text) {
        return calcBounds(font, text).getWidth();
    }

}
