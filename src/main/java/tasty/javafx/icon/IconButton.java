/*
 * A Button that shows a FontIcon's text and carries that icon's CSS class, so its size and colour
 * come from stylesheets. Setting the icon property fires the listener added in the no-arg
 * constructor. That listener swaps the old icon's class for the new one and rewrites the text. The
 * icon constructor and both factories set the icon after that listener exists.
 */
package tasty.javafx.icon;

import javafx.beans.DefaultProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

import tasty.icon.FontIcon;

/**
 * Button with a icon. Just provide the JavaFX FontIcon definition - sizes and colors should
 * be handled by CSS.
 */
@DefaultProperty("icon")
public class IconButton extends Button {

    public static final String CSS_STYLE = "icon-button";

    public static IconButton with(final FontIcon icon) {
        return new IconButton(icon);
    }

    /**
     * Builds through the one-argument factory first, so the icon is already styled when the
     * handler is set.
     */
    public static IconButton with(final FontIcon icon, final EventHandler<ActionEvent> handler) {
        final IconButton b = with(icon);
        b.setOnAction(handler);
        return b;
    }

    private final ObjectProperty<FontIcon> icon = new SimpleObjectProperty<>(this, "icon");

    public IconButton() {
        getStyleClass().add(CSS_STYLE);
        // Swaps one style class for another. Setting an equal icon again fires no change, so its
        // class is not added twice.
        iconProperty().addListener((observable, oldValue, newValue) -> {
            if (null != oldValue) {
                getStyleClass().remove(oldValue.getCssClass());
            }
            if (null != newValue) {
                getStyleClass().add(newValue.getCssClass());
                // The text is the icon's toString, so the glyph shown depends on how FontIcon
                // renders itself as a string.
                setText(newValue.toString());
            } else {
                // Clearing the icon also clears the text, leaving the button empty.
                setText(null);
            }
        });
    }

    public IconButton(final FontIcon icon) {
        this();
        this.setIcon(icon);
    }

    public FontIcon getIcon() {
        return icon.get();
    }

    public void setIcon(final FontIcon icon) {
        this.icon.set(icon);
    }

    public ObjectProperty<FontIcon> iconProperty() {
        return icon;
    }

}
