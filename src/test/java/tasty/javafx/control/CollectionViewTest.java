/*
 * Tests a virtualized collection view through the flow inside its skin. Cells from the factory are
 * expected for the visible items; scrolling moves the first visible cell and raises the
 * end-reached event only near the end; a selection property marks exactly one cell; an empty list
 * shows the placeholder; and a view made scrollable again takes scroll events and shows a scroll
 * bar.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.javafx.event.CollectionViewEvent;
import tasty.javafx.util.PseudoUtil;

@ExtendWith(Fx.class)
class CollectionViewTest {

    static ObservableList<String> items(int count) {
        return IntStream.range(0, count).mapToObj(i -> "item " + i).collect(Collectors.toCollection(FXCollections::observableArrayList));
    }

    /**
     * Keeps only cells that show an item, dropping hidden cells and empty ones.
     */
    static List<CollectionCell<?>> shownCells(CollectionView<?> view) {
        return view.lookupAll(".indexed-cell").stream()
                .map(n -> (CollectionCell<?>) n)
                .filter(c -> c.isVisible() && !c.isEmpty())
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static CollectionViewVirtualFlow<String> flow(CollectionView<String> view) {
        return ((CollectionViewSkin<String>) view.getSkin()).getCollectionFlow();
    }

    @Test
    void showsCellsScrollsAndMarksTheSelectedItem() {
        CollectionView<String> view = new CollectionView<>();
        view.setOrientation(Orientation.VERTICAL);
        view.setFixedCellSize(30);
        SimpleObjectProperty<String> selected = new SimpleObjectProperty<>();
        // Each cell wraps the default cell and follows selected, so setting that property later is
        // what marks a cell.
        view.setCellFactory(v -> CollectionViewUtil.selectable(CollectionViewUtil.<String>createDefaultCellImpl(), selected));
        view.setPlaceholder(new Label("nothing"));
        view.setItems(items(50));
        AtomicInteger reachedEnd = new AtomicInteger();
        view.addEventHandler(CollectionViewEvent.SCROLL_REACH_LENGTH_END, e -> reachedEnd.incrementAndGet());
        // At 300 high with 30-pixel cells, 300 / 30 = 10 cells fit, hence the check for at least
        // 10.
        Fx.show(new StackPane(view), 200, 300);

        Fx.run(() -> {
            List<CollectionCell<?>> cells = shownCells(view);
            assertTrue(cells.size() >= 10, "cells: " + cells.size());
            assertEquals("item 0", ((CollectionCell<?>) flow(view).getFirstVisibleCellWithinViewport()).getText());
            // While there are items, the placeholder pane may be absent or present but hidden;
            // either passes.
            assertFalse(view.lookup(".collection-view-placeholder-pane") != null
                    && view.lookup(".collection-view-placeholder-pane").isVisible());
        });

        Fx.run(() -> view.scrollTo("item 30"));
        Fx.settle();
        Fx.run(() -> assertEquals(30, flow(view).getFirstVisibleCellWithinViewport().getIndex()));
        // Item 30 of 50 is short of the end, so the end-reached event must not have fired yet.
        assertEquals(0, reachedEnd.get());

        Fx.run(() -> view.scrollTo(49));
        Fx.settle();
        // Scrolling to the last index, 49, reaches the end, so the event is expected at least
        // once.
        assertTrue(reachedEnd.get() > 0);

        // After scrolling to the end, about ten cells ending at item 49 show, so item 45 is on
        // screen and exactly one shown cell is expected to carry the selected pseudo-class.
        Fx.run(() -> selected.set("item 45"));
        Fx.run(() -> {
            List<CollectionCell<?>> marked = shownCells(view).stream()
                    .filter(c -> c.getPseudoClassStates().contains(PseudoUtil.SELECTED))
                    .collect(Collectors.toList());
            assertEquals(1, marked.size());
            assertEquals("item 45", marked.get(0).getItem());
        });

        Fx.run(() -> view.setItems(FXCollections.observableArrayList()));
        Fx.settle();
        Fx.run(() -> {
            // With no items, the placeholder pane shows its label and no cell shows an item.
            assertTrue(view.lookup(".collection-view-placeholder-pane").isVisible());
            assertNotNull(view.lookup(".label"));
            assertEquals(0, shownCells(view).size());
        });
    }

    @Test
    void aViewMadeUnscrollableScrollsAgainWhenScrollable() {
        CollectionView<String> view = new CollectionView<>();
        view.setOrientation(Orientation.VERTICAL);
        view.setFixedCellSize(30);
        view.setScrollable(false);
        view.setItems(items(50));
        Fx.show(new StackPane(view), 200, 300);
        CollectionViewVirtualFlow<String> flow = flow(view);
        // While unscrollable, the flow is expected to have no scroll handler at all.
        assertEquals(null, flow.getOnScroll());

        Fx.run(() -> view.setScrollable(true));
        Fx.settle();
        // A scroll event with vertical delta −300 at (100, 100); a negative deltaY moves towards
        // later items, so the position must grow above 0.
        Fx.run(() -> Event.fireEvent(flow, new ScrollEvent(ScrollEvent.SCROLL, 100, 100, 100, 100,
                false, false, false, false, false, false, 0, -300, 0, -300,
                ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null)));
        Fx.settle();
        Fx.run(() -> {
            assertTrue(flow.getPosition() > 0, "position " + flow.getPosition());
            assertTrue(flow.getChildrenUnmodifiable().stream().anyMatch(n -> n instanceof javafx.scene.control.ScrollBar));
        });
    }
}
