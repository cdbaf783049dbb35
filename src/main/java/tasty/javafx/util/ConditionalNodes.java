/*
 * Shows one of two nodes in a children list, chosen by a boolean condition, and swaps them
 * whenever the condition changes. Each node is built by its factory the first time it is needed
 * and then reused, so at most one instance of each exists. The condition starts false, so the
 * constructor builds and adds the falsey node. The truthy node is not built until the condition
 * first becomes true.
 */
package tasty.javafx.util;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;

public class ConditionalNodes {
    /**
     * Change listeners fire only on an actual change, so setting the same value again adds
     * nothing.
     */
    private final BooleanProperty condition = new SimpleBooleanProperty(this, "condition", false);
    private final ObservableList<Node> children;
    private final Supplier<Node> truthyNodeFactory;
    private final Supplier<Node> falseyNodeFactory;
    private Node truthyNode;
    private Node falseyNode;
    private Node currentNode;

    public ConditionalNodes(
        ObservableList<Node> children, Supplier<Node> truthyNodeFactory, Supplier<Node> falseyNodeFactory
    ) {
        this.children = children;
        this.truthyNodeFactory = truthyNodeFactory;
        this.falseyNodeFactory = falseyNodeFactory;

        this.condition.addListener((observable, oldValue, newValue) -> this.toggleNodes(newValue));
        // The listener does not fire for the initial false, so the first node is added explicitly.
        this.toggleNodes(false);
    }

    private Node getTruthyNode() {
        if (null == this.truthyNode) {
            this.truthyNode = this.truthyNodeFactory.get();
        }
        return this.truthyNode;
    }

    private Node getFalseyNode() {
        if (null == this.falseyNode) {
            this.falseyNode = this.falseyNodeFactory.get();
        }
        return this.falseyNode;
    }

    public Node getCurrentNode() {
        return this.currentNode;
    }

    private void toggleNodes(boolean flag) {
        if (flag) {
            // Null means the falsey node was never built, so there is nothing to remove.
            if (null != this.falseyNode) {
                this.children.remove(this.falseyNode);
            }
            this.currentNode = this.getTruthyNode();
            // The node is appended to the end of children, not put back where the other node was.
            this.children.add(this.currentNode);
        } else {
            if (null != this.truthyNode) {
                this.children.remove(this.truthyNode);
            }
            this.currentNode = this.getFalseyNode();
            this.children.add(this.currentNode);
        }
    }

    public boolean isCondition() {
        return this.condition.get();
    }

    public BooleanProperty conditionProperty() {
        return this.condition;
    }

    public void setCondition(boolean condition) {
        this.condition.set(condition);
    }
}
