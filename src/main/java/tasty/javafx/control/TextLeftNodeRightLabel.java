/*
 * Region styled as a label that shows a header text at the left content edge and a second node
 * aligned to the right content edge, both centred vertically. Its text accessors read and write
 * the header.
 */
package tasty.javafx.control;

import javafx.beans.property.StringProperty;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.text.Text;

import tasty.javafx.util.InsetsHelper;
import tasty.javafx.util.LayoutUtil;

public class TextLeftNodeRightLabel extends Region {

    protected final Text headerText = new PlainText();
    protected final Node right;

    public TextLeftNodeRightLabel(String header, Node right) {
        getStyleClass().add("label");
        this.right = right;
        headerText.setText(header);

        // A TOP origin makes layoutY the top of the text, which the vertical centring relies on; a
        // right node that is a Text gets the same treatment.
        headerText.setTextOrigin(VPos.TOP);
        if (right instanceof Text) {
            ((Text) right).setTextOrigin(VPos.TOP);
        }

        getChildren().addAll(headerText, right);
    }

    protected void layoutChildren() {
        InsetsHelper helper = InsetsHelper.create(this);
        headerText.setLayoutX(helper.contentX);
        LayoutUtil.verticalCenter(this, helper, headerText);
        // The right node is sized to its preferred width and placed so its right edge meets the
        // content's right edge. For example, content x 10, content width 200 and preferred width
        // 50 put it at layoutX 160.
        double rightWidth = right.prefWidth(-1);
        right.setLayoutX(helper.getContentX() + helper.getContentWidth() - rightWidth);
        LayoutUtil.verticalCenter(this, helper, right);
        right.resize(rightWidth, right.prefHeight(-1));
    }

    public void setText(String value) {
        headerText.setText(value);
    }

    public String getText() {
        return headerText.getText();
    }

    public StringProperty textProperty() {
        return headerText.textProperty();
    }
}
