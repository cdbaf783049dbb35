package tasty.javafx.control;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

import tasty.javafx.util.LayoutUtil;

/**
 * A stack pane which centers its children.
 */
public class CenterStackPane extends Pane {

	/*-
	 * Constructors
	 */

	public CenterStackPane() {
		super();
	}

	/*-
	 * Public API: Layout
	 */

	/**
	 * Lay out the children in the center based on their bounds. Therefore,
	 * the children should only contain one element to avoid having more than
	 * one child in the center.
	 */
	@Override
	protected void layoutChildren() {
		for (final Node child : getManagedChildren()) {
			// Each child is sized to its preferred size before centering, so the center is
			// computed from its real bounds.
			child.autosize();
			final double childY = LayoutUtil.calcCenterY(this, child);
			final double childX = LayoutUtil.calcCenterX(this, child);
			child.relocate(childX, childY);
		}
	}
}
