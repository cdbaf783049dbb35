/*
 * Button that uses LabelTextLeftGraphicRightSkin and stores the list of responsive texts required
 * by ResponsiveLabel. The list is kept exactly as passed and stays null until it is set.
 */
package tasty.javafx.control;

import java.util.List;

import javafx.beans.DefaultProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Skin;

/**
 * In FXML a child element of this button becomes its graphic.
 */
@DefaultProperty("graphic")
public class TextLeftGraphicRightButton extends Button implements ResponsiveLabel {

    private List<String> responsiveTexts;

    public TextLeftGraphicRightButton() {
        super();
    }

    public TextLeftGraphicRightButton(String text) {
        super(text);
    }

    public TextLeftGraphicRightButton(String text, Node graphic) {
        super(text, graphic);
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
