package tasty.javafx.control;

import javafx.beans.binding.Bindings;
import javafx.scene.Cursor;

import org.controlsfx.control.textfield.CustomTextField;

import tasty.icon.GlyphiconsIcon;
import tasty.javafx.icon.IconButton;
import tasty.javafx.util.NodeUtil;

public class ClearableTextField extends CustomTextField {

	public static final String CSS_CLASS = "clearable-text-field";

	/*
	 * The right button.
	 */

	private final IconButton iconButton = NodeUtil.build(IconButton.with(GlyphiconsIcon.REMOVE),
			button -> button.setCursor(Cursor.HAND));

	/*
	 * Constructors
	 */

	public ClearableTextField() {
		super();

		// Setting button's CSS class.
		NodeUtil.addStyleClass(iconButton, CSS_CLASS + "-button");

		// Show the button only if text is not empty.
		iconButton.visibleProperty().bind(Bindings.isNotEmpty(textProperty()));

		// Set the action on clear ("x" button).
		iconButton.setOnAction(event -> {
			// The event is consumed so the click does not also reach the text field's own
			// handlers.
			event.consume();
			clear();
		});

		// Placing button right.
		setRight(iconButton);

		// Adding css class.
		getStyleClass().addAll(CSS_CLASS);
	}
}
