package tasty.javafx.control;

import javafx.event.EventType;
import javafx.scene.control.ScrollToEvent;

/**
 * While {@link ScrollToEvent} has a constructor for using an {@link EventType} it requires to be instantiated with this constant. In order
 * to avoid the hassle of using this "magic" constant there is a API definition here to provide this fixed event type.
 *
 */
public final class ScrollToEventUtil {
	private ScrollToEventUtil() {
	}

	/**
	 * Always returns the same event type instance, so handlers can match it by identity.
	 */
	public static EventType<ScrollToEvent<Integer>> scrollToCenterIndex() {
		return SCROLL_TO_CENTER_INDEX;
	}

	/**
	 * Being a sub-type of ScrollToEvent.ANY, the event also reaches handlers registered for any
	 * scroll-to event.
	 */
	private static final EventType<ScrollToEvent<Integer>> SCROLL_TO_CENTER_INDEX
	// @formatter:off
		= new EventType<ScrollToEvent<Integer>>(ScrollToEvent.ANY, "SCROLL_TO_CENTER_INDEX");
		// @formatter:on
}
