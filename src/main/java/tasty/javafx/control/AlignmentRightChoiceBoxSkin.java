/*
 * Lays out a ChoiceBox with its open button pinned to the right edge at its preferred width, while
 * the label fills the remaining width to its left. The casts rely on child 0 being the label
 * region and child 1 the open button.
 */
package tasty.javafx.control;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.skin.ChoiceBoxSkin;
import javafx.scene.layout.Region;

public class AlignmentRightChoiceBoxSkin<T> extends ChoiceBoxSkin<T> {

	public AlignmentRightChoiceBoxSkin(final ChoiceBox<T> control) {
		super(control);
	}

	@Override
	protected void layoutChildren(final double x, final double y, final double w, final double h) {
		final Region label = (Region) getChildren().get(0);
		final Region openButton = (Region) getChildren().get(1);
		// The argument -1 asks for the preferred width without a height constraint.
		final double obw = openButton.prefWidth(-1);
		label.resizeRelocate(x, y, w - obw, h);
		openButton.resize(obw, openButton.prefHeight(-1));
		positionInArea(openButton, x + w - obw, y, obw, h, 0, HPos.CENTER, VPos.CENTER);
	}
}
