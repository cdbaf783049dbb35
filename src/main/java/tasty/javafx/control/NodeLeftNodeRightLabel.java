/*
 * Places the left node at the left inset and the right node from the right edge, each at its
 * preferred width and stretched to the region's full height. Each layout pass also raises the
 * minimum width to fit both nodes.
 */
package tasty.javafx.control;

import javafx.scene.Node;
import javafx.scene.layout.Region;

import tasty.javafx.util.DimensionsUtil;
import tasty.javafx.util.InsetsHelper;

public class NodeLeftNodeRightLabel extends Region {
	protected final Node left;
	protected final Node right;

	public NodeLeftNodeRightLabel(final Node left, final Node right) {
		this.left = left;
		this.right = right;
		getChildren().addAll(left, right);
	}

	@Override
	protected void layoutChildren() {
		InsetsHelper helper = InsetsHelper.create(this);
		double y = helper.getTop();

		double rightWidth = right.prefWidth(-1);
		double rightHeight = right.prefHeight(-1);
		helper.rightToLeft(right, helper.getRightToLeftStart(), y, rightWidth, rightHeight);
		// The node is first positioned at its preferred size, then resized to the region's full
		// height while keeping its preferred width.
		right.resize(rightWidth, getHeight());

		double leftWidth = left.prefWidth(-1);
		double leftHeight = left.prefHeight(-1);
		helper.leftToRight(left, helper.getLeft(), y, leftWidth, leftHeight);
		left.resize(leftWidth, getHeight());

		// The minimum width is both preferred widths plus two paddings, so it follows content
		// changes at every layout.
		setMinWidth(rightWidth + leftWidth + DimensionsUtil.PADDING + DimensionsUtil.PADDING);
	}
}
