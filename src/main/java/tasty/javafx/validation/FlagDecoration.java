package tasty.javafx.validation;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

import tasty.javafx.util.ObservableUtil;
import tasty.javafx.util.PosUtil;

/**
 * <p>
 * Internal representation of a decoration for a control.
 * Holds control dependant flag node and a reference to target to be decorated.
 * </p>
 * <p>
 * Target styleclass is added depending on severity {@link FlagDecoration#ERROR_HIGHLIGHT} or {@link FlagDecoration#WARNING_HIGHLIGHT}
 * </p>
 * <p>
 * @see {@link FlagUtil#showErrorFlag(javafx.scene.control.Control, java.lang.String)}
 * </p>
 * <p>
 * @see {@link ValidationHelper#isValid(java.util.function.Supplier)}
 * </p>
 */
public class FlagDecoration {

    /**
     * style-class, which is added to target
     */
    public static final String ERROR_HIGHLIGHT = "error-highlight";

    /**
     * style-class, which is added to target
     */
    public static final String WARNING_HIGHLIGHT = "warning-highlight";

    /**
     * key in target properties map for {@link FlagDecoration} (to simply remove old decorations)
     */
    static final String DECORATION_KEY = "tasty.javafx.validation.Decoration";

    private final Control target;

    private final String text;

    private final Severity severity;

    private final FlagPosition flagPosition;

    private final Node flag;

    private final String targetStyleDecoration;

    /**
     * default helper to get style compatible flag node
     * <p>
     * @param message flag message
     * <p>
     * @param severity {@link Severity#ERROR} or {@link Severity#WARNING}
     * <p>
     * @return new flag node
     */
    public static Node createFlagNode(String message, Severity severity) {
        // A negative maxWidth is the JavaFX sentinel for "use the computed size", so the flag
        // width is not capped.
        return createFlagNode(message, severity, -1);
    }

    /**
     * default helper to get style compatible flag node
     * <p>
     * @param message flag message
     * <p>
     * @param severity {@link Severity#ERROR} or {@link Severity#WARNING}
     * <p>
     * @param maxWidth flag maxWidth set to target width, to keep text size small
     * <p>
     * @return new flag node
     */
    public static Node createFlagNode(String message, Severity severity, double maxWidth) {
        Label label = new Label();
        // Any severity other than ERROR, including null, gets the warning style.
        String flagClass = Severity.ERROR == severity ? "error-flag" : "warning-flag";
        label.getStyleClass().addAll("validation-flag", flagClass);
        label.setText(message);
        // Unmanaged, so adding the flag to the pane does not move siblings; its position comes
        // only from setLayoutX/Y.
        label.setManaged(false);
        label.setWrapText(true);
        label.setMaxWidth(maxWidth);
        return label;
    }

    /**
     * constructor generally not used by clients
     * @param target control to be decorated
     * @param text flag text
     * @param severity {@link Severity#ERROR} or {@link Severity#WARNING}
     * @param flagPosition defines the flag position relative to the control {@link FlagPosition#TOP}, {@link FlagPosition#RIGHT},...
     */
    public FlagDecoration(Control target, String text, Severity severity, FlagPosition flagPosition) {
        this.target = target;
        this.text = text;
        this.severity = severity;
        // The target's current width caps the flag; before the first layout pass this is 0, which
        // limits the flag to zero width.
        this.flag = createFlagNode(text, severity, target.getWidth());
        this.flagPosition = flagPosition;
        // Same rule as the flag class: only ERROR gives the error highlight, everything else the
        // warning highlight.
        this.targetStyleDecoration = Severity.ERROR == severity ? ERROR_HIGHLIGHT : WARNING_HIGHLIGHT;
    }

    static void removeDecorations(Control control) {
        // The entry is removed from the map before the old decoration is undone, so a second call
        // finds nothing and does nothing.
        Object decoration = control.getProperties().remove(DECORATION_KEY);
        if (decoration instanceof FlagDecoration) {
            ((FlagDecoration) decoration).removeDecoration();
        }
    }

    public void applyDecoration() {
        // Registered even when no pane is found, so a later removeDecorations still resets the
        // style class.
        target.getProperties().put(DECORATION_KEY, this);
        Pane pane = findPane(target.getParent());
        if (null == pane) {
            return;
        }

        // The check keeps a repeated apply of the same decoration from adding the flag node twice.
        if (!pane.getChildren().contains(flag)) {
            pane.getChildren().add(flag);
            if (flag instanceof Control) {
                Control control = (Control) flag;
                // A Label has no size until its skin exists, so sizing and positioning wait for
                // the first skin change.
                ObservableUtil.once(control.skinProperty(), observable -> {
                    flag.autosize();
                    updateGraphicPosition(pane);
                });
            } else {
                updateGraphicPosition(pane);
            }
        } else {
            updateGraphicPosition(pane);
        }
        // The style class list can hold duplicates; applying twice adds the class twice, and
        // remove takes out only one.
        target.getStyleClass().add(targetStyleDecoration);
    }

    /**
     * Searches at most three levels up: the parent, the grandparent and the great-grandparent.
     * Returns null when none of them is a Pane.
     */
    public static Pane findPane(Parent parent) {
        if (parent instanceof Pane) {
            return (Pane) parent;
        }
        if (null == parent) {
            return null;
        }
        // TODO find solution for other panes then pane and forms
        Parent grandparent = parent.getParent();
        if (grandparent instanceof Pane) {
            return (Pane) grandparent;
        } else if (null != grandparent && grandparent.getParent() instanceof Pane) {
            return (Pane) grandparent.getParent();
        }
        return null;
    }

    public void removeDecoration() {
        // This must resolve to the same pane as in applyDecoration; if the target has been
        // reparented, the flag stays in the old pane.
        Pane parent = findPane(target.getParent());
        if (null != parent && parent.getChildren().contains(flag)) {
            parent.getChildren().remove(flag);
        }
        target.getStyleClass().remove(targetStyleDecoration);
    }

    /**
     * compute position of flag related to the target position
     */
    private void updateGraphicPosition(final Pane pane) {
        Bounds targetBounds = target.getLayoutBounds();
        double targetWidth = targetBounds.getWidth();
        // When the target has no size yet, the pane's preferred size stands in, so the flag is
        // still placed somewhere.
        if (targetWidth <= 0) {
            targetWidth = pane.prefWidth(-1);
        }
        double targetHeight = targetBounds.getHeight();
        if (targetHeight <= 0) {
            targetHeight = pane.prefHeight(-1);
        }
        // Both sizes are non-positive only if the pane also has no preferred size. The listener
        // removes itself on the first bounds change, so it re-runs placement once.
        if (targetWidth <= 0 && targetHeight <= 0) {
            // if width and height are 0 or smaller -> the layout was not calculated yet -> do that later
            target.layoutBoundsProperty().addListener(new ChangeListener<Bounds>() {
                @Override
                public void changed(ObservableValue<? extends Bounds> observable, Bounds oldValue, Bounds newValue) {
                    target.layoutBoundsProperty().removeListener(this);
                    updateGraphicPosition(pane);
                }
            });
        }

        // The flag is placed even in the deferred case and is corrected when the listener fires.
        Point2D offset = PosUtil.calcOffset(pane, target, flagPosition.getTargetAnchor(), flag, flagPosition.getFlagAnchor());
        flag.setLayoutX(offset.getX() + flagPosition.getOffsetX());
        flag.setLayoutY(offset.getY() + flagPosition.getOffsetY());
    }

    public String getText() {
        return text;
    }

    public Severity getSeverity() {
        return severity;
    }
}
