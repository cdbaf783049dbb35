package tasty.javafx.validation;

import javafx.scene.control.Control;

/**
 * <p>Utility class for simple clients to show some error messages</p>
 * <p>
 * How-To use:<i>
 * <ul>
 * <li>display error to control: FlagUtil.showErrorFlag(someControl, "Something not ok!")</li>
 * <li>remove the decoration from a control: FlagUtil.clearAllFlags(someControl)</li>
 * </ul>
 * </i>
 * </p>
 * <p>
 * Creates simple flags to show an error message.
 * </p>
 */
public final class FlagUtil {

    private FlagUtil() {
    }

    /**
     * <p>
     * clear all flags from Control
     * </p>
     *
     * @param target the control from where flags are removed
     */
    public static void clearAllFlags(Control target) {
        // Only the single decoration stored under the control's property key is removed.
        FlagDecoration.removeDecorations(target);
    }

    /**
     * <p>
     * Main method to show errors to user
     * </p>
     *
     * @param target the control where error message has to be displayed
     */
    public static void showErrorFlag(Control target, String message, FlagPosition flagPosition) {
        // The control's earlier flag is removed first, so the new flag replaces it.
        FlagDecoration.removeDecorations(target);
        FlagDecoration errorMessage = new FlagDecoration(target, message, Severity.ERROR, flagPosition);
        errorMessage.applyDecoration();
    }

    /**
     * <p>
     * Main method to show errors to user
     * </p>
     * <p>
     * Flag position will be defined to {@link FlagPosition#RIGHT}
     * </p>
     *
     * @param target the control where error message has to be displayed
     */
    public static void showErrorFlag(Control target, String message) {
        showErrorFlag(target, message, FlagPosition.RIGHT);
    }
}
