/*
 * Shows at most one child: thenNode while condition is true, elseNode otherwise. A change to any
 * of the three properties does not swap the child directly. Instead it schedules the updater made
 * by JavaFxRunLoop.createScheduleOnce. updateState then reads the current values when it runs and
 * replaces the children.
 */
package tasty.javafx.control;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import tasty.javafx.util.JavaFxRunLoop;
import tasty.runloop.LoopRunnable;

/**
 * Displays one of two nodes based on a condition.
 */
public class IfPane extends StackPane {

    /**
     * Defaults to true, so a pane given only a thenNode shows it.
     */
    private final BooleanProperty condition = new SimpleBooleanProperty(this, "condition", true);
    private final SimpleObjectProperty<Node> thenNode = new SimpleObjectProperty<>(this, "thenNode");
    private final SimpleObjectProperty<Node> elseNode = new SimpleObjectProperty<>(this, "elseNode");

    private final LoopRunnable updater = JavaFxRunLoop.createScheduleOnce(this::updateState);

    public IfPane(Node thenNode, Node elseNode) {
        // Delegating first installs the listeners, so the two setters below schedule an update.
        this();
        setThenNode(thenNode);
        setElseNode(elseNode);
    }

    public IfPane() {
        ChangeListener<Object> listener = (observable, oldValue, newValue) -> updater.schedule();
        condition.addListener(listener);
        thenNode.addListener(listener);
        elseNode.addListener(listener);
    }

    private void updateState() {
        Node node = isCondition() ? getThenNode() : getElseNode();
        ObservableList<Node> children = getChildren();
        if (node != null) {
            // setAll replaces every child, so a node that other code adds through getChildren is
            // dropped at the next update.
            children.setAll(node);
        } else {
            // A null branch leaves the pane empty.
            children.clear();
        }
    }

    public boolean isCondition() {
        return condition.get();
    }

    public BooleanProperty conditionProperty() {
        return condition;
    }

    public void setCondition(boolean condition) {
        this.condition.set(condition);
    }

    public Node getThenNode() {
        return thenNode.get();
    }

    public SimpleObjectProperty<Node> thenNodeProperty() {
        return thenNode;
    }

    public void setThenNode(Node thenNode) {
        this.thenNode.set(thenNode);
    }

    public Node getElseNode() {
        return elseNode.get();
    }

    public SimpleObjectProperty<Node> elseNodeProperty() {
        return elseNode;
    }

    public void setElseNode(Node elseNode) {
        this.elseNode.set(elseNode);
    }
}
