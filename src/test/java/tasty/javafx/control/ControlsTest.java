/*
 * Checks small controls on the FX thread: a clearable text field, icon controls whose text is a
 * glyph and whose style class selects the font, panes that choose, build lazily or place their
 * children, labels with a node on the right, and a styleable canvas. Each check shows the nodes
 * with Fx.show, acts on the FX thread, then reads back visibility, text, style classes, layout
 * positions and how often factories were called.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.icon.GlyphiconsHalflingsIcon;
import tasty.icon.GlyphiconsIcon;
import tasty.javafx.Fx;
import tasty.javafx.icon.IconButton;
import tasty.javafx.icon.IconView;
import tasty.javafx.icon.SimpleSvgIcon;
import tasty.javafx.icon.ToggleIconButton;

@ExtendWith(Fx.class)
class ControlsTest {

    @Test
    void clearableTextFieldShowsItsButtonOnlyWithTextAndClears() {
        ClearableTextField field = new ClearableTextField();
        Fx.show(new VBox(field), 200, 50);
        Button clear = (Button) field.lookup(".clearable-text-field-button");
        // The clear button is expected hidden while the field is empty and shown once it has text.
        assertFalse(clear.isVisible());
        Fx.run(() -> field.setText("abc"));
        assertTrue(clear.isVisible());
        assertEquals(GlyphiconsIcon.REMOVE.getString(), clear.getText());
        Fx.run(clear::fire);
        // Firing the button empties the text to an empty string, not null, and hides the button
        // again.
        assertEquals("", field.getText());
        assertFalse(clear.isVisible());
    }

    @Test
    void iconsShowTheirGlyphAndStyleClass() {
        Fx.run(() -> {
            IconView view = IconView.with(GlyphiconsIcon.WIFI);
            IconButton button = IconButton.with(GlyphiconsHalflingsIcon.CHEVRON_LEFT);
            ToggleIconButton toggle = new ToggleIconButton(GlyphiconsHalflingsIcon.CHEVRON_UP, GlyphiconsHalflingsIcon.CHEVRON_DOWN);
            assertEquals(GlyphiconsIcon.WIFI.getString(), view.getText());
            assertTrue(view.getStyleClass().contains(GlyphiconsIcon.CSS_CLASS));
            assertEquals(GlyphiconsHalflingsIcon.CHEVRON_LEFT.getString(), button.getText());
            assertTrue(button.getStyleClass().contains(GlyphiconsHalflingsIcon.CSS_CLASS));
            // Each glyph is one char, since every enum constant wraps a single code point.
            assertEquals(1, button.getText().length());

            // Switching to an icon of the other font is expected to swap the style class, not keep
            // both.
            button.setIcon(GlyphiconsIcon.REMOVE);
            assertFalse(button.getStyleClass().contains(GlyphiconsHalflingsIcon.CSS_CLASS));
            assertTrue(button.getStyleClass().contains(GlyphiconsIcon.CSS_CLASS));

            // A new toggle shows its second glyph, CHEVRON_DOWN, and fire flips it to the first.
            assertEquals(GlyphiconsHalflingsIcon.CHEVRON_DOWN.getString(), toggle.getText());
            toggle.fire();
            assertEquals(GlyphiconsHalflingsIcon.CHEVRON_UP.getString(), toggle.getText());
            assertTrue(toggle.getStyleClass().contains(GlyphiconsHalflingsIcon.CSS_CLASS));

            SVGPath path = new SVGPath();
            path.setContent("M0 0 L32 0 L32 32 Z");
            // The path spans 32 pixels, so the 16 passed in gives a scale of 16 / 32 = 0.5; the
            // preferred width 20 follows the width passed in.
            SimpleSvgIcon icon = new SimpleSvgIcon(path, 20, 20, 16, -1);
            assertEquals(20, icon.getPrefWidth());
            assertEquals(0.5, path.getScaleX());
            assertEquals(0.5, path.getScaleY());
            SVGPath offset = new SVGPath();
            offset.setContent("M10 10 L42 10 L42 42 Z");
            new SimpleSvgIcon(offset, 20, 20, 16, -1);
            // A path drawn from 10 to 42 is expected to be moved so its centre lands at (10, 10),
            // the middle of the 20 by 20 icon, whatever its own origin.
            assertEquals(10, offset.getBoundsInParent().getCenterX(), 0.01);
            assertEquals(10, offset.getBoundsInParent().getCenterY(), 0.01);
        });
    }

    enum Mode { VIEW, EDIT }

    @Test
    void panesShowTheRightNodeAndStayInsideTheirPadding() {
        Label then = new Label("then");
        Label otherwise = new Label("else");
        IfPane ifPane = new IfPane(then, otherwise);
        AtomicInteger created = new AtomicInteger();
        // Counts factory calls, to check that a mode's node is built once and then reused.
        ModePane<Mode> modePane = new ModePane<>(mode -> {
            created.incrementAndGet();
            return new Label(mode.name());
        }, Mode.VIEW);
        AtomicInteger built = new AtomicInteger();
        // The second tab's factory counts its calls, to check it builds only when first selected
        // and only once.
        LazyTabPane tabs = new LazyTabPane(
                new LazyTabPane.Factory("one", () -> new Label("first")),
                new LazyTabPane.Factory("two", () -> {
                    built.incrementAndGet();
                    return new Label("second");
                }),
                new LazyTabPane.Factory("three", () -> new Label("third"), true));
        EditableTextStackPane<TextField, Label> editable = new EditableTextStackPane<>(new TextField(), new Label("text"));
        editable.setPadding(new Insets(10));
        editable.setPrefSize(200, 50);
        editable.setMaxWidth(200);
        Region centred = new Region();
        centred.setPrefSize(40, 20);
        CenterStackPane center = new CenterStackPane();
        center.getChildren().add(centred);
        center.setPrefSize(100, 100);
        center.setMaxSize(100, 100);
        StyleableCanvas canvas = new StyleableCanvas();
        Fx.show(new VBox(ifPane, modePane, tabs, editable, center, canvas), 400, 600);

        Fx.run(() -> {
            assertEquals(1, ifPane.getChildren().size());
            assertSame(then, ifPane.getChildren().get(0));
            ifPane.setCondition(false);
            modePane.setCurrentMode(Mode.EDIT);
            modePane.setCurrentMode(Mode.VIEW);
            // VIEW, then EDIT, then VIEW again makes two factory calls: returning to VIEW reuses
            // its node.
            assertEquals(2, created.get());
            assertEquals(0, built.get());
            // The second tab has not been selected yet, so it has no content.
            assertNull(tabs.getTabs().get(1).getContent());
            tabs.getSelectionModel().select(1);
            tabs.getSelectionModel().select(0);
            tabs.getSelectionModel().select(1);
            // Selected twice, the second tab was still built only once.
            assertEquals(1, built.get());
            assertEquals(1, tabs.findTabIndexByTabName("two"));

            TextField field = editable.getTextField();
            // Padding of 10 on each side of a 200-wide pane puts the field at x 10 and makes it
            // 200 − 2 × 10 = 180 wide.
            assertEquals(10, field.getLayoutX());
            assertEquals(180, field.getWidth());
            // Centred in 100 by 100: (100 − 40) / 2 = 30 across and (100 − 20) / 2 = 40 down.
            assertEquals(30, centred.getLayoutX());
            assertEquals(40, centred.getLayoutY());
            assertEquals(Color.BLUEVIOLET, canvas.getStroke());
            assertEquals(4, canvas.getStrokeWidth().doubleValue());
        });
        // The if-pane swap and the mode change are checked only after settle, so they are expected
        // on a later pulse rather than at once.
        Fx.settle();
        Fx.run(() -> {
            assertSame(otherwise, ifPane.getChildren().get(0));
            // The mode pane keeps the node of each mode built so far as a child and shows only the
            // current one.
            assertTrue(modePane.getChildrenUnmodifiable().get(0).isVisible());
            assertFalse(modePane.getChildrenUnmodifiable().get(1).isVisible());
            assertEquals("second", ((Label) tabs.getTabs().get(1).getContent()).getText());
        });

        // the user closes a tab, then the program adds one: tabs and factories stay aligned
        Fx.run(() -> tabs.getSelectionModel().select(2));
        Fx.settle();
        // Finds the one visible close button, the selected third tab's, with the lookup run on the
        // FX thread.
        Node close = Fx.call(() -> tabs.lookupAll(".tab-close-button").stream().filter(Node::isVisible).findFirst().get());
        // A primary-button press on the close button closes the third tab.
        Fx.mouse(close, MouseEvent.MOUSE_PRESSED, 1);
        Fx.run(() -> {
            tabs.getTabFactories().add(new LazyTabPane.Factory("four", () -> new Label("fourth")));
            // The new tab four is expected after one and two, and findTabIndexByTabName reports 2
            // for it, so the closed tab left tabs and factories aligned.
            assertEquals(List.of("one", "two", "four"), tabs.getTabs().stream().map(Tab::getText).toList());
            assertEquals(2, tabs.findTabIndexByTabName("four"));
        });
    }

    @Test
    void rightLabelsPlaceTheirRightNodeAndPickATextThatFits() {
        Region graphic = new Region();
        graphic.setPrefSize(20, 20);
        TextLeftGraphicRightLabel label = new TextLeftGraphicRightLabel(graphic,
                "a very long text that cannot fit", "short");
        label.setMinWidth(120);
        label.setPrefWidth(120);
        label.setMaxWidth(120);
        Fx.show(new VBox(label), 300, 100);
        Fx.run(() -> {
            // In a label 120 wide the long text does not fit, so the shorter alternative is
            // chosen.
            assertEquals("short", label.getText());
            // The 20-wide graphic sits at the right edge: 120 − 20 = 100.
            assertEquals(100, graphic.getLayoutX(), 1);
        });

        Button go = new Button("go");
        TextLeftNodeRightLabel nodeRight = new TextLeftNodeRightLabel("Header", go);
        nodeRight.setPrefSize(200, 60);
        Fx.show(new VBox(nodeRight), 300, 100);
        Fx.run(() -> {
            // the right node keeps its own height, centred
            assertEquals(go.prefHeight(-1), go.getHeight());
            // Centred in a height of 60, the space above equals the space below, so 2 × layoutY +
            // height = 60.
            assertEquals(60, 2 * go.getLayoutY() + go.getHeight(), 1);
        });
    }
}
