/*
 * Factories for input filters: one upper-cases the inserted text, and the other rejects any edit
 * whose result is not an optional leading minus followed by digits and commas.
 */
package tasty.javafx.util;

import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter;

public final class TextFormatters {

    private TextFormatters() {}

    public static TextFormatter<String> uppercaseFormatter() {
        return new TextFormatter<>(event -> {
            event.setText(event.getText().toUpperCase());
            return event;
        });
    }

    /**
     * The pattern matches the empty string and a lone "-", so partial input is accepted while
     * typing, and commas may appear anywhere, as in "1,,2".
     */
    private static final Pattern INTEGER = Pattern.compile("-?[0-9,]*");

    public static TextFormatter<String> integerFormatter() {
        return new TextFormatter<>(change -> {
            if (change.getRangeStart() < 0) {
                return change;
            }

            String controlText = change.getControlText();

            // Changes whose range falls outside the current text pass through without being
            // checked.
            if (change.getRangeEnd() > controlText.length()) {
                return change;
            }

            String text = change.getControlNewText();

            if (!INTEGER.matcher(text).matches()) {
                // Returning null vetoes the edit, so the field keeps its previous text.
                return null;
            }

            return change;
        });
    }

}
