/*
 * Canvas whose stroke paint and stroke width can be set from CSS through -fx-stroke and
 * -fx-stroke-width. It gives subclasses helpers to clear the canvas and stroke paths. Subclasses
 * call setupStroke to copy the styled values into the graphics context before drawing with
 * strokePath.
 */
package tasty.javafx.control;

import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.css.CssMetaData;
import javafx.css.SimpleStyleableObjectProperty;
import javafx.css.Styleable;
import javafx.css.StyleablePropertyFactory;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

import tasty.javafx.util.CanvasUtil;

public class StyleableCanvas extends Canvas {

    /**
     * Seeded with Node's metadata, so getCssMetaData returns Node's CSS properties plus those
     * created here. It is protected so subclasses can register theirs on the same factory.
     */
    protected static final StyleablePropertyFactory<StyleableCanvas> BASE_CSS_FACTORY = new StyleablePropertyFactory<>(Node.getClassCssMetaData());

    /**
     * The CSS initial value matches the property's initial value, so an unstyled canvas strokes in
     * BLUEVIOLET.
     */
    private static final CssMetaData<StyleableCanvas, Paint> STROKE = BASE_CSS_FACTORY.createPaintCssMetaData(
        "-fx-stroke", s -> s.stroke, Color.BLUEVIOLET);

    /**
     * Created as size metadata, so CSS lengths with units are converted to a number.
     */
    private static final CssMetaData<StyleableCanvas, Number> STROKE_WIDTH = BASE_CSS_FACTORY.createSizeCssMetaData(
        "-fx-stroke-width", s -> s.strokeWidth, 4);

    private final SimpleStyleableObjectProperty<Paint> stroke = new SimpleStyleableObjectProperty<>(STROKE, this, "stroke", Color.BLUEVIOLET);

    private final SimpleStyleableObjectProperty<Number> strokeWidth = new SimpleStyleableObjectProperty<>(STROKE_WIDTH, this, "strokeWidth", 4);

    /**
     * Node.resize does nothing for a Canvas; this override makes explicit resize calls change the
     * canvas size.
     */
    public void resize(double width, double height) {
        setWidth(width);
        setHeight(height);
    }

    protected void clear() {
        CanvasUtil.clearAll(this);
    }

    protected void setupStroke() {
        GraphicsContext context = getGraphicsContext2D();
        context.setLineWidth(getStrokeWidth().doubleValue());
        context.setStroke(getStroke());
        // Null dashes give a solid line, so a dash pattern set by earlier drawing does not carry
        // over.
        context.setLineDashes((double[]) null);
    }

    protected void strokePath(double[] xPoints, double yPoints[]) {
        CanvasUtil.strokePath(getGraphicsContext2D(), xPoints, yPoints);
    }

    public Paint getStroke() {
        return stroke.get();
    }

    /**
     * Typed as ObservableValue, so callers can observe it but change it only through setStroke or
     * CSS.
     */
    public ObservableValue<Paint> strokeProperty() {
        return stroke;
    }

    public void setStroke(Paint stroke) {
        this.stroke.set(stroke);
    }

    public Number getStrokeWidth() {
        return strokeWidth.get();
    }

    public SimpleStyleableObjectProperty<Number> strokeWidthProperty() {
        return strokeWidth;
    }

    public void setStrokeWidth(Number strokeWidth) {
        this.strokeWidth.set(strokeWidth);
    }

    /**
     * Every instance returns the factory's shared list.
     */
    public List<CssMetaData<? extends Styleable,?>> getCssMetaData() {
        return BASE_CSS_FACTORY.getCssMetaData();
    }
}
