/*
 * Text node that wraps at the width it is resized to but reports its unwrapped width as its
 * preferred width; both adjustments are skipped while the wrapping width is bound.
 */
package tasty.javafx.control;

import javafx.scene.text.Text;

public class PlainText extends Text {
	public static final String CSS_CLASS = "plain-text";

	public PlainText() {
		getStyleClass().add(CSS_CLASS);
	}

	public PlainText(final String text) {
		this();
		setText(text);
	}

	@Override
	public double prefWidth(final double height) {
		if (!wrappingWidthProperty().isBound()) {
			// Resetting the wrap width to 0 makes the preferred width the full unwrapped text
			// width rather than the last width it was resized to.
			setWrappingWidth(0);
		}
		return super.prefWidth(height);
	}

	@Override
	public void resize(final double width, final double height) {
		super.resize(width, height);
		if (!wrappingWidthProperty().isBound()) {
			setWrappingWidth(width);
		}
	}
}
