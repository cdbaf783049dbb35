/*
 * Lays out a Labeled with its text at the left and its graphic at the right edge, both centred
 * vertically. The graphic is read once at construction and must be non-null, since setAll and the
 * size math use it directly. ResponsiveTextUtil gets a chance to adjust the text to the space left
 * before the text's height is measured.
 */
package tasty.javafx.control;

import com.sun.javafx.scene.control.LabeledText;

import javafx.scene.Node;
import javafx.scene.control.Labeled;

import tasty.javafx.util.ResponsiveTextUtil;

public class LabelTextLeftGraphicRightSkin<T extends Labeled> extends BaseFixedLabeledSkinBase<T> {

    protected final LabeledText text;
    protected final Node graphic;

    public LabelTextLeftGraphicRightSkin(T control) {
        super(control);
        this.text = new LabeledText(control);
        text.textProperty().bind(control.textProperty());
        graphic = control.getGraphic();
        getChildren().setAll(graphic, text);
    }

    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        // Example: text 80, graphic 16, insets 4 and 4, gap 6 gives 110.
        return text.prefWidth(height) + graphic.prefWidth(height) + rightInset + leftInset + getSkinnable().getGraphicTextGap();
    }

    protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
        double graphicWidth = graphic.prefWidth(contentHeight);
        double graphicHeight = graphic.prefHeight(graphicWidth);
        // The text gets all the width the graphic does not take: content 200 with graphic 16
        // leaves 184.
        double textWidth = contentWidth - graphicWidth;

        T control = getSkinnable();
        ResponsiveTextUtil.handleResponsiveLabel(control, text, contentHeight, textWidth);

        double textHeight = text.prefHeight(textWidth);
        // Centres the text: content height 30 with text height 18 puts it 6 below contentY.
        double textY = contentY + (contentHeight - textHeight) / 2.0;
        text.resizeRelocate(contentX, textY, textWidth, textHeight);

        double graphicY = contentY + (contentHeight - graphicHeight) / 2.0;
        graphic.resizeRelocate(contentX + contentWidth - graphicWidth, graphicY, graphicWidth, graphicHeight);
    }
}
