/*
 * An event that carries the row region that fired it and that row's item, and is dispatched on the
 * table. The click event types are stored raw and handed out through generic accessors, so
 * handlers can be typed by the item type while sharing one EventType instance per kind.
 */
package tasty.javafx.control;

import javafx.beans.NamedArg;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.layout.Region;

public class SimpleTableEvent<T> extends Event {

    public static final EventType<SimpleTableEvent> ANY = new EventType<>("SIMPLE_TABLE");

    /**
     * Kept private and raw; itemClickedImmediate casts it unchecked to
     * EventType<SimpleTableEvent<T>> for the caller's T.
     */
    private static final EventType ITEM_CLICKED_IMMEDIATE = new EventType(ANY, "SIMPLE_TABLE_ITEM_CLICKED_IMMEDIATE");

    @SuppressWarnings("unchecked")
    public static <T> EventType<SimpleTableEvent<T>> itemClickedImmediate() { return ITEM_CLICKED_IMMEDIATE; }

    private static final EventType ITEM_CLICKED = new EventType(ANY, "SIMPLE_TABLE_ITEM_CLICKED");

    @SuppressWarnings("unchecked")
    public static <T> EventType<SimpleTableEvent<T>> itemClicked() { return ITEM_CLICKED; }

    private static final EventType ITEM_DOUBLE_CLICKED = new EventType(ANY, "SIMPLE_TABLE_ITEM_DOUBLE_CLICKED");

    @SuppressWarnings("unchecked")
    public static <T> EventType<SimpleTableEvent<T>> itemDoubleClicked() { return ITEM_DOUBLE_CLICKED; }

	public static final EventType<SimpleTableEvent> ITEM_REMOVE_REQUESTED = new EventType<>(ANY, "SIMPLE_TABLE_ITEM_REMOVE_REQUESTED");

	private final Region sourceNode;
	private final T item;

	public SimpleTableEvent(@NamedArg("eventType") EventType<? extends Event> eventType, Region sourceNode, T item) {
		// The row region is both the source and the target of the event.
		super(sourceNode, sourceNode, eventType);
        this.sourceNode = sourceNode;
        this.item = item;
	}

	public Region getSourceNode() {
		return sourceNode;
	}

	public T getItem() {
		return item;
	}
}
