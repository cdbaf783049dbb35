/*
 * Lays out a Labeled with its graphic at the left edge and its text flush right, both centred
 * vertically. The graphic may be null or may change. A weak listener on graphicProperty swaps the
 * old node for the new one among the children, and each layout pass reads the current graphic.
 */
package tasty.javafx.control;

import com.sun.javafx.scene.control.LabeledText;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Labeled;

public class LabelTextRightGraphicLeftSkin<T extends Labeled> extends BaseFixedLabeledSkinBase<T> {

    private final LabeledText text;

    public LabelTextRightGraphicLeftSkin(final T control) {
        super(control);
        this.text = new LabeledText(control);
        this.text.textProperty().bind(control.textProperty());
        getChildren().add(text);
        // Field initialisers run right after super(control), so graphicListener is already set
        // here even though it is declared below. The weak wrapper keeps the control from holding
        // the skin alive.
        control.graphicProperty().addListener(new WeakChangeListener<>(graphicListener));
        Node graphic = control.getGraphic();
        if(null != graphic) {
            getChildren().add(graphic);
        }
    }

    /**
     * This field is the listener's only strong reference, so it lives as long as the skin does.
     */
    private final ChangeListener<Node> graphicListener = (observable, oldValue, newValue) -> {
        if(null != oldValue) {
            getChildren().remove(oldValue);
        }
        if(null != newValue) {
            getChildren().add(newValue);
        }
    };

    @Override
    protected void layoutChildren(final double contentX, final double contentY,
                                  final double contentWidth, final double contentHeight) {
        double textHeight = text.prefHeight(-1);
        double textY = contentY + (contentHeight - textHeight) / 2;
        Node graphic = getSkinnable().getGraphic();
        if(null == graphic) {
            double textWidth = text.prefWidth(-1);
            // With no graphic, the text keeps its preferred width, right-aligned.
            text.resizeRelocate(contentX + contentWidth - textWidth, textY, textWidth, textHeight);
        } else {
            double graphicHeight = graphic.prefHeight(-1);
            double graphicWidth = graphic.prefWidth(-1);
            // Caps the text to the room beside the graphic: content 100, graphic 20 and text
            // preference 120 give 80, placed at contentX + 20.
            double textWidth = Math.min(contentWidth - graphicWidth, text.prefWidth(-1));
            double graphicY = contentY + (contentHeight - graphicHeight) / 2;
            graphic.resizeRelocate(contentX, graphicY, graphicWidth, graphicHeight);
            text.resizeRelocate(contentX + contentWidth - textWidth, textY, textWidth, textHeight);
        }
    }
}
