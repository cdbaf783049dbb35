/*
 * Exercises the small color, duration, layout, text and pseudo-class helpers by feeding them known
 * sizes and values and checking what they compute. The layout cases use a Region with padding 5,
 * 10, 15 and 20 (top, right, bottom, left) sized 200 by 100. Its content area therefore starts at
 * x 20 and y 5 and measures 170 by 80, and the expected numbers follow from that. The split cases
 * show a 5 pixel gap between two halves side by side and a stacked layout at a small width.
 */
package tasty.javafx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.Text;
import javafx.util.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;

@ExtendWith(Fx.class)
class HelpersTest {

    @Test
    void colorsAndScalesComputeTheirCssAndOffsets() {
        // Color parts become integers and opacity stays a fraction. Parsing the string back gives
        // the same opacity.
        assertEquals("rgba(255, 0, 0, 0.5)", ColorUtil.toRgba(Color.rgb(255, 0, 0, 0.5)));
        assertEquals(0.5, Color.web(ColorUtil.toRgba(Color.rgb(255, 0, 0, 0.5))).getOpacity(), 0.01);
        // The offset equals size times (scale - 1) / 2: 100 × 0.5 / 2 = 25, 100 × -0.5 / 2 = -25
        // and 100 × -0.75 / 2 = -37.5.
        assertEquals(25, LayoutUtil.translateForScale(100, 1.5));
        assertEquals(-25, LayoutUtil.translateForScale(100, 0.5));
        assertEquals(-37.5, LayoutUtil.translateForScale(100, 0.25));
        // 125.7 seconds show as 2:05, so the fraction is dropped rather than rounded up.
        // INDEFINITE shows as "--".
        assertEquals("2:05", DurationUtil.format(Duration.seconds(125.7)));
        assertEquals("--", DurationUtil.format(Duration.INDEFINITE));
    }

    @Test
    void layoutHelpersPlaceNodesInsideTheContentArea() {
        Region parent = new Region();
        Region child = new Region();
        Fx.run(() -> {
            parent.setPadding(new Insets(5, 10, 15, 20));
            parent.resize(200, 100);
            InsetsHelper helper = InsetsHelper.create(parent);
            assertEquals(170, helper.contentWidth);
            assertEquals(80, helper.contentHeight);
            // Centering 20 in the height of 80 gives 5 + (80 - 20) / 2 = 35. Centering 50 in the
            // width of 170 gives 20 + 60 = 80.
            assertEquals(35, helper.calcCenterY(20));
            assertEquals(80, helper.calcCenterX(50));
            // The bottom y for height 20 is the content bottom 85 minus 20, which is also the
            // bottom-to-top start minus 20.
            assertEquals(65, helper.calcBottomY(20));
            assertEquals(helper.getBottomToTopStart() - 20, helper.calcBottomY(20));
            assertEquals(65, helper.bottomToTop(child, helper.getBottomToTopStart(), 20));
            // Placing right to left from 190 with width 50 returns the next x, 140.
            // remainingWidthLeft(70) is 70 minus the left inset of 20.
            assertEquals(140, helper.rightToLeft(child, 190, 50));
            assertEquals(50, helper.remainingWidthLeft(70));
            // Left to right from 20 with width 50 returns 70, and the child takes the content top
            // 5 and the full content height 80.
            assertEquals(70, helper.leftToRight(child, 20, 50));
            assertEquals(5, child.getLayoutY());
            assertEquals(80, child.getHeight());
            // from a y below the top, a node gets the height left down to the content bottom
            helper.leftToRight(child, 20, 25, 50);
            // 85 - 25 = 60, and the same holds for both directions.
            assertEquals(60, child.getHeight());
            helper.rightToLeft(child, 190, 25, 50);
            assertEquals(60, child.getHeight());

            Region left = new Region();
            Region right = new Region();
            EvenSplitResponsiveLayoutHelper split = new EvenSplitResponsiveLayoutHelper(left, right, 100);
            Dimension2D size = split.layout(0, 0, 200);
            assertEquals(200, size.getWidth());
            // 200 minus the 5 gap leaves 195, split as 97.5 each. The right half starts at 97.5 +
            // 5 = 102.5 and ends at 200.
            assertEquals(97.5, left.getWidth());
            assertEquals(102.5, right.getLayoutX());
            assertEquals(200, right.getLayoutX() + right.getWidth());
            // At width 80 the halves stack: the right region takes the full 80 and sits at y 5,
            // one gap below the left region, whose height is 0.
            split.layout(0, 0, 80);
            assertEquals(80, right.getWidth());
            assertEquals(5, right.getLayoutY());
        });
    }

