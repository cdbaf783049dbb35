/*
 * A strategy that places a list of children inside the content area of an InsetsHelper, with
 * optional spacing; every apply overload ends in the single abstract one. The overloads that take
 * a Region build the helper from the region's current size, so they belong in layout code that
 * runs after the region is sized.
 */
package tasty.javafx.util;

import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.Region;

public interface LayoutFunction {

    /**
     * Spacing is ignored and each child is centered on its own, so several children overlap.
     */
    LayoutFunction CENTER = (helper, children, spacing) ->
            children.forEach(child -> LayoutUtil.center(helper, child));

    LayoutFunction TOP_TO_BOTTOM = (helper, children, spacing) -> {
        var y = helper.contentY;
        for (var child : children) {
            var childHeight = child.prefHeight(helper.contentWidth);
            // Each child takes the full content width at contentX. For example, contentY 5,
            // heights 20 and 30 and spacing 4 place the children at y 5 and 29.
            y = helper.topToBottom(child, y, childHeight) + spacing;
        }
    };

    LayoutFunction BOTTOM_TO_TOP = (helper, children, spacing) -> {
        var y = helper.getBottomToTopStart();
        for (var child : children) {
            var childHeight = child.prefHeight(helper.contentWidth);
            y = helper.bottomToTop(child, y, childHeight) - spacing;
        }
    };

    LayoutFunction LEFT_TO_RIGHT = (helper, children, spacing) -> {
        var x = helper.contentX;
        for (var child : children) {
            // Width is measured against the full content height, which leftToRight also gives each
            // child.
            var childWidth = child.prefWidth(helper.contentHeight);
            x = helper.leftToRight(child, x, childWidth) + spacing;
        }
    };

    LayoutFunction RIGHT_TO_LEFT = (helper, children, spacing) -> {
        var x = helper.getRightToLeftStart();
        for (var child : children) {
            var childWidth = child.prefWidth(helper.contentHeight);
            x = helper.rightToLeft(child, x, childWidth) - spacing;
        }
    };

    default void apply(Region region, List<Node> children) {
        apply(region, children, 0);
    }

    default void apply(Region region, List<Node> children, double spacing) {
        apply(InsetsHelper.create(region), children, spacing);
    }

    default void apply(InsetsHelper helper, List<Node> children) {
        apply(helper, children, 0);
    }

    default void apply(InsetsHelper helper, Node... children) {
        apply(helper, 0, children);
    }

    default void apply(InsetsHelper helper, double spacing, Node... children) {

        apply(helper, Arrays.asList(children), spacing);
    }

    void apply(InsetsHelper helper, List<Node> children, double spacing);
}
