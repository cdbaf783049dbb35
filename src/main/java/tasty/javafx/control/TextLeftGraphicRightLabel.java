/*
 * Label that uses LabelTextLeftGraphicRightSkin, can grow to any width a parent offers, and stores
 * the responsive texts required by ResponsiveLabel. A varargs constructor shows the first text and
 * records all of them.
 */
package tasty.javafx.control;

import java.util.Arrays;
import java.util.List;

import javafx.beans.DefaultProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;

@DefaultProperty("graphic")
public class TextLeftGraphicRightLabel extends Label implements ResponsiveLabel {

    private List<String> responsiveTexts;

    public TextLeftGraphicRightLabel() {
        init();
    }

    public TextLeftGraphicRightLabel(String text) {
        super(text);
        init();
    }

    public TextLeftGraphicRightLabel(String text, Node graphic) {
        super(text, graphic);
        init();
    }

    public TextLeftGraphicRightLabel(Node graphic, String... responsiveTexts) {
        // At least one text is required; the first becomes the initial label text, and an empty
        // array throws.
        super(responsiveTexts[0], graphic);
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        setResponsiveTexts(Arrays.asList(responsiveTexts));
        init();
    }

    private void init() {
        // A maximum width of Double.MAX_VALUE lets layout containers stretch the label past its
        // preferred width.
        setMaxWidth(Double.MAX_VALUE);
    }

    protected Skin<?> createDefaultSkin() {
        return new LabelTextLeftGraphicRightSkin<>(this);
    }

    @Override
    public List<String> getResponsiveTexts() {
        return responsiveTexts;
    }

    @Override
    public void setResponsiveTexts(List<String> responsiveTexts) {
        this.responsiveTexts = responsiveTexts;
    }
}
