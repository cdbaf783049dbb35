/*
 * Positions and shows popups and context menus relative to nodes and windows. Context menus open
 * below their anchor. showRelative turns an anchor region's origin into screen coordinates and
 * moves that point to a chosen edge or centre. showRelativeCenter centres a stage over a window,
 * and tries again on the next run-loop pass when the stage has no size yet.
 */
package tasty.javafx.util;

import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.layout.Region;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

public final class PopupUtil {

    private PopupUtil() {
    }

    public static void showContextMenu(final ContextMenu menu, final Node anchor) {
        // A null menu does nothing, so callers can pass a node's context menu without checking
        // whether one is set.
        if (null == menu) {
            return;
        }
        menu.show(anchor, Side.BOTTOM, 0, 0);
    }

    public static void toggleContextMenu(final ContextMenu menu, final Node anchor) {
        if (null == menu) {
            return;
        }
        // Closes a menu that is already open instead of reopening it, so repeated clicks on the
        // anchor open and close it in turn.
        if (menu.isShowing()) {
            menu.hide();
        } else {
            showContextMenu(menu, anchor);
        }
    }

    public static void showRelative(final PopupWindow popup, final Region ownerAnchor, final Pos offset) {
        showRelative(popup, ownerAnchor, offset, 0);
    }

    public static void showRelative(
            final PopupWindow popup, final Region ownerAnchor, final Pos offset, final double verticalOffset) {

        final Scene scene = ownerAnchor.getScene();
        final Window window = scene.getWindow();
        final Point2D anchorOrigin = ownerAnchor.localToScene(0, 0);

        // The screen position is the window origin, plus the scene's offset inside the window,
        // plus the anchor's scene position; verticalOffset moves the point up. Example: a window
        // at (100, 50), scene at (0, 30), anchor at (20, 40) and an offset of 5 give (120, 115)
        // before alignment.
        double x = window.getX() + scene.getX() + anchorOrigin.getX();
        double y = window.getY() + scene.getY() + anchorOrigin.getY() - verticalOffset;

        switch (offset.getHpos()) {
            case LEFT:
                // do nothing
                break;
            case CENTER:
                x += ownerAnchor.getWidth() / 2;
                break;
            case RIGHT:
                x += ownerAnchor.getWidth();
                break;
        }
        switch (offset.getVpos()) {
            case TOP:
                // do nothing
                break;
            case CENTER:
                y += ownerAnchor.getHeight() / 2;
                break;
            case BASELINE:
                y += ownerAnchor.getBaselineOffset();
                break;
            // For BOTTOM the popup's top goes to the anchor's lower edge: a 30-high anchor at y
            // 115 gives 145.
            case BOTTOM:
            default:
                y += ownerAnchor.getHeight();
                break;
        }
        popup.show(ownerAnchor.getScene().getWindow(), x, y);
    }

    public static void showRelative(final Stage popup, final Parent parent, final Node anchor) {
        // The anchor's layout position is converted through parent's coordinates, which gives the
        // right point when anchor is a direct child of parent.
        final Point2D point2D = parent.localToScene(anchor.getLayoutX(), anchor.getLayoutY());
        final Window window = parent.getScene().getWindow();
        popup.setX(window.getX() + point2D.getX());
        popup.setY(window.getY() + point2D.getY());
        popup.show();
    }

    public static void showRelativeCenter(final Stage popup, final Window window) {
        final double popupWidth = popup.getWidth();
        final double popupHeight = popup.getHeight();

        // A stage that has not yet been sized reports NaN width or height. In that case it is
        // shown so that it gets a size, and centring runs again on a later JavaFxRunLoop pass.
        if (Double.isNaN(popupWidth) || Double.isNaN(popupHeight)) {
            popup.show();
            JavaFxRunLoop.INSTANCE.next(() -> showRelativeCenter(popup, window));

        } else {
            // On an axis where the popup is larger than the window, it is aligned to the window's
            // edge instead of centred. Example: a window 800 wide with a popup 300 wide gives an
            // offset of 250; a popup 900 wide gives 0.
            final double offsetX = window.getWidth() < popupWidth ? 0 : (window.getWidth() - popupWidth) / 2;
            final double offsetY = window.getHeight() < popupHeight ? 0 : (window.getHeight() - popupHeight) / 2;
            popup.setX(window.getX() + offsetX);
            popup.setY(window.getY() + offsetY);
            popup.show();
        }
    }
}
