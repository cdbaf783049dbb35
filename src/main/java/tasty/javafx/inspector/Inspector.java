/*
 * Lets the user pick a node in a window with the mouse. attach installs event filters on the
 * window, and hovering highlights the node under the mouse through a RegionHighlighter. A click
 * hands the highlighted node to onSelect and detaches. lastNode, the node currently highlighted,
 * is the state all three handlers share, and detach clears it along with the filters.
 */
package tasty.javafx.inspector;

import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.event.EventTarget;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/**
 * The main inspector. Just attach to a stage and let you customize highlighting and mouse actions.
 */
public class Inspector {

    /**
     * The highlighter is fixed here and is not chosen by the caller.
     */
    private final NodeHighlighter highlighter = new RegionHighlighter();

    /**
     * The method references are stored once, so removeEventFilter gets the same handler objects
     * that addEventFilter received. Fresh references would not match, and the filters would stay.
     */
    private final EventHandler<MouseEvent> handleMouseEntered = this::handleMouseEntered;
    private final EventHandler<MouseEvent> handleMouseExited = this::handleMouseExited;
    private final EventHandler<MouseEvent> handleMouseClicked = this::handleMouseClicked;

    private final Consumer<Node> onSelect;

    private Window targetStage;

    private ObjectProperty<Node> lastNode = new SimpleObjectProperty<>(this, "lastNode");

    /**
     * Creates a new inspector, see {@link BeanInspector} and {@link NodeDetailsToLogger} for details.
     *
     * @param onSelect called when a node is selected
     */
    public Inspector(Consumer<Node> onSelect) {
        this.onSelect = onSelect;
    }

    public void attach(final Window stage) {
        // Attaching to the window already watched does nothing; any other window first detaches
        // the old one.
        if (stage == targetStage) {
            return;
        }
        detach();
        // Filters run in the capture phase, so the inspector sees events before the nodes' own
        // handlers. The _TARGET event types reach the window for each node entered or exited.
        stage.addEventFilter(MouseEvent.MOUSE_ENTERED_TARGET, handleMouseEntered);
        stage.addEventFilter(MouseEvent.MOUSE_EXITED_TARGET, handleMouseExited);
        stage.addEventFilter(MouseEvent.MOUSE_CLICKED, handleMouseClicked);
        targetStage = stage;
    }

    public void detach() {
        if (null == targetStage) {
            return;
        }
        final Node lastNode = getLastNode();
        if (null != lastNode) {
            clearNodeHighlight(lastNode);
        }
        targetStage.removeEventFilter(MouseEvent.MOUSE_ENTERED_TARGET, handleMouseEntered);
        targetStage.removeEventFilter(MouseEvent.MOUSE_EXITED_TARGET, handleMouseExited);
        targetStage.removeEventFilter(MouseEvent.MOUSE_CLICKED, handleMouseClicked);
        targetStage = null;
    }

    protected void clearNodeHighlight(final Node lastNode) {
        highlighter.remove(lastNode);
        setLastNode(null);
    }

    protected void handleMouseEntered(MouseEvent mouseEvent) {
        EventTarget target = mouseEvent.getTarget();
        if (target instanceof Node) {
            final Node lastNode = getLastNode();
            // Only one node is highlighted at a time: entering a child unhighlights its parent and
            // highlights the child.
            if (null != lastNode) {
                highlighter.remove(lastNode);
            }
            final Node node = (Node) target;
            highlighter.add(node);
            setLastNode(node);
        }
    }

    protected void handleMouseExited(MouseEvent mouseEvent) {
        EventTarget target = mouseEvent.getTarget();
        if (target instanceof Node) {
            final Node lastNode = getLastNode();
            // Exiting any node other than the highlighted one changes nothing.
            if (lastNode == target) {
                final Node node = (Node) target;
                clearNodeHighlight(node);
            }
        }
    }

    protected void handleMouseClicked(MouseEvent mouseEvent) {
        final Node lastNode = getLastNode();
        // With nothing highlighted, the click passes through and the inspector stays attached.
        if (null == lastNode) {
            return;
        }
        onSelect.accept(lastNode);
        // Consuming stops the click from reaching the application, so picking a node does not also
        // activate it. Detaching afterwards makes each attach good for one pick.
        mouseEvent.consume();
        detach();
    }

    public Node getLastNode() {
        return lastNode.get();
    }

    public ObjectProperty<Node> lastNodeProperty() {
        return lastNode;
    }

    public void setLastNode(Node lastNode) {
        this.lastNode.set(lastNode);
    }

}
