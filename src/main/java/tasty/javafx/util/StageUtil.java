package tasty.javafx.util;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Utility class to place a {@link Stage stage} to a desired position relative
 * to its owner. The owner can be any {@link Window window}.
 *
 * @category Utility
 */
public enum StageUtil {

    $;

    public static void center(Stage stage) {
        // This uses getOwner(), which is null for an unowned stage, and then center dereferences
        // it.
        center(stage.getOwner(), stage, stage.getWidth(), stage.getHeight());
    }

    public static void center(Stage stage, Scene scene) {
        center(stage.getOwner(), stage, scene.getWidth(), scene.getHeight());
    }

    public static void center(Window owner, Stage target, double childWidth, double childHeight) {
        // Clamping to 0 keeps a child that is larger than its owner aligned with the owner's
        // top-left corner, so it is never shifted left or above it. For an 800-wide owner and a
        // 300-wide child, x = 250 + owner.getX().
        double x = Math.max((owner.getWidth() - childWidth) / 2.0D, 0);
        double y = Math.max((owner.getHeight() - childHeight) / 2.0D, 0);
        target.setX(x + owner.getX());
        target.setY(y + owner.getY());
    }

    public static void topLeft(Stage target) {
        Window owner = target.getOwner();
        topLeft(owner, target, DimensionsUtil.LARGE_PADDING, DimensionsUtil.LARGE_PADDING);
    }

    public static void topLeft(Window owner, Stage target, double paddingTop, double paddingLeft) {
        target.setX(owner.getX() + paddingLeft);
        target.setY(owner.getY() + paddingTop);
    }

    /**
     * Retrieve the window for the given owner. Returns the owner itself if it
     * is a {@link Window}, or the window of its scene if it is a {@link Node}.
     *
     * If the owner is {@code null}, then this method tries to find the focused
     * {@link Window} that is not a popup, if any.
     *
     * @param owner a node or window
     * @return Returns the {@code Window} if {@code owner} is a window or a node
     * contained in a window, or the focused window (possibly {@code null}) if
     * {@code owner} is {@code null}
     * @throws IllegalArgumentException if {@code owner} is neither
     * {@code null}, a {@code Window} nor a {@code Node}
     */
    public static Window getWindow(final Object owner) throws IllegalArgumentException {
        if (owner == null) {
            for (Window window : Window.getWindows()) {
                // Popups are skipped because they can hold focus, yet they are not meant to be
                // used as owners.
                if (window.isFocused() && !(window instanceof PopupWindow)) {
                    return window;
                }
            }

            return null;
        } else if (owner instanceof Window) {
            return (Window) owner;
        } else if (owner instanceof Node) {
            // A node not attached to a scene has a null getScene(), which throws here.
            return ((Node) owner).getScene().getWindow();
        }

        throw new IllegalArgumentException("Unknown owner: " + owner.getClass());
    }
}
