/*
 * A ToggleButton whose text is the glyph of one of two FontIcons, chosen by the selected state.
 * The no-arg constructor binds the text property to a string binding over selected, selectedIcon
 * and unselectedIcon. Any of the three changing therefore recomputes the text through
 * getCurrentIconText. Only the selected icon's CSS class is put on the button; the unselected icon
 * supplies text only.
 */
package tasty.javafx.icon;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ToggleButton;

import tasty.icon.FontIcon;

/**
 * Simple to use button that toggles between two icons.
 * <p>
 * Extends form {@link ToggleButton} and therefor has the same behaviour when added to a
 * {@link javafx.scene.control.ToggleGroup}
 * </p>
 */
public class ToggleIconButton extends ToggleButton {

    public static final String PLAIN_CLASS = "toggle-button-plain";

    public ToggleIconButton() {
        getStyleClass().addAll(IconButton.CSS_STYLE, "toggle-icon-button");
        // The icon properties are declared further down, but field initializers run before this
        // body, so both exist here. Because text is now bound, setText on this button throws;
        // change the icons instead.
        textProperty().bind(Bindings.createStringBinding(this::getCurrentIconText, selectedProperty(),
            selectedIcon, unselectedIcon));
        // The style class follows only the selected icon, even while the button is unselected.
        selectedIconProperty().addListener((observable, oldValue, newValue) -> {
            if (null != oldValue) {
                getStyleClass().remove(oldValue.getCssClass());
            }
            if (null != newValue) {
                getStyleClass().add(newValue.getCssClass());
            }
        });
    }

    public ToggleIconButton(final FontIcon singleIcon) {
        // Passing one icon for both states gives a button whose text does not change with
        // selection.
        this(singleIcon, singleIcon);
    }

    public ToggleIconButton(final FontIcon selectedIcon, final FontIcon unselectedIcon) {
        this();
        this.setSelectedIcon(selectedIcon);
        this.setUnselectedIcon(unselectedIcon);
    }

    /**
     * While unselected with an unselected icon set, show that icon. Otherwise fall back to the
     * selected icon, or to null text when it is missing too. Example: not selected and no
     * unselected icon yields the selected icon's text.
     */
    private final String getCurrentIconText() {
        final FontIcon unselectedIcon = getUnselectedIcon();
        if (!isSelected() && null != unselectedIcon) {
            return unselectedIcon.toString();
        }
        final FontIcon selectedIcon = getSelectedIcon();
        return null == selectedIcon ? null : selectedIcon.toString();
    }


    public FontIcon getSelectedIcon() {
        return selectedIcon.get();
    }

    public ObjectProperty<FontIcon> selectedIconProperty() {
        return selectedIcon;
    }

    public void setSelectedIcon(final FontIcon selectedIcon) {
        this.selectedIcon.set(selectedIcon);
    }

    private final ObjectProperty<FontIcon> selectedIcon = new SimpleObjectProperty<>(this,
        "selectedIcon");

    public FontIcon getUnselectedIcon() {
        return unselectedIcon.get();
    }

    public ObjectProperty<FontIcon> unselectedIconProperty() {
        return unselectedIcon;
    }

    public void setUnselectedIcon(final FontIcon unselectedIcon) {
        this.unselectedIcon.set(unselectedIcon);
    }

    private final ObjectProperty<FontIcon> unselectedIcon = new SimpleObjectProperty<>(this,
        "unselectedIcon");


}