    @Test
    void evenSplitGivesWrappingTextTheHeightItNeedsAtHalfTheWidth() {
        Label label = new Label("A long text that wraps onto more lines when it gets only half of the width it had");
        label.setWrapText(true);
        Region other = new Region();
        Fx.show(new Pane(label, other), 500, 300);
        Fx.run(() -> {
            EvenSplitResponsiveLayoutHelper split = new EvenSplitResponsiveLayoutHelper(label, other, 100);
            Dimension2D size = split.layout(0, 0, 400);
            // The label gets its preferred height for half the width, (400 - 5) / 2 = 197.5, which
            // is taller than at full width. computeHeight agrees with the height that layout
            // returned.
            assertEquals(label.prefHeight(197.5), label.getHeight());
            assertTrue(label.getHeight() > label.prefHeight(400));
            assertEquals(size.getHeight(), split.computeHeight(400));
        });
    }

    @Test
    void textHelpersFitTheWidthKeepingTheFaceAndTheText() {
        Text text = new Text("Some words too wide for the box");
        // The face is compared by name afterwards, so only the size may change while fitting.
        text.setFont(Font.font("DejaVu Sans", FontPosture.ITALIC, 30));
        String name = text.getFont().getName();
        Fx.run(() -> DynamicFontSizeTextUtil.adjustFontSizeToFitWidth(text, 200));
        assertEquals(name, text.getFont().getName());
        assertTrue(text.getFont().getSize() < 30);
        // prefWidth(-1) is the text's natural width at the new size, and it must fit in 200.
        assertTrue(text.prefWidth(-1) <= 200);

        // with no texts to choose from, a label that has its width keeps its text
        Label label = new Label("kept");
        Fx.show(new Pane(label), 200, 50);
        Fx.run(() -> new ResponsiveTextUtil(label.textProperty(), label.widthProperty(), label.fontProperty()));
        assertEquals("kept", label.getText());
    }

    @Test
    void pseudoClassesAndOneShotListenersFollowTheirValues() {
        Fx.run(() -> {
            Region node = new Region();
            EnumPseudoClassHelper<Orientation> helper = new EnumPseudoClassHelper<>(Orientation.class, Orientation.values());
            SimpleObjectProperty<Orientation> orientation = new SimpleObjectProperty<>();
            // Only the current value's pseudo-class is set. Switching removes the old one, and
            // null clears all of them.
            helper.bind(node, orientation);
            orientation.set(Orientation.VERTICAL);
            assertTrue(node.getPseudoClassStates().contains(helper.get(Orientation.VERTICAL)));
            orientation.set(Orientation.HORIZONTAL);
            assertFalse(node.getPseudoClassStates().contains(helper.get(Orientation.VERTICAL)));
            assertTrue(node.getPseudoClassStates().contains(helper.get(Orientation.HORIZONTAL)));
            orientation.set(null);
            assertTrue(node.getPseudoClassStates().isEmpty());

            PseudoUtil.Bindable selectable = PseudoUtil.selectable(node);
            selectable.setActive(true);
            assertTrue(node.getPseudoClassStates().contains(PseudoUtil.SELECTED));

            List<Region> nodes = List.of(new Region(), new Region(), new Region());
            PseudoUtil.withOrderedClasses(nodes);
            // The second call in reverse order must move first and last: nodes.get(2) becomes
            // first and nodes.get(0) last, with no stale state left.
            PseudoUtil.withOrderedClasses(List.of(nodes.get(2), nodes.get(1), nodes.get(0)));
            assertEquals(List.of(false, false, true), nodes.stream().map(n -> n.getPseudoClassStates().contains(PseudoUtil.FIRST)).toList());
            assertEquals(List.of(true, false, false), nodes.stream().map(n -> n.getPseudoClassStates().contains(PseudoUtil.LAST)).toList());

            SimpleStringProperty text = new SimpleStringProperty("a");
            List<String> seen = new ArrayList<>();
            // Each once listener removes itself after its first call, so "c" is never seen and the
            // invalidation is counted once. Sorting removes any dependence on which listener fires
            // first.
            text.addListener(ObservableUtil.once((obs, oldValue, newValue) -> seen.add(newValue)));
            ObservableUtil.once(text, obs -> seen.add("invalidated"));
            text.set("b");
            text.set("c");
            seen.sort(null);
            assertEquals(List.of("b", "invalidated"), seen);
        });
    }
}
