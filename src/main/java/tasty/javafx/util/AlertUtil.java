/*
 * Static helpers that build JavaFX alerts and attach them to the shared owner window when one is
 * set. error, info, warn, errorWithDetail and exception block in showAndWait and return the closed
 * alert. confirmation and callToActionAlert return an unshown alert for the caller to adjust and
 * show.
 */
package tasty.javafx.util;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import tasty.javafx.control.ExceptionAlert;

public enum AlertUtil {
    /**
     * The single constant makes the type uninstantiable elsewhere; every member is static.
     */
    $;

    /**
     * Owner for each alert built here; null leaves alerts unowned. It is a public mutable static,
     * and initOwner must run before an alert is shown, so it has to be set beforehand.
     */
    public static Window window;
    private static final String ACTION_REQUIRED = "Action Required";

    public static Alert create(final Alert.AlertType alertType, final String message, final ButtonType... buttons) {
        final Alert alert = new Alert(alertType, message, buttons);
        if (null != window) {
            alert.initOwner(window);
        }
        // Only alerts made through create are undecorated; errorWithDetail, exception and
        // callToActionAlert keep the default stage style.
        alert.initStyle(StageStyle.UNDECORATED);
        return alert;
    }

    public static Alert error(final String message) {
        final Alert alert = create(Alert.AlertType.ERROR, message);
        alert.showAndWait();
        return alert;
    }

    public static Alert info(final String message) {
        final Alert alert = create(Alert.AlertType.INFORMATION, message);
        alert.showAndWait();
        return alert;
    }

    public static Alert warn(final String message) {
        final Alert alert = create(Alert.AlertType.WARNING, message);
        alert.showAndWait();
        return alert;
    }

    public static Alert confirmation(final String message) {
        // Offers only NO and YES and is not shown, so the caller calls showAndWait and reads which
        // ButtonType was chosen.
        return create(Alert.AlertType.CONFIRMATION, message, ButtonType.NO, ButtonType.YES);
    }

    public static Alert errorWithDetail(final String header, final String message, final String detail) {
        final Alert alert = new Alert(Alert.AlertType.ERROR);
        if (null != window) {
            alert.initOwner(window);
        }
        alert.setTitle("Error");
        alert.setHeaderText(header);
        alert.setContentText(message);

        // Widens the dialog so the expandable detail area has room; that text wraps and cannot be
        // edited.
        alert.getDialogPane().setPrefWidth(600);

        final TextArea textArea = new TextArea(detail);
        textArea.setEditable(false);
        textArea.setWrapText(true);
        alert.getDialogPane().setExpandableContent(textArea);
        alert.showAndWait();
        return alert;
    }

    public static Alert exception(final Throwable throwable) {
        final Alert alert = new ExceptionAlert(throwable);
        if (null != window) {
            alert.initOwner(window);
        }
        alert.showAndWait();
        return alert;
    }

    public static Alert callToActionAlert(final String message, final double width, final double height) {
        final Alert alert = new Alert(Alert.AlertType.WARNING);
        if (null != window) {
            alert.initOwner(window);
        }
        alert.setTitle(ACTION_REQUIRED);
        alert.setHeaderText(message);
        // Size is set on the dialog before it is shown, since this method never shows it.
        alert.setWidth(width);
        alert.setHeight(height);
        return alert;
    }

}
