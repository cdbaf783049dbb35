/*
 * A Text node that displays a FontIcon's glyph string and tags itself with the plain-text and
 * icon-view style classes, plus the current icon's own class. Every change to the icon property
 * goes through iconChanged, which swaps the CSS class and the text. The icon constructor sets the
 * property after the listener is registered, so the initial icon is styled as well.
 */
package tasty.javafx.icon;

import javafx.beans.DefaultProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.text.Text;

import tasty.icon.FontIcon;
import tasty.javafx.control.PlainText;

/**
 * Lets FXML put a nested icon element straight into the icon property.
 */
@DefaultProperty("icon")
public class IconView extends Text {

    public static final String CSS_STYLE = "icon-view";

    private final ObjectProperty<FontIcon> icon = new SimpleObjectProperty<>(this, "icon");

    public static IconView with(final FontIcon icon) {
        return new IconView(icon);
    }

    public IconView() {
        getStyleClass().addAll(PlainText.CSS_CLASS, CSS_STYLE);
        icon.addListener((observable, oldValue, newValue) ->
            iconChanged(observable, oldValue, newValue));
    }

    public IconView(final FontIcon icon) {
        this();
        this.icon.set(icon);
    }

    public void iconChanged(ObservableValue<? extends FontIcon> observable, FontIcon oldValue,
        FontIcon newValue) {
        ObservableList<String> styleClass = getStyleClass();
        if (oldValue != null) {
            // The old class is removed before the new one is added, so a class shared by both
            // icons survives the swap.
            styleClass.remove(oldValue.getCssClass());
        }
        if (newValue != null) {
            styleClass.add(newValue.getCssClass());
            // Unlike IconButton, the text comes from getString rather than toString.
            setText(newValue.getString());
        } else {
            setText(null);
        }
    }

    public FontIcon getIcon() {
        return icon.get();
    }

    public ObjectProperty<FontIcon> iconProperty() {
        return icon;
    }

    public void setIcon(FontIcon icon) {
        this.icon.set(icon);
    }

}
