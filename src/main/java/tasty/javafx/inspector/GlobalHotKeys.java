package tasty.javafx.inspector;

import java.io.InputStream;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ObservableMap;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.javafx.inspector.console.ConsoleView;

/**
 * We add these hotkeys to all scenes.
 * <p>
 * Usage:
 * ...
 * final GlobalHotKeys hotKeys = new GlobalHotKeys(this::reloadCss, null, null);
 * hotKeys.attach(primaryStage);
 * ...
 * </p>
 */
public class GlobalHotKeys {

    private static final Logger logger = LoggerFactory.getLogger(GlobalHotKeys.class);

    public static final KeyCombination RELOAD_CSS_KEYS = new KeyCodeCombination(KeyCode.R,
        KeyCombination.SHIFT_DOWN, KeyCombination.SHORTCUT_DOWN);

    public static final KeyCombination ATTACH_INSPECTOR_KEYS = new KeyCodeCombination(KeyCode.I,
        KeyCombination.SHIFT_DOWN, KeyCombination.SHORTCUT_DOWN);

    public static final KeyCombination SHOW_CONSOLE_KEYS = new KeyCodeCombination(
        KeyCode.BACK_QUOTE, KeyCombination.SHIFT_DOWN, KeyCombination.SHORTCUT_DOWN);

    /**
     * Run directly when the reload keys fire, so it must be non-null if those keys may be pressed.
     */
    private final Runnable cssReloader;

    /**
     * This and definitionProvider may be null here; they are only passed on to ConsoleView.open.
     */
    private final Consumer<ConsoleView> configurator;

    private final Supplier<InputStream> definitionProvider;

    private final Inspector inspector;

    public GlobalHotKeys(final Runnable cssReloader) {
        this(cssReloader, null, null);
    }

    public GlobalHotKeys(final Runnable cssReloader, final Consumer<ConsoleView> configurator,
        final Supplier<InputStream> definitionProvider) {
        this.cssReloader = cssReloader;
        this.configurator = configurator;
        this.definitionProvider = definitionProvider;
        // One Inspector serves every window this object is attached to. It watches one window at a
        // time, so inspecting another window detaches it from the first.
        this.inspector = new Inspector(node -> {
            NodeDetailsToLogger.log(node);
            final ConsoleView con = ConsoleView
                .open(configurator, definitionProvider);
            con.setInspectedNode(node);
        });
    }

    public void attach(final Window stage) {
        // The wrapper holds the listener weakly, so it keeps working only while this object stays
        // reachable and holds sceneChangeListener.
        stage.sceneProperty().addListener(weakSceneChangeListener);
        final Scene scene = stage.getScene();
        if (null != scene) {
            attach(stage, scene);
        }
    }

    private void attach(final Window stage, final Scene scene) {
        ObservableMap<KeyCombination, Runnable> accelerators = scene.getAccelerators();
        // put replaces any runnable already bound to the same combination on this scene.
        accelerators.put(RELOAD_CSS_KEYS, () -> {
            logger.info("Reloading CSS");
            cssReloader.run();
        });
        // Arms the inspector on this window: the next hovered node is highlighted and a click
        // selects it.
        accelerators.put(ATTACH_INSPECTOR_KEYS, () -> inspector.attach(stage));
        accelerators.put(SHOW_CONSOLE_KEYS,
            () -> ConsoleView.open(configurator, definitionProvider));
    }

    public void detach(final Window stage) {
        stage.sceneProperty().removeListener(weakSceneChangeListener);
        final Scene scene = stage.getScene();
        if (null != scene) {
            detach(scene);
        }
    }

    private void detach(final Scene scene) {
        final ObservableMap<KeyCombination, Runnable> accelerators = scene
            .getAccelerators();
        accelerators.remove(RELOAD_CSS_KEYS);
        accelerators.remove(ATTACH_INSPECTOR_KEYS);
        accelerators.remove(SHOW_CONSOLE_KEYS);
    }

    /**
     * Kept as a field so the weak wrapper has a strongly held target. It must stay above
     * weakSceneChangeListener, because field initializers run in order and the wrapper would
     * otherwise get null.
     */
    private final ChangeListener<Scene> sceneChangeListener = (observable,
        oldValue, newValue) -> {
        if (null != oldValue) {
            detach(oldValue);
        }
        if (null != newValue) {
            attach(newValue.getWindow(), newValue);
        }
    };

    private final WeakChangeListener<Scene> weakSceneChangeListener = new WeakChangeListener<>(
        sceneChangeListener);

}
