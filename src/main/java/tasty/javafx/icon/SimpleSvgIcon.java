/*
 * A fixed-size Region that holds one SVGPath, scaled to a target icon width and centered in the
 * region. All the work happens once in the constructor. It pins the region's size, scales the path
 * from its layout bounds as they are at that moment, and positions it.
 */
package tasty.javafx.icon;

import javafx.geometry.Bounds;
import javafx.scene.layout.Region;
import javafx.scene.shape.SVGPath;

import tasty.javafx.util.LayoutUtil;

public final class SimpleSvgIcon extends Region {

    public static final String CSS_SVG_ICON = "svg-icon";

    public static final double ICON_WIDTH = 16;

    public static final String CSS_SVG_ICON_BUTTON = "svg-icon-button";

    public SimpleSvgIcon(final SVGPath svgPath, final double width, final double height,
        final double iconWidth, final double iconHeight) {
        svgPath.getStyleClass().add("svg-icon-path");
        getStyleClass().add(CSS_SVG_ICON);
        LayoutUtil.setFixedWidth(this, width);
        LayoutUtil.setFixedHeight(this, height);
        final Bounds svgBounds = svgPath.getLayoutBounds();
        // Example: a path 32 wide with iconWidth 16 gets a scale of 0.5.
        final double scaleFactor = iconWidth / svgBounds.getWidth();
        svgPath.setScaleX(scaleFactor);
        // An iconHeight of -1 keeps the aspect ratio, because scaleY then follows scaleX through a
        // binding.
        if (iconHeight == -1) {
            // scale with x
            svgPath.scaleYProperty().bind(svgPath.scaleXProperty());
        } else {
            svgPath.setScaleY(iconHeight / svgBounds.getHeight());
        }
        // Centering uses the unscaled bounds, from where they start. Scaling happens around the
        // path's center, so the scaled shape stays centered too.
        svgPath.setLayoutX((width - svgBounds.getWidth()) / 2.0 - svgBounds.getMinX());
        // Example: with a region 24 high and path bounds at minY 2 and height 16, layoutY is (24 -
        // 16) / 2 - 2 = 2. The path's top then lands at 4, leaving 4 above and 4 below.
        svgPath.setLayoutY((height - svgBounds.getHeight()) / 2.0 - svgBounds.getMinY());
        getChildren().add(svgPath);
    }

}
