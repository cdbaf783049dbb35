/*
 * Shows one child node per enum mode and builds each node lazily through the factory the first
 * time its mode becomes current, then caches it in an EnumMap for reuse. A listener on the
 * current-mode property makes the node for the new mode the only visible managed child. Every
 * child, hidden or not, is stretched over the content area inside the insets.
 */
package tasty.javafx.control;

import java.util.EnumMap;
import java.util.Objects;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public class ModePane<M extends Enum<M>> extends Region {
	private final Function<M, Node> factory;
	private final ObjectProperty<M> currentMode;
	private final EnumMap<M, Node> modeToNodes;

	public ModePane(Function<M, Node> factory, M initialMode) {
		// The initial mode must be non-null because its declaring enum class is used to create the
		// EnumMap.
		Objects.requireNonNull(initialMode);
		getStyleClass().add("mode-pane");
		this.factory = factory;
		currentMode = new SimpleObjectProperty<>(this, "currentMode", initialMode);
		modeToNodes = new EnumMap<>(initialMode.getDeclaringClass());
		currentMode.addListener((observable, oldValue, newValue) -> handleCurrentModeChanged(observable, oldValue, newValue));
		// A property created with an initial value fires no change event, so the handler is called
		// directly to build and show the first mode's node.
		handleCurrentModeChanged(currentMode, null, initialMode);
	}

	protected void handleCurrentModeChanged(final ObservableValue<? extends M> observable, final M oldValue,
			final M newValue) {
		// containsKey is used rather than a null check, so a mode whose factory returned null is
		// remembered and not rebuilt on every switch.
		if (!modeToNodes.containsKey(newValue)) {
			createNodeForMode(newValue);
		}
		Node node = modeToNodes.get(newValue);
		// If the current mode's node is null, every managed child is hidden.
		getManagedChildren().forEach(child -> {
			boolean visible = child == node;
			child.setVisible(visible);
		});
	}

	protected void createNodeForMode(final M mode) {
		Node node = factory.apply(mode);
		modeToNodes.put(mode, node);
		if (null != node) {
			getChildren().add(node);
		}
	}

	public M getCurrentMode() {
		return currentMode.get();
	}

	public ObjectProperty<M> currentModeProperty() {
		return currentMode;
	}

	public void setCurrentMode(final M currentMode) {
		this.currentMode.set(currentMode);
	}

	protected void layoutChildren() {
		Insets insets = getInsets();
		double contentX = insets.getLeft();
		double contentY = insets.getTop();
		double contentWidth = getWidth() - contentX - insets.getRight();
		double contentHeight = getHeight() - contentY - insets.getBottom();

		// Hidden children are sized too, so switching modes shows a node that already fills the
		// area.
		for (Node node : getChildren()) {
			node.resizeRelocate(contentX, contentY, contentWidth, contentHeight);
		}
	}
}
