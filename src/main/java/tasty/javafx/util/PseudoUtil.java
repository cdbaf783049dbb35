/*
 * Shared CSS pseudo-classes and helpers that switch them on nodes. withOrderedClasses marks the
 * first and last node of a list. Bindable drives one pseudo-class from a boolean property that can
 * be set or bound. EqualsBindable turns a pseudo-class on while two properties hold equal values.
 * Both helpers store themselves in the node's properties map under their class name, which keeps
 * them and their listeners reachable as long as the node is; a later helper of the same kind on
 * that node replaces the entry.
 */
package tasty.javafx.util;

import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;

public final class PseudoUtil {

    public static final PseudoClass DROP_ACCEPT = PseudoClass.getPseudoClass("drop-accept");

    public static final PseudoClass DROP_REJECT = PseudoClass.getPseudoClass("drop-reject");

    private PseudoUtil() {
    }

    public static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    public static final PseudoClass SELECTED_SECURITY = PseudoClass.getPseudoClass("selected-security");
    public static final PseudoClass MATCHED = PseudoClass.getPseudoClass("matched");
    public static final PseudoClass OPEN = PseudoClass.getPseudoClass("OPEN");
    public static final PseudoClass DELAYED = PseudoClass.getPseudoClass("DELAYED");
    public static final PseudoClass FIRST = PseudoClass.getPseudoClass("first");
    public static final PseudoClass LAST = PseudoClass.getPseudoClass("last");
    public static final PseudoClass HIGHLIGHTED = PseudoClass.getPseudoClass("highlighted");
    public static final PseudoClass DANGER = PseudoClass.getPseudoClass("danger");

    public static void withOrderedClasses(final List<? extends Node> nodes) {
        if (nodes.isEmpty()) {
            return;
        }
        // Middle nodes, indexes 1 to size-2, lose both flags; this matters when a former end node
        // has moved inside after a reorder. With two or fewer nodes there is no middle.
        if (nodes.size() > 2) {
            for (final Node node : nodes.subList(1, nodes.size() - 1)) {
                node.pseudoClassStateChanged(PseudoUtil.FIRST, false);
                node.pseudoClassStateChanged(PseudoUtil.LAST, false);
            }
        }
        final Node first = nodes.get(0);
        first.pseudoClassStateChanged(PseudoUtil.FIRST, true);
        final Node last = nodes.get(nodes.size() - 1);
        // A node that was dropped from the list keeps whatever flags it had, because only the
        // current members are touched.
        last.pseudoClassStateChanged(PseudoUtil.LAST, true);

        // A single node is both first and last, so neither flag is cleared. With two or more, each
        // end drops the other end's flag: for [a, b, c], a is first only, c is last only, and b
        // has neither.
        if (nodes.size() > 1) {
            first.pseudoClassStateChanged(PseudoUtil.LAST, false);
            last.pseudoClassStateChanged(PseudoUtil.FIRST, false);
        }
    }

    public static class Bindable {

        private final Node node;
        private final PseudoClass pseudoClass;
        private final BooleanProperty active = new SimpleBooleanProperty(this, "active", false);

        private Bindable(final Node node, final PseudoClass pseudoClass) {
            this.node = node;
            this.pseudoClass = pseudoClass;
            // Applies the initial false state, so a pseudo-class already switched on by other code
            // is cleared.
            updatePseudoClass(active.getValue());
            active.addListener((observable, oldValue, newValue) -> updatePseudoClass(newValue));
            // The node's properties map keeps this object reachable, so the pseudo-class keeps
            // following active without the caller holding the Bindable.
            node.getProperties().put(Bindable.class.getName(), this);
        }

        private void updatePseudoClass(final boolean newValue) {
            node.pseudoClassStateChanged(pseudoClass, newValue);
        }

        public boolean isActive() {
            return active.get();
        }

        public BooleanProperty activeProperty() {
            return active;
        }

        public void setActive(final boolean active) {
            this.active.set(active);
        }

        /**
         * Once bound, setActive throws, because a bound JavaFX property cannot be set; unbind
         * first.
         */
        public void bind(final ObservableValue<? extends Boolean> observable) {
            active.bind(observable);
        }

        public void unbind() {
            active.unbind();
        }

        public boolean isBound() {
            return active.isBound();
        }
    }

    public static Bindable selectable(final Node node) {
        return new Bindable(node, PseudoUtil.SELECTED);
    }

    public static Bindable bindable(final Node node, final PseudoClass pseudoClass) {
        return new Bindable(node, pseudoClass);
    }

    /**
     * The pseudo-class is only updated on a change: construction leaves the node's current state
     * untouched until the item or source value changes.
     */
    public static class EqualsBindable<T> {

        private final Node node;
        private final PseudoClass pseudoClass;
        private final ReadOnlyProperty<T> itemProperty;
        private final ReadOnlyProperty<T> sourceProperty;
        private final ChangeListener<T> listener;
        private final WeakChangeListener<T> weakListener;

        public EqualsBindable(final Node node,
                              final PseudoClass pseudoClass,
                              final ReadOnlyProperty<T> itemProperty,
                              final ReadOnlyProperty<T> sourceProperty) {

            this.node = node;
            this.pseudoClass = pseudoClass;
            this.itemProperty = itemProperty;
            this.sourceProperty = sourceProperty;
            // Both current values are compared on every change, and Objects.equals counts two
            // nulls as equal, which turns the pseudo-class on.
            listener = (obsVal, oldVal, newVal) -> {
                this.node.pseudoClassStateChanged(this.pseudoClass, Objects.equals(
                        itemProperty.getValue(),
                        sourceProperty.getValue()));
            };
            // One weak wrapper serves both properties. The strong listener is held by this object,
            // which stays reachable through the node's properties map.
            weakListener = new WeakChangeListener<>(listener);
            itemProperty.addListener(weakListener);
            sourceProperty.addListener(weakListener);
            node.getProperties().put(EqualsBindable.class.getName(), this);
        }
    }
}
