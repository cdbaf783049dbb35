/*
 * An enum with the single constant $, used only to hold static factories that build JavaFX
 * internal input-map key bindings and key mappings from a key code or binding and a key-event
 * handler.
 */
package tasty.javafx.util;

import com.sun.javafx.scene.control.inputmap.InputMap;
import com.sun.javafx.scene.control.inputmap.KeyBinding;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public enum KeyMappingUtil {
    $;

    public static KeyBinding binding(KeyCode code) {
        return new KeyBinding(code);
    }

    public static InputMap.KeyMapping mapping(KeyCode code, EventHandler<KeyEvent> handler) {
        return new InputMap.KeyMapping(code, handler);
    }

    public static InputMap.KeyMapping mapping(KeyBinding binding, EventHandler<KeyEvent> handler) {
        return new InputMap.KeyMapping(binding, handler);
    }
}
