/*
 * Shows popup notifications for an unexpected error and for network trouble, owned by a shared
 * window.
 */
package tasty.javafx.util;

import javafx.geometry.Pos;
import javafx.stage.Window;
import javafx.util.Duration;

import tasty.icon.GlyphiconsIcon;
import tasty.javafx.control.HackNotifications;
import tasty.javafx.icon.IconView;

public class ErrorNotificationUtil {
    /**
     * Must be set before either method shows anything; while it is null, both methods return
     * without doing anything.
     */
    public static Window window;

    public static void showErrorNotification() {
        if (null == window) {
            return;
        }
        HackNotifications.create()
            .owner(window)
            .title("An exception occurred")
            .text("Details have been sent to the development team")
            .graphic(IconView.with(GlyphiconsIcon.EXCLAMATION_SIGN))
            .show();
    }

    public static void showInternetWarning() {
        if (null == window) {
            return;
        }
        HackNotifications.create()
            .owner(window)
            .hideAfter(Duration.seconds(30))
            .title("Internet Network Issue")
            .text("Please make sure you're connected to the Internet")
            .graphic(IconView.with(GlyphiconsIcon.WIFI))
            .position(Pos.TOP_CENTER)
            .show();
    }
}
