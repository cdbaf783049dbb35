/*
 * Restores a stage's size and position from `WindowPreferences`, then keeps those preferences
 * bound to the stage so later moves and resizes update them. `setup` reads the saved values,
 * clamps them to the visual bounds of the screen they overlap, applies them and binds; `tearDown`
 * unbinds. A marker in the stage's properties pairs the two calls: a second `setup`, or a
 * `tearDown` without a prior `setup`, only logs a warning. `getWidth` and `getHeight` read the
 * preference values directly.
 */
package tasty.javafx.manager;

import javafx.stage.Screen;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.common.util.CollectionUtil;
import tasty.javafx.preference.WindowPreferences;

public class SimpleWindowManager {
    private static final Logger logger = LoggerFactory.getLogger(SimpleWindowManager.class);

    /**
     * The marker key is the class name, so it does not clash with other entries in the stage's
     * properties.
     */
    private static final String KEY = SimpleWindowManager.class.getName();

    private final WindowPreferences windowPreferences;

    public SimpleWindowManager(final WindowPreferences windowPreferences) {
        this.windowPreferences = windowPreferences;
    }

    public void setup(final Stage stage) {

        // A marker in the stage properties keeps setup from binding twice and lets tearDown detect
        // stages that were never set up. The marker is this manager: the bindings below hold the
        // preferences only weakly, so the stage keeps them alive while it is set up.
        if (stage.getProperties().containsKey(KEY)) {
            logger.warn("Already setup");
            return;
        }
        stage.getProperties().put(KEY, this);

        logger.info("setup");
        // The saved values must be read before binding, because binding would overwrite them with
        // the stage's current dimensions.
        loadPreviousDimensions(stage);

        // keep the preferences in sync with the stage dims
        windowPreferences.width.valueProperty().bind(stage.widthProperty());
        windowPreferences.height.valueProperty().bind(stage.heightProperty());
        windowPreferences.posX.valueProperty().bind(stage.xProperty());
        windowPreferences.posY.valueProperty().bind(stage.yProperty());
    }

    private void loadPreviousDimensions(final Stage stage) {
        // previous dims
        double w = windowPreferences.width.getValue().doubleValue();
        double h = windowPreferences.height.getValue().doubleValue();
        double x = windowPreferences.posX.getValue().doubleValue();
        double y = windowPreferences.posY.getValue().doubleValue();

        logger.debug("Pref values ({}, {}) [{}, {}]", x, y, w, h);

        // The saved rectangle picks the screen, so a window goes back to the monitor it was last
        // on.
        var current = getCurrentScreen(x, y, w, h);
        var visualBounds = current.getVisualBounds();

        // make sure not larger than bounds
        w = Math.min(visualBounds.getWidth(), w);
        h = Math.min(visualBounds.getHeight(), h);

        // make sure we aren't placed outside the bounds
        if (x < visualBounds.getMinX()) {
            x = visualBounds.getMinX();
        }
        if (x + w > visualBounds.getMaxX()) {
            x = visualBounds.getMaxX() - w;
        }
        if (y < visualBounds.getMinY()) {
            y = visualBounds.getMinY();
        }
        if (y + h > visualBounds.getMaxY()) {
            y = visualBounds.getMaxY() - h;
        }

        logger.info("Calc'd values ({}, {}) [{}, {}]", x, y, w, h);

        // set window dims
        stage.setWidth(w);
        stage.setHeight(h);

        // Comparisons with NaN are false, so the clamping above leaves a NaN coordinate unchanged,
        // and it is caught here by centering the stage instead.
        if (Double.isNaN(x) || Double.isNaN(y)) {
            logger.debug("centerOnScreen");
            stage.centerOnScreen();
        } else {
            logger.debug("x {}, y {}", x, y);
            stage.setX(x);
            stage.setY(y);
        }
    }

    private static Screen getCurrentScreen(double x, double y, double w, double h) {
        // The screens returned are those the rectangle intersects, and the first is used. If the
        // rectangle lies on no screen, the primary screen is used.
        var screens = Screen.getScreensForRectangle(x, y, w, h);
        if (CollectionUtil.isPresent(screens)) {
            return screens.get(0);
        }

        return Screen.getPrimary();
    }

    public double getWidth() {
        return windowPreferences.width.getValue().doubleValue();
    }

    public double getHeight() {
        return windowPreferences.height.getValue().doubleValue();
    }

    public void tearDown(final Stage stage) {

        if (!stage.getProperties().containsKey(KEY)) {
            logger.warn("Stage not setup, nothing to tear down");
            return;
        }

        // After unbinding, the preferences keep the stage's last values. Removing the marker
        // afterwards lets a later `setup` bind again.
        windowPreferences.width.valueProperty().unbind();
        windowPreferences.height.valueProperty().unbind();
        windowPreferences.posX.valueProperty().unbind();
        windowPreferences.posY.valueProperty().unbind();

        stage.getProperties().remove(KEY);
        logger.debug("tearDown");
    }
}
