/*
 * Static helpers for building, searching and driving JavaFX nodes: fluent setup of a node, and
 * simulated user input. Every id, predicate and class lookup funnels into findByOpt, which walks
 * the scene graph depth-first. The throwing variants call get on its result. The fire methods
 * either call a button's own fire or dispatch a synthetic primary-button mouse event built by
 * fireMouseEvent.
 */
package tasty.javafx.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.event.EventType;
import javafx.scene.AccessibleAction;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public final class NodeUtil {

    private NodeUtil() {
    }

    public static <T extends Node> T addStyleClass(final T node, final String... styleClasses) {
        node.getStyleClass().addAll(styleClasses);
        return node;
    }

    public static <T extends Node> T build(final T node, final Consumer<T> consumer) {
        consumer.accept(node);
        return node;
    }

    public static <T extends Node> T build(final Supplier<T> supplier) {
        return supplier.get();
    }

    public static <T extends Node> T buildWith(final Supplier<T> supplier, final Consumer<T> consumer) {
        return build(supplier.get(), consumer);
    }

    public static <T extends Node & Toggle> T buildModeToggle(final T t, final ToggleGroup toggleGroup) {
        t.setToggleGroup(toggleGroup);
        // Disabling the toggle while it is selected means the selected mode cannot be clicked off,
        // so a user changes mode only by picking another toggle in the group.
        t.disableProperty().bind(t.selectedProperty());
        return t;
    }

    public static <T extends Node> T unmanage(final T node) {
        node.setManaged(false);
        return node;
    }

    public static List<Node> unmanage(final Node... nodes) {
        return unmanage(Arrays.asList(nodes));
    }

    public static List<Node> unmanage(final List<Node> nodes) {
        // Calls the single-node overload for each element and returns the same list; for the
        // varargs form that list is backed by the argument array.
        nodes.forEach(NodeUtil::unmanage);
        return nodes;
    }

    /**
     * A node counts as visible only when it and every ancestor have visible set. A null node is
     * not visible, and the walk ends at the root, whose parent is null. Whether the node sits in a
     * showing window is not checked.
     */
    public static boolean isVisible(final Node node) {
        if (null == node || !node.isVisible()) {
            return false;
        }
        final Parent parent = node.getParent();
        if (null == parent) {
            return true;
        }
        return isVisible(parent);
    }

    public static <T> Optional<T> findByOpt(
            final Collection<Node> nodes,
            final Class<T> clazz,
            final Predicate<Node> condition) {

        // Checked up front because a null predicate would otherwise fail only once a node is
        // reached, and an empty collection would never reach one.
        if (null == condition) {
            throw new IllegalArgumentException("condition cannot be null");
        }

        // Pre-order depth-first: each node is tested before its descendants, so the whole subtree
        // of an earlier sibling is searched before a later sibling.
        for (final Node node : nodes) {
            if (condition.test(node)) {
                // The cast throws ClassCastException if the first matching node is not of the
                // requested class; nodes of other types are not skipped.
                return Optional.of(clazz.cast(node));
            }
            if (node instanceof Parent) {
                final Parent parent = (Parent) node;
                // The first non-empty result from a subtree ends the loop at once.
                final Optional<T> recursive = findByOpt(parent.getChildrenUnmodifiable(), clazz, condition);
                if (recursive.isPresent()) {
                    return recursive;
                }
            }
        }
        return Optional.empty();
    }

    public static Optional<Node> findByIdOpt(
            final Collection<Node> nodes,
            final String id) {

        return findByIdOpt(nodes, id, Node.class);
    }

    public static <T> Optional<T> findByIdOpt(
            final Collection<Node> nodes,
            final String id,
            final Class<T> clazz) {

        if (null == id) {
            throw new IllegalArgumentException("id cannot be null");
        }

        // Matches by id equality, so a node with a null id never matches here.
        return findByOpt(nodes, clazz, node -> id.equals(node.getId()));
    }

    public static <T extends Node> T findById(
            final Collection<Node> nodes,
            final String id,
            final Class<T> clazz) {

        // get throws NoSuchElementException when nothing matches.
        return findByIdOpt(nodes, id, clazz).get();
    }

    /**
     * Unlike the collection overload, this accepts a null id and then matches the first node whose
     * id is also null, because Objects.equals treats two nulls as equal.
     */
    public static <T> T findById(final Parent root, final String id, final Class<T> clazz) {
        return findBy(root, clazz, node -> Objects.equals(node.getId(), id));
    }

    public static <T> T findBy(
            final Parent root,
            final Class<T> clazz,
            final Predicate<Node> condition) {

        // Only the root's descendants are searched; the root itself is never tested.
        return findByOpt(root.getChildrenUnmodifiable(), clazz, condition).get();
    }

    public static <T> T findJavaClass(final Parent root, final Class<T> clazz) {
        // With clazz::isInstance as the predicate, any node that matches is of that class, so the
        // cast in findByOpt cannot fail.
        return findBy(root, clazz, clazz::isInstance);
    }

    public static <T extends Node> T withAccessibilityId(final T node, final String id) {
        // Sets one string as both accessible text and id, so findById and accessibility lookups
        // find the node by the same name.
        node.setAccessibleText(id);
        node.setId(id);
        return node;
    }

    public static void fire(final Node node) {
        fire(node, 1);
    }

    public static void fire(final Node node, final int clickCount) {
        // A count of zero or less fires nothing. A ButtonBase gets its own fire, which runs its
        // action; any other node gets a MOUSE_PRESSED event, not a click, once per iteration.
        for (int click = 0; click < clickCount; click++) {
            if (node instanceof ButtonBase) {
                ((ButtonBase) node).fire();
            } else {
                fireMouseEvent(node, MouseEvent.MOUSE_PRESSED);
            }
        }
    }

    public static void triggerContextMenu(final Node node) {
        node.executeAccessibleAction(AccessibleAction.SHOW_MENU);
    }

    public static void fireOnMouseClicked(final Node node) {
        fireMouseEvent(node, MouseEvent.MOUSE_CLICKED);
    }

    public static void fireOnMouseClicked(final Node node, final int clickCount) {
        for (int click = 0; click < clickCount; click++) {
            fireMouseEvent(node, MouseEvent.MOUSE_CLICKED);
        }
    }

    public static void fireMouseEvent(final Node node, final EventType<MouseEvent> mouseEvent) {
        // All coordinates are zero and no modifier keys are set. The button is primary with a
        // click count of one, and only the primary-button-down flag is true. Because the count is
        // one, MouseUtil.isPrimary accepts the event but isPrimaryDoubleClick does not, and
        // repeating the call does not raise the count.
        node.fireEvent(new MouseEvent(
                mouseEvent,
                0d, 0d, 0d, 0d,
                MouseButton.PRIMARY,
                1,
                false, false, false, false,
                true, false, false, false, false, false,
                null));
    }

    /**
     * Toggle buttons and checkboxes report their own selected state. Any other node falls back to
     * the SELECTED pseudo-class, which PseudoUtil.selectable drives through a Bindable.
     */
    public static boolean isSelected(final Node node) {
        if (node instanceof ToggleButton) {
            return ((ToggleButton) node).isSelected();
        } else if (node instanceof CheckBox) {
            return ((CheckBox) node).isSelected();
        } else {
            return node.getPseudoClassStates().contains(PseudoUtil.SELECTED);
        }
    }
}
