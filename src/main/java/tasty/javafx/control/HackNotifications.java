package tasty.javafx.control;

import org.controlsfx.control.Notifications;

/**
 * Entry point for notifications; hands on to ControlsFX's {@link Notifications}.
 */
public final class HackNotifications {

    private HackNotifications() {
    }

    /**
     * Callers configure and show the returned builder themselves.
     */
    public static Notifications create() {
        return Notifications.create();
    }
}
