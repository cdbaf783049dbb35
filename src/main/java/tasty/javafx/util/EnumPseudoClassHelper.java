/*
 * Maps enum constants to CSS pseudo-classes named by each constant's name() and switches them on a
 * node. They can be switched one at a time, or exclusively so that only one constant's
 * pseudo-class is active. Only the constants passed to the constructor get a pseudo-class, and
 * bind keeps a node's state following a property.
 */
package tasty.javafx.util;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;

public class EnumPseudoClassHelper<T extends Enum<T>> {
    private final Map<T, PseudoClass> mappings;

    public EnumPseudoClassHelper(Class<T> enumClass, T[] values) {
        EnumMap<T, PseudoClass> mappings = new EnumMap<>(enumClass);
        for (T value : values) {
            mappings.put(value, PseudoClass.getPseudoClass(value.name()));
        }
        // The read-only view iterates in the enum's declaration order.
        this.mappings = Collections.unmodifiableMap(mappings);
    }

    public void add(Node node, T value) {
        PseudoClass pseudoClass = this.mappings.get(value);
        node.pseudoClassStateChanged(pseudoClass, true);
    }

    public void remove(Node node, T value) {
        PseudoClass pseudoClass = this.mappings.get(value);
        node.pseudoClassStateChanged(pseudoClass, false);
    }

    public void clearAndSet(Node node, T value) {
        // Null clears every mapped pseudo-class.
        if (null == value) {
            this.clearAll(node);
        } else {
            PseudoClass targetPseudo = this.mappings.get(value);
            for (PseudoClass pseudoClass : this.mappings.values()) {
                // Every mapped pseudo-class is set, true only for the target. == is reliable
                // because each constant maps to one stored instance.
                node.pseudoClassStateChanged(pseudoClass, pseudoClass == targetPseudo);
            }
        }
    }

    public void clearAll(Node node) {
        for (PseudoClass pseudoClass : this.mappings.values()) {
            node.pseudoClassStateChanged(pseudoClass, false);
        }
    }

    public PseudoClass get(T key) {
        return this.mappings.get(key);
    }

    public ChangeListener<T> bind(Node target, ReadOnlyObjectProperty<T> property) {
        // Applies only on later changes, not the property's value at bind time. The returned
        // listener lets the caller remove it.
        ChangeListener<T> listener = (observable, oldValue, newValue) ->
            this.clearAndSet(target, newValue);
        property.addListener(listener);
        return listener;
    }
}
