package tasty.javafx.validation;

import javafx.scene.control.Control;

/**
 * Names a control, so a {@link ValidationHelper.Violation} of that name puts its flag on it.
 */
public class ValidationEntry {

    private final String name;

    private final Control control;

    /**
     * The pair is fixed here; neither name nor control is checked for null.
     */
    public ValidationEntry(String name, Control control) {
        this.name = name;
        this.control = control;
    }

    public String getName() {
        return name;
    }

    public Control getControl() {
        return control;
    }
}
