/*
 * Exercises panes and adapters that keep one node per item of an observable list. Each check
 * builds the pane, shows it with Fx, changes the items on the FX thread, and then reads back the
 * children's text, item, position and pseudo-classes. Together they expect nodes to follow adds,
 * removes and clears, to be laid out by cell size, gap and orientation, and to fill only the slots
 * that fit the height.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.javafx.util.AnimatedCollectionRenderingAdapter;
import tasty.javafx.util.CollectionRenderingAdapter;
import tasty.javafx.util.PseudoUtil;

@ExtendWith(Fx.class)
class CollectionPaneTest {

    /**
     * Renderer whose text is index:item, so one assertion checks both the item a node holds and
     * the index it was given; tearDownRenderer drops the item.
     */
    static class Renderer extends Label implements CellRenderer<String> {
        private String item;

        @Override
        public void setUpRenderer() {
        }

        @Override
        public String getItem() {
            return item;
        }

        @Override
        public void updateItem(int index, String item) {
            this.item = item;
            setText(index + ":" + item);
        }

        @Override
        public void tearDownRenderer() {
            item = null;
        }
    }

    /**
     * Reads each node's label text, so every node passed in must be a Label, as Renderer is.
     */
    static List<String> texts(List<? extends Node> nodes) {
        return nodes.stream().map(n -> ((Label) n).getText()).collect(Collectors.toList());
    }

    @Test
    void simpleCollectionPaneKeepsOneRendererPerItem() {
        SimpleCollectionPane<String, Renderer> pane = new SimpleCollectionPane<>();
        pane.setCellFactory(p -> new Renderer());
        pane.setFixedCellSize(20);
        ObservableList<String> items = FXCollections.observableArrayList("a", "b", "c");
        Fx.run(() -> pane.setItems(items));
        Fx.show(pane, 100, 200);
        Fx.run(() -> {
            assertEquals(List.of("0:a", "1:b", "2:c"), texts(pane.getChildrenUnmodifiable()));
            // With a fixed cell size of 20, the second child is expected one cell below the first,
            // at y 20.
            assertEquals(20, pane.getChildrenUnmodifiable().get(1).getLayoutY(), 0.5);
            assertEquals(true, pane.getChildrenUnmodifiable().get(0).getPseudoClassStates().contains(PseudoUtil.FIRST));
        });

        Fx.run(() -> items.remove(0));
        // After removing a, the remaining renderers are expected to be renumbered from 0 rather
        // than keep their old indices.
        Fx.run(() -> assertEquals(List.of("0:b", "1:c"), texts(pane.getChildrenUnmodifiable())));
        Fx.run(() -> items.addAll("d", "e"));
        Fx.run(() -> assertEquals(List.of("0:b", "1:c", "2:d", "3:e"), texts(pane.getChildrenUnmodifiable())));
        Fx.run(items::clear);
        // Clearing the items is expected to remove every renderer node, not leave empty ones
        // behind.
        Fx.run(() -> assertEquals(0, pane.getChildrenUnmodifiable().size()));
    }

    @Test
    void simpleCollectionPaneLaysOutAgainWhenOrientationAndGapChange() {
        SimpleCollectionPane<String, Renderer> pane = new SimpleCollectionPane<>();
        pane.setCellFactory(p -> new Renderer());
        pane.setItems(FXCollections.observableArrayList("a", "b", "c"));
        Fx.show(pane, 200, 200);
        Fx.run(() -> {
            pane.setOrientation(Orientation.HORIZONTAL);
            pane.setGap(15);
        });
        // The orientation and gap change are checked only after settle, so the pulses that lay the
        // pane out again have run.
        Fx.settle();
        Fx.run(() -> {
            Node second = pane.getChildrenUnmodifiable().get(1);
            // Expected x 45 is the first cell's width plus the gap of 15, so the first cell is 30
            // wide; y 0 shows the cells now run in a row.
            assertEquals(45, second.getLayoutX(), 0.5);
            assertEquals(0, second.getLayoutY(), 0.5);
        });
    }

    @SuppressWarnings("unchecked")
    static List<SimpleIndexedCell<String>> cells(javafx.scene.Parent pane) {
        return pane.getChildrenUnmodifiable().stream().map(n -> (SimpleIndexedCell<String>) n).collect(Collectors.toList());
    }

    @Test
    void verticalClippedPanesFillTheSlotsThatFit() {
        ObservableList<String> items = FXCollections.observableArrayList("a", "b", "c", "d", "e");
        VerticalClippedCollectionPane<String> pane = new VerticalClippedCollectionPane<>(p -> new SimpleIndexedCell<>());
        VerticalClippedCollectionPane<String> inverted = new VerticalClippedCollectionPane.Inverted<>(p -> new SimpleIndexedCell<>());
        // Both panes get the same items and sizes, so only the inverted pane's placement can
        // differ.
        for (VerticalClippedCollectionPane<String> each : List.of(pane, inverted)) {
            each.setFixedCellHeight(30);
            each.setItems(items);
            each.setPrefSize(100, 70);
        }
        Fx.show(new Pane(pane, inverted), 200, 200);

        Fx.run(() -> {
            // 70 high: three slots of 30, the last one clipped
            List<SimpleIndexedCell<String>> cells = cells(pane);
            assertEquals(List.of("a", "b", "c"), cells.stream().map(SimpleIndexedCell::getItem).collect(Collectors.toList()));
            // The third slot starts at 2 × 30 = 60, though only 10 of its 30 pixels fall inside
            // the height of 70.
            assertEquals(60, cells.get(2).getLayoutY(), 0.5);
            List<SimpleIndexedCell<String>> invertedCells = cells(inverted);
            // The inverted pane puts the first item at the bottom: its slot starts at 70 − 30 =
            // 40.
            assertEquals(40, invertedCells.get(0).getLayoutY(), 0.5);
            assertEquals("a", invertedCells.get(0).getItem());
        });

        // remove(0, 4) removes indices 0 up to but not including 4, leaving only e.
        Fx.run(() -> items.remove(0, 4));
        Fx.run(() -> {
            List<SimpleIndexedCell<String>> cells = cells(pane);
            assertEquals("e", cells.get(0).getItem());
            // The slots that fit stay in place; one with no item left is expected to be empty with
            // a null item.
            assertNull(cells.get(1).getItem());
            assertEquals(true, cells.get(1).isEmpty());
        });
    }

    @Test
    void verticalClippedPaneCellsShowTheirText() {
        // A cell that sets its text from its item; the lookup of .text then finds the Text node
        // that draws that text.
        VerticalClippedCollectionPane<String> pane = new VerticalClippedCollectionPane<>(p -> new SimpleIndexedCell<>() {
            @Override
            protected void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                setText(item);
            }
        });
        pane.setItems(FXCollections.observableArrayList("a"));
        pane.setPrefSize(100, 30);
        Fx.show(new Pane(pane), 200, 200);
        Fx.run(() -> assertEquals("a", ((Text) cells(pane).get(0).lookup(".text")).getText()));
    }

    @Test
    void renderingAdaptersFollowAddsAndRemoves() {
        Pane parent = new Pane();
        Pane animatedParent = new Pane();
        // The plain and the animated adapter get the same arguments and renderer factory, so any
        // difference comes from the animated variant alone.
        CollectionRenderingAdapter<String, Renderer, Pane> adapter = new CollectionRenderingAdapter<>(parent, parent.getChildren(), 4, p -> new Renderer());
        AnimatedCollectionRenderingAdapter<String, Renderer, Pane> animated = new AnimatedCollectionRenderingAdapter<>(animatedParent, animatedParent.getChildren(), 4, p -> new Renderer());
        ObservableList<String> items = FXCollections.observableArrayList("a", "b");
        // The animated list starts empty and is filled after setSource, so its items arrive as
        // changes the adapter must handle.
        ObservableList<String> animatedItems = FXCollections.observableArrayList();
        Fx.run(() -> {
            adapter.setSource(items);
            animated.setSource(animatedItems);
            animatedItems.addAll("a", "b");
        });
        // The pause leaves time for animations before settle drains the FX thread's queue.
        Fx.sleep(100);
        Fx.settle();
        Fx.run(() -> {
            assertEquals(List.of("0:a", "1:b"), texts(parent.getChildren()));
            assertEquals(List.of("a", "b"), animated.getManagedChildren().stream().map(Renderer::getItem).collect(Collectors.toList()));
        });

        Fx.run(() -> {
            items.remove("a");
            items.add("c");
            animatedItems.remove("a");
            animatedItems.add("c");
        });
        Fx.sleep(100);
        Fx.settle();
        Fx.run(() -> {
            assertEquals(List.of("0:b", "1:c"), texts(parent.getChildren()));
            // The managed children are expected to be exactly the parent's children, with no node
            // of the removed item left over.
            assertEquals(adapter.getManagedChildren(), parent.getChildren());
            assertEquals(List.of("b", "c"), animated.getManagedChildren().stream().map(Renderer::getItem).collect(Collectors.toList()));
            // Two nodes remain under the animated parent, so the node of the removed item is
            // expected to be gone by now.
            assertEquals(2, animatedParent.getChildren().size());
        });

        // setAll replaces every item in one change; the single renderer is expected at index 0.
        Fx.run(() -> items.setAll("z"));
        Fx.sleep(100);
        Fx.settle();
        Fx.run(() -> assertEquals(List.of("0:z"), texts(parent.getChildren())));
    }
}
