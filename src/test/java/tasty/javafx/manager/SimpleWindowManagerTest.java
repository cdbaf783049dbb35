/*
 * Checks that SimpleWindowManager.setup gives a stage the size and position stored in a
 * WindowPreferences node. A position that lies off screen is moved back inside the primary
 * screen's visual bounds. Later moves and resizes are written back to the node once the save delay
 * has passed. The second test keeps no reference to the manager or its preferences and forces a
 * garbage collection before moving the stage, and the move must still be saved.
 */
package tasty.javafx.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.prefs.Preferences;

import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import tasty.javafx.Fx;
import tasty.javafx.preference.DirectJsonPreferencesFactory;
import tasty.javafx.preference.WindowPreferences;

@ExtendWith(Fx.class)
class SimpleWindowManagerTest {

    @TempDir
    Path home;

    @Test
    void restoresTheSavedGeometryWithinTheScreenAndSavesMoves() {
        // user.home points at the temp dir, so the JSON preference file is written there and not
        // into the real home.
        System.setProperty("user.home", home.toString());
        Preferences node = new DirectJsonPreferencesFactory("TestOrg", "Windows").userRoot().node("main");
        node.putDouble("width", 500);
        node.putDouble("height", 400);
        // A posX of 100000 lies beyond the screen, so restoring it must clamp. The expected x is
        // the right edge of the visual bounds minus the 500 width.
        node.putDouble("posX", 100000);
        node.putDouble("posY", 50);
        // The stored width and height win over the 800 by 600 passed here, as the 500 by 400
        // asserted below shows.
        WindowPreferences preferences = new WindowPreferences(node, 800, 600);
        Rectangle2D bounds = Fx.call(() -> Screen.getPrimary().getVisualBounds());

        Stage stage = Fx.call(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new StackPane()));
            new SimpleWindowManager(preferences).setup(s);
            s.show();
            return s;
        });
        Fx.settle();
        assertEquals(500, stage.getWidth());
        assertEquals(400, stage.getHeight());
        // pushed back onto the screen
        assertEquals(bounds.getMaxX() - 500, stage.getX());
        // A y of 50 is already on screen and is kept as stored.
        assertEquals(50, stage.getY());

        Fx.run(() -> {
            stage.setX(120);
            stage.setWidth(300);
        });
        // Two save delays pass before the node is read, so the deferred save has had time to run.
        Fx.sleep(WindowPreferences.DELAY * 2);
        Fx.settle();
        assertEquals(120, node.getDouble("posX", 0));
        assertEquals(300, node.getDouble("width", 0));
        Fx.run(stage::close);
    }

    @Test
    void keepsSavingMovesAfterAGarbageCollection() {
        System.setProperty("user.home", home.toString());
        Preferences node = new DirectJsonPreferencesFactory("TestOrg", "Windows").userRoot().node("gc");
        // neither the manager nor its preferences are kept here, as in the README's example
        Stage stage = Fx.call(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new StackPane()));
            // The WindowPreferences is created inline, so only the stage and whatever setup
            // attached to it can reach it.
            new SimpleWindowManager(new WindowPreferences(node, 300, 200)).setup(s);
            s.show();
            return s;
        });
        // the pending saves of setup hold the preferences until they have run
        Fx.sleep(WindowPreferences.DELAY * 2);
        // The collection comes after the first pending saves have had their delay, and the move
        // below must still reach the node.
        System.gc();
        Fx.run(() -> stage.setX(42));
        Fx.sleep(WindowPreferences.DELAY * 2);
        Fx.settle();
        assertEquals(42, node.getDouble("posX", 0));
        Fx.run(stage::close);
    }
}
