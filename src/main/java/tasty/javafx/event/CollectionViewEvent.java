/*
 * Event fired from a collection view or another region, optionally carrying the item it concerns;
 * every type here has ANY as its parent, so a handler for ANY receives each of them.
 */
package tasty.javafx.event;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.layout.Region;

import tasty.javafx.control.CollectionView;

public class CollectionViewEvent<T> extends Event
{
   public static final EventType<CollectionViewEvent> ANY = new EventType<>("COLLECTION_VIEW");
   public static final EventType<CollectionViewEvent> SCROLL_REACH_LENGTH_END = new EventType<>(ANY,
         "COLLECTION_VIEW_SCROLL_REACH_LENGTH_END");
   public static final EventType<CollectionViewEvent> ITEM_UPDATED = new EventType<>(ANY, "SIMPLE_TABLE_ITEM_UPDATED");

   private final T item;

   /**
    * Carries no item, so getItem returns null.
    */
   public CollectionViewEvent(EventType<? extends Event> eventType, CollectionView<?> sourceNode)
   {
      this(eventType, sourceNode, null);
   }

   public CollectionViewEvent(EventType<? extends Event> eventType, Region sourceNode, T item)
   {
      // The region is used as both source and target.
      super(sourceNode, sourceNode, eventType);
      this.item = item;
   }

   public T getItem()
   {
      return item;
   }
}
