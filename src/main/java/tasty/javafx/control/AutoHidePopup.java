/*
 * Makes a Popup hide on Escape, on clicks outside it and on every resize of its owner window, and
 * keeps it on screen with autoFix. addBehavior stores a strong resize listener and its weak
 * wrapper in the popup's properties map. A showing listener adds that wrapper to the owner
 * window's width and height properties when the popup appears and removes it when the popup hides.
 * The constructor applies this behavior to itself and then adds the given nodes as content.
 */
package tasty.javafx.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ObservableMap;
import javafx.scene.Node;
import javafx.stage.Popup;
import javafx.stage.Window;

public class AutoHidePopup extends Popup {

	/**
	 * The entry under this key holds the strong listener, so the weak wrapper's target stays
	 * reachable for as long as the popup's properties do.
	 */
	private static final String LISTENER_KEY = AutoHidePopup.class.getName() + "-listener";

	private static final String WEAK_LISTENER_KEY = AutoHidePopup.class.getName() + "-listener-weak";

	public AutoHidePopup(final Node... nodes) {
		super();
		addBehavior(this);

		// Adding additonal nodes.
		getContent().addAll(nodes);
	}

	/*
	 * Static methods.
	 */

	private static void bindToWindow(final Popup popup) {
		// The owner window is read when showing turns true, so a popup that is shown without an
		// owner fails here.
		final Window window = popup.getOwnerWindow();
		@SuppressWarnings("unchecked")
		final ChangeListener<Number> weakHandleWindowResizeListener = (ChangeListener<Number>) popup.getProperties()
				.get(WEAK_LISTENER_KEY);
		window.widthProperty().addListener(weakHandleWindowResizeListener);
		window.heightProperty().addListener(weakHandleWindowResizeListener);
	}

	private static void unbindFromWindow(final Popup popup) {
		final Window window = popup.getOwnerWindow();
		@SuppressWarnings("unchecked")
		final ChangeListener<Number> weakHandleWindowResizeListener = (ChangeListener<Number>) popup.getProperties()
				.get(WEAK_LISTENER_KEY);
		// The same wrapper instance is fetched from the properties, so the removal matches the
		// listener that bindToWindow added.
		window.widthProperty().removeListener(weakHandleWindowResizeListener);
		window.heightProperty().removeListener(weakHandleWindowResizeListener);
	}

	public static void addBehavior(final Popup popup) {
		// Setting flags.
		popup.setHideOnEscape(true);
		popup.setAutoFix(true);
		popup.setAutoHide(true);

		// Add listeners.
		final ChangeListener<Number> handleWindowResize = (observable, oldValue, newValue) -> popup.hide();
		final WeakChangeListener<Number> weakHandleWindowResizeListener = new WeakChangeListener<>(handleWindowResize);
		final ObservableMap<Object, Object> properties = popup.getProperties();
		properties.put(LISTENER_KEY, handleWindowResize);
		properties.put(WEAK_LISTENER_KEY, weakHandleWindowResizeListener);

		// Bind listeners to Window.
		popup.showingProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				AutoHidePopup.bindToWindow(popup);
			}
			else {
				AutoHidePopup.unbindFromWindow(popup);
			}
		});
	}
}
