/*
 * Shrinks a node's font until the node's preferred width or height fits a target size. The node's
 * first font is stored in its properties map, and every call restarts from that font, so a later
 * call on the same node can bring the text back up after shrinking it. If the text already fits at
 * that font, nothing more happens. Otherwise a binary search between MIN_FONT_SIZE and the
 * starting size sets each candidate font on the property and measures again, and the property
 * keeps the last size set.
 */
package tasty.javafx.util;

import java.util.function.DoubleSupplier;

import javafx.beans.property.ObjectProperty;
import javafx.scene.Node;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public enum DynamicFontSizeTextUtil {
    /**
     * A single constant with no state; the type only holds static methods.
     */
    $;

    public static final double MIN_FONT_SIZE = 5;
    public static final double MAX_FONT_SIZE = 42;
    public static final double MAX_ATTEMPTS = 20;
    public static final String DYNAMIC_INITIAL_SIZE_PROPERTY = "dynamic-initial-size";

    public static void adjustFontSizeToFitWidth(Text target, double width) {
        DynamicFontSizeTextUtil.adjustFontSizeToFitWidth(target.fontProperty(), target, width);
    }

    public static void adjustFontSizeToFitWidth(ObjectProperty<Font> fontProperty, Node target, double width) {
        // -1 asks for the preferred width with no height constraint.
        DynamicFontSizeTextUtil.adjustFontSizeToFitWidth(fontProperty, target, width, () -> target.prefWidth(-1));
    }

    public static void adjustFontSizeToFitWidth(
        ObjectProperty<Font> fontProperty, Node target, double width, DoubleSupplier prefWidthCalc
    ) {
        DynamicFontSizeTextUtil.adjustFontSizeToFitDimension(fontProperty, target, width, prefWidthCalc);
    }

    public static void adjustFontSizeToFitHeight(ObjectProperty<Font> fontProperty, Node target, double height) {
        DynamicFontSizeTextUtil.adjustFontSizeToFitDimension(
            fontProperty, target, height, () -> target.prefHeight(-1)
        );
    }

    private static void adjustFontSizeToFitDimension(
        ObjectProperty<Font> fontProperty, Node target, double dimension, DoubleSupplier prefDimensionCalc
    ) {
        // Stores a Font under this key on first use, and later calls reuse it.
        Font baseFont = (Font) target.getProperties().computeIfAbsent(
            DynamicFontSizeTextUtil.DYNAMIC_INITIAL_SIZE_PROPERTY, key -> fontProperty.getValue()
        );
        fontProperty.setValue(baseFont);
        double textDimension = prefDimensionCalc.getAsDouble();
        // The test is strictly less than, so text exactly as large as the target still goes to the
        // search.
        if (textDimension < dimension) {
            return;
        }
        double fontSize = baseFont.getSize();
        DynamicFontSizeTextUtil.recurse(
            fontProperty, prefDimensionCalc, baseFont, dimension, MIN_FONT_SIZE, fontSize, 0
        );
    }

    // Binary search for a font size whose rendered dimension fits just under the target.
    private static double recurse(
        ObjectProperty<Font> fontProperty, DoubleSupplier prefDimensionCalc, Font baseFont,
        double targetDimension, double lowerFontSize, double upperFontSize, int attempts
    ) {
        // Example: base size 20, and text measuring 150 against a target of 100. The midpoint is
        // (5 + 20) / 2 = 12.5. If that measures 94, the gap of 6 is at least 3, so the search goes
        // on between 12.5 and 20 at 16.25.
        double midFontSize = (lowerFontSize + upperFontSize) / 2;
        if (attempts > MAX_ATTEMPTS) {
            // After more than 20 steps this returns without setting this size, so the previous
            // step's font stays in place.
            return midFontSize;
        }
        if (midFontSize < MIN_FONT_SIZE) {
            midFontSize = MIN_FONT_SIZE;
        }
        if (midFontSize > MAX_FONT_SIZE) {
            midFontSize = MAX_FONT_SIZE;
        }
        // Only the size changes: the full name keeps the base font's face.
        Font midFont = new Font(baseFont.getName(), midFontSize);
        fontProperty.setValue(midFont);
        double textDimension = prefDimensionCalc.getAsDouble();
        if (textDimension > targetDimension) {
            // The text is too big, so the search continues in the lower half.
            return recurse(
                fontProperty, prefDimensionCalc, baseFont, targetDimension, lowerFontSize, midFontSize, attempts + 1
            );
        } else {
            double diff = targetDimension - textDimension;
            // Text within 3 under the target counts as close enough.
            if (diff < 3) {
                return midFontSize;
            }
            return recurse(
                fontProperty, prefDimensionCalc, baseFont, targetDimension, midFontSize, upperFontSize, attempts + 1
            );
        }
    }
}
