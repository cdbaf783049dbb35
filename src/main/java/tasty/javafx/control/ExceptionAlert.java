/*
 * Shows a Throwable in an error dialog 600 wide, with its message as the content text. The stack
 * trace, as text from ExceptionUtil, goes into a read-only, wrapping text area.
 */
package tasty.javafx.control;

import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

import tasty.common.util.ExceptionUtil;

/**
 * Opens a popup to display an exception.
 */
public class ExceptionAlert extends Alert {

    private final Throwable throwable;

    public ExceptionAlert(Throwable throwable) {
        super(AlertType.ERROR);
        this.throwable = throwable;
        setTitle("\uD83E\uDD15 Exception");
        setHeaderText("An exception occurred");
        setContentText(throwable.getMessage());
        getDialogPane().setPrefWidth(600);

        String stackTrace = ExceptionUtil.toString(throwable);
        TextArea textArea = new TextArea(stackTrace);
        textArea.setEditable(false);
        textArea.setWrapText(true);
        // Expandable content stays hidden until the user opens the dialog's details section.
        getDialogPane().setExpandableContent(textArea);
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
