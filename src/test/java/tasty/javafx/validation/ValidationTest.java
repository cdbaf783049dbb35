/*
 * Checks that ValidationHelper and FlagUtil add error flags as Labels with the validation-flag
 * style class next to controls in the same pane. Flagged controls are marked with the
 * ERROR_HIGHLIGHT style class, and both flag and mark are removed again. Violations name controls
 * by the keys given in ValidationEntry, and isValid takes a supplier of violations.
 */
package tasty.javafx.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;

@ExtendWith(Fx.class)
class ValidationTest {

    /**
     * Flags are searched among the pane's own children, so they are expected as siblings of the
     * controls. The cast expects each one to be a Label.
     */
    static List<String> flags(Pane pane) {
        return pane.getChildren().stream()
                .filter(n -> n.getStyleClass().contains("validation-flag"))
                .map(n -> ((Label) n).getText())
                .toList();
    }

    @Test
    void helperFlagsTheNamedControlsAndClearsThemWhenValid() {
        TextField name = new TextField();
        TextField mail = new TextField();
        mail.setLayoutY(40);
        Pane pane = new Pane(name, mail);
        Fx.show(pane, 300, 200);
        ValidationHelper helper = new ValidationHelper(FlagPosition.RIGHT,
                new ValidationEntry("name", name), new ValidationEntry("mail", mail));

        Fx.run(() -> {
            // Only the entry named "mail" gets a flag and the highlight, and name stays untouched.
            assertFalse(helper.isValid(() -> List.of(new ValidationHelper.Violation("mail", "required"))));
            assertEquals(List.of("required"), flags(pane));
            assertTrue(mail.getStyleClass().contains(FlagDecoration.ERROR_HIGHLIGHT));
            assertFalse(name.getStyleClass().contains(FlagDecoration.ERROR_HIGHLIGHT));
        });
        // The flag's position is read only after this point, to be compared with the control's
        // right edge.
        Fx.settle();
        Fx.run(() -> {
            Label flag = (Label) pane.lookup(".validation-flag");
            // placed to the right of its control
            assertTrue(flag.getLayoutX() >= mail.getLayoutX() + mail.getWidth(), "flag at " + flag.getLayoutX());
            // An empty violation list counts as valid and removes both the flag and the highlight.
            assertTrue(helper.isValid(List::of));
            assertEquals(List.of(), flags(pane));
            assertFalse(mail.getStyleClass().contains(FlagDecoration.ERROR_HIGHLIGHT));
        });
    }

    @Test
    void showingAFlagReplacesTheControlsEarlierFlag() {
        TextField field = new TextField();
        Pane pane = new Pane(field);
        Fx.show(pane, 300, 200);
        Fx.run(() -> {
            FlagUtil.showErrorFlag(field, "first");
            // A second flag on the same control replaces the first rather than adding one.
            FlagUtil.showErrorFlag(field, "second");
            assertEquals(List.of("second"), flags(pane));
            FlagUtil.clearAllFlags(field);
            assertEquals(List.of(), flags(pane));
            assertFalse(field.getStyleClass().contains(FlagDecoration.ERROR_HIGHLIGHT));
        });
    }

    @Test
    void helperLeavesNoFlagWhenAControlHadTwoViolations() {
        TextField name = new TextField();
        Pane pane = new Pane(name);
        Fx.show(pane, 300, 200);
        ValidationHelper helper = new ValidationHelper(FlagPosition.RIGHT, new ValidationEntry("name", name));
        Fx.run(() -> {
            // Two violations for one control leave a single flag, showing the last message.
            assertFalse(helper.isValid(() -> List.of(new ValidationHelper.Violation("name", "Name is required"),
                    new ValidationHelper.Violation("name", "At most 40 letters"))));
            assertEquals(List.of("At most 40 letters"), flags(pane));
            // Validating again with no violations removes that flag and the highlight, with no
            // stray flag left from the first violation.
            assertTrue(helper.isValid(List::of));
            assertEquals(List.of(), flags(pane));
            assertFalse(name.getStyleClass().contains(FlagDecoration.ERROR_HIGHLIGHT));
        });
    }
}
