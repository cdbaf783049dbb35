/*
 * Stacks a display node under an editing node in one shared box and fades the editing node in
 * while the pane is hovered or the editing node has focus. It fades the editing node out once
 * neither is true. Mouse enter and exit handlers set mouseOver, and showTextField is bound to
 * mouseOver or the field's focus. A listener on showTextField plays one of two 100 ms fades, but
 * only while editMode is true. editMode also drives the field's visibility, so turning it off
 * hides the field at once with no fade. layoutChildren gives both children the whole content area.
 */
package tasty.javafx.control;

import javafx.animation.FadeTransition;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import tasty.javafx.util.InsetsHelper;
import tasty.javafx.util.NodeUtil;

/**
 * <p>
 * Displays a text and a text-field stacked on top of each other.
 * - Only displays the text-field (faded in) when hovered or focused.
 *
 * @param <E> TextField
 * @param <V> Text displayed underneath the text-field
 */
public class EditableTextStackPane<E extends Node, V extends Node> extends StackPane {

    private static final String CSS_CLASS = "editable-text-pane";
    protected final E textField;
    protected final V text;
    private final BooleanProperty mouseOver = new SimpleBooleanProperty(this, "mouseOver");
    private final BooleanProperty showTextField = new SimpleBooleanProperty(this, "showTextField");
    private final BooleanProperty editMode = new SimpleBooleanProperty(this, "editMode", true);
    /**
     * One duration shared by both fades, so fading in and fading out take equally long.
     */
    private final Duration transitionDuration = new Duration(100);
    private final FadeTransition fadeIn;
    private final FadeTransition fadeOut;

    public EditableTextStackPane(E textField, V text) {
        this.textField = textField;
        this.text = text;
        NodeUtil.addStyleClass(this, CSS_CLASS);
        // Children paint in list order, so the text lies beneath the field and the field, drawn on
        // top, gets the clicks.
        getChildren().addAll(text, textField);
        // Visibility is bound, so calling setVisible on the field directly would throw; hide or
        // show it through setEditMode instead.
        textField.visibleProperty().bind(editModeProperty());

        this.addEventHandler(MouseEvent.MOUSE_ENTERED, (e) -> mouseOver.set(true));
        this.addEventHandler(MouseEvent.MOUSE_EXITED, (e) -> mouseOver.set(false));
        // Focus keeps the field shown after the mouse leaves, so the user can go on typing without
        // the field fading away.
        showTextField.bind(mouseOver.or(textField.focusedProperty()));

        fadeIn = new FadeTransition(transitionDuration, this.textField);
        fadeIn.setFromValue(0);
        fadeIn.setToValue(1);
        fadeIn.setCycleCount(1);

        fadeOut = new FadeTransition(transitionDuration, this.textField);
        fadeOut.setFromValue(1);
        fadeOut.setToValue(0);
        fadeOut.setCycleCount(1);

        showTextField.addListener(((observable, oldValue, newValue) -> {
            // With edit mode off, no fade plays, so the field's opacity keeps whatever value the
            // last fade left.
            if (!isEditMode()) {
                return;
            }
            if (newValue) {
                // playFromStart restarts at opacity 0 even if the field was still partly visible.
                fadeIn.playFromStart();
            } else {
                fadeOut.playFromStart();
            }
        }));
        // The change listener fires only on later changes, so the starting opacity is set here:
        // neither hovered nor focused yet gives 0.
        if (!showTextField.get()) {
            textField.setOpacity(0);
        }
    }

    @Override
    protected void layoutChildren() {
        InsetsHelper helper = InsetsHelper.create(this);
        double x = helper.contentX;
        // Text and field get the same box, the content area, so they overlap exactly.
        helper.leftToRight(text, x, helper.contentWidth);
        helper.leftToRight(textField, x, helper.contentWidth);
    }

    public E getTextField() {
        return textField;
    }

    public V getText() {
        return text;
    }

    public void setEditMode(boolean editMode) {
        this.editMode.set(editMode);
    }

    public boolean isEditMode() {
        return editMode.get();
    }

    public BooleanProperty editModeProperty() {
        return editMode;
    }
}
