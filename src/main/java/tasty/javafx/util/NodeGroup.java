/*
 * Controls a fixed list of nodes as one unit: visibility, disabled state and a combined
 * hide-and-unmanage flag, plus adding all of them to a parent's children or removing them. Each of
 * the three properties pushes its new value to every node through a listener. The nodes therefore
 * follow only changes made after construction, not the initial property values. The list given to
 * the List constructor is kept by reference, so later edits to it change which nodes later updates
 * reach.
 */
package tasty.javafx.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Pane;

public class NodeGroup {

    private final BooleanProperty visible = new SimpleBooleanProperty(this, "visible", true);

    private final BooleanProperty disable = new SimpleBooleanProperty(this, "disable", false);

    /**
     * Hidden is the inverse of visible but also clears managed, so a hidden node stops taking
     * layout space. It writes the same visible flag as the visible property, so whichever of the
     * two changed last decides.
     */
    private final BooleanProperty hidden = new SimpleBooleanProperty(this, "hidden", false);

    private final List<Node> nodes;

    public NodeGroup(final Node... nodes) {
        // Copies the varargs into an ArrayList, so the group holds a modifiable list that does not
        // share storage with the array.
        this(new ArrayList<>(Arrays.asList(nodes)));

    }

    public NodeGroup(final List<Node> nodes) {
        this.nodes = nodes;
        visible.addListener((observable, oldValue, newValue) -> {
            final boolean value = newValue;
            nodes.forEach(node -> node.setVisible(value));
        });
        disable.addListener((observable, oldValue, newValue) -> {
            final boolean value = newValue;
            nodes.forEach(node -> node.setDisable(value));
        });
        hidden.addListener((observable, oldValue, newValue) -> {
            final boolean value = !newValue;
            nodes.forEach(node -> {
                node.setVisible(value);
                node.setManaged(value);
            });
        });
    }

    public boolean isDisable() {
        return disable.get();
    }

    public BooleanProperty disableProperty() {
        return disable;
    }

    public void setDisable(final boolean disable) {
        this.disable.set(disable);
    }

    public boolean isVisible() {
        return visible.get();
    }

    public BooleanProperty visibleProperty() {
        return visible;
    }

    public void setVisible(final boolean visible) {
        this.visible.set(visible);
    }

    public boolean isHidden() {
        return hidden.get();
    }

    public BooleanProperty hiddenProperty() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden.set(hidden);
    }

    public void removeFromParent(final Pane parent) {
        removeFromChildren(parent.getChildren());
    }

    public void removeFromChildren(final List<Node> children) {
        // removeAll drops every occurrence of each group node, and group nodes that are not in the
        // list are ignored.
        children.removeAll(nodes);
    }

    public void addToParent(final Pane parent) {
        addToChildren(parent.getChildren());
    }

    public boolean addToChildren(final List<Node> children) {
        // Appends the nodes in group order after the existing children and returns whether the
        // list changed.
        return children.addAll(nodes);
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void clearTextFields() {
        // Only nodes that are themselves TextInputControls are cleared. Containers that hold text
        // fields are skipped, because the list is not searched recursively.
        nodes.stream().flatMap(node -> {
            if (node instanceof TextInputControl) {
                return Stream.of((TextInputControl) node);
            } else {
                return Stream.empty();
            }
        }).forEach(textField -> textField.setText(null));
    }
}
