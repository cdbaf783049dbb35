/*
 * Checks the simple table: header, data and footer rows with their cell texts, and the spreading
 * of spare width among columns that are not fixed. Further tests cover refreshing a row after its
 * item changed, click and double-click events, and the sort cycle of sortable headers. The static
 * helpers cells, texts and dataRows read rows back from the scene graph, and the paginated table
 * test imports texts and dataRows.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.javafx.event.CollectionViewEvent;

@ExtendWith(Fx.class)
class SimpleTableViewTest {

    /**
     * toString is what a column without a cell factory shows, as the Whole column does: "Ann/31".
     */
    record Person(String name, int age) {
        @Override
        public String toString() {
            return name + "/" + age;
        }
    }

    /**
     * Sorted by x position because lookupAll has no set order, so the list runs left to right like
     * the columns.
     */
    static List<SimpleTableCell<?>> cells(Node row) {
        return row.lookupAll(".simple-table-cell").stream()
                .map(n -> (SimpleTableCell<?>) n)
                .sorted(Comparator.comparingDouble(Node::getLayoutX))
                .collect(Collectors.toList());
    }

    static List<String> texts(Node row) {
        return cells(row).stream().map(c -> c.getText()).collect(Collectors.toList());
    }

    /** Non-empty data rows, top to bottom. */
    static <T> List<SimpleTableRow<T>> dataRows(SimpleTableView<T> table) {
        List<SimpleTableRow<T>> rows = new ArrayList<>();
        for (Node node : table.lookupAll(".simple-table-row")) {
            @SuppressWarnings("unchecked")
            SimpleTableRow<T> row = (SimpleTableRow<T>) node;
            // Header and footer rows also carry the row class, so they are left out by type and by
            // the footer class, as are empty and hidden rows. Sorting by index then puts the rows
            // in item order.
            if (!(row instanceof SimpleTableHeaderRow) && !(row instanceof SimpleTableFooterRow)
                    && !row.getStyleClass().contains("simple-table-footer-row") && !row.isEmpty() && row.isVisible()) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt(SimpleTableRow::getIndex));
        return rows;
    }

    @Test
    void showsRowsHeaderAndFooterAndSpreadsSpareWidth() {
        SimpleTableView<Person> table = new SimpleTableView<>();
        SimpleTableColumn<Person> name = new SimpleTableColumn<Person>("Name", 100)
                .setCellFactory(c -> SimpleTableFormattedCell.with(Person::name));
        SimpleTableColumn<Person> whole = new SimpleTableColumn<>("Whole", 100);
        // Fixed width: Age keeps its 100 when spare width is shared.
        SimpleTableColumn<Person> age = new SimpleTableColumn<Person>("Age", 100).setFixedWidth(true)
                .setCellFactory(c -> SimpleTableFormattedCell.with(p -> String.valueOf(p.age())));
        table.getColumns().addAll(name, whole, age);
        table.setItems(FXCollections.observableArrayList(new Person("Ann", 31), new Person("Bob", 42)));
        table.setFooterItem(new Person("Total", 73));

        Fx.show(table, 500, 300);
        Fx.sleep(150);
        Fx.settle();

        Fx.run(() -> {
            Node header = table.lookup(".simple-table-header-row");
            assertEquals(List.of("Name", "Whole", "Age"), texts(header));
            List<SimpleTableRow<Person>> rows = dataRows(table);
            assertEquals(2, rows.size());
            assertEquals(List.of("Ann", "Ann/31", "31"), texts(rows.get(0)));
            assertEquals(List.of("Bob", "Bob/42", "42"), texts(rows.get(1)));
            Node footer = table.lookup(".simple-table-footer-row");
            assertEquals(List.of("Total", "Total/73", "73"), texts(footer));
            // The footer's y is compared with the second row's scene y, so the footer must sit
            // below the last data row.
            assertTrue(footer.getLayoutY() > rows.get(1).localToScene(0, 0).getY());

            // 500 wide: the fixed column keeps 100, the two others share the spare 200
            assertEquals(100, age.getWidth(), 1);
            // So Name and Whole each reach 100 + 100 = 200, and Whole starts where Name ends, at x
            // 200.
            assertEquals(200, name.getWidth(), 1);
            assertEquals(200, whole.getWidth(), 1);
            assertEquals(200, whole.getLayoutX(), 1);
            assertEquals(table, name.getTableView());
            // getCellValue(1) gives the item at row index 1, which is Bob.
            assertEquals("Bob", name.getCellValue(1).name());
        });
    }

    @Test
    void aRowUpdateShowsTheNewTextOfAMutatedItem() {
        SimpleTableView<StringBuilder> table = new SimpleTableView<>();
        table.getColumns().add(new SimpleTableColumn<StringBuilder>("Item", 100)
                .setCellFactory(c -> SimpleTableFormattedCell.with(StringBuilder::toString)));
        StringBuilder item = new StringBuilder("old");
        table.setItems(FXCollections.observableArrayList(item));
        Fx.show(table, 300, 200);

        SimpleTableRow<StringBuilder> row = dataRows(table).get(0);
        // The builder is changed in place, so the item list sees no change; only the ITEM_UPDATED
        // event below makes the row show "new".
        item.replace(0, 3, "new");
        Fx.run(() -> row.fireEvent(new CollectionViewEvent<>(CollectionViewEvent.ITEM_UPDATED, row, item)));
        assertEquals(List.of("new"), texts(row));
    }

    @Test
    void rowClicksFireClickAndDoubleClickEvents() {
        SimpleTableView<String> table = new SimpleTableView<>();
        table.getColumns().add(new SimpleTableColumn<>("Item", 100));
        table.setItems(FXCollections.observableArrayList("a", "b"));
        List<String> events = new ArrayList<>();
        // Logs each table event as its type name without the prefix, plus the item, for example
        // "CLICKED b".
        table.addEventHandler(SimpleTableEvent.ANY, e -> events.add(e.getEventType().getName().replace("SIMPLE_TABLE_ITEM_", "") + " " + ((SimpleTableEvent<?>) e).getItem()));
        Fx.show(table, 300, 200);

        SimpleTableRow<String> second = dataRows(table).get(1);
        Fx.mouse(second, MouseEvent.MOUSE_CLICKED, 1);
        // CLICKED comes after CLICKED_IMMEDIATE, so the test waits before checking that one click
        // gave both.
        Fx.sleep(400);
        Fx.settle();
        assertEquals(List.of("CLICKED_IMMEDIATE b", "CLICKED b"), events);

        events.clear();
        Fx.mouse(second, MouseEvent.MOUSE_CLICKED, 1);
        // A second click with count 2 turns the pair into a double click. Each click still gives
        // CLICKED_IMMEDIATE, but the plain CLICKED is not fired.
        Fx.mouse(second, MouseEvent.MOUSE_CLICKED, 2);
        Fx.sleep(400);
        Fx.settle();
        assertEquals(List.of("CLICKED_IMMEDIATE b", "CLICKED_IMMEDIATE b", "DOUBLE_CLICKED b"), events);
    }

    @Test
    void sortableHeaderCyclesAscendingDescendingUnsorted() {
        SimpleTableView<String> table = new SimpleTableView<>();
        // Both columns share one state object, which holds the single current column and
        // direction.
        SimpleTableSortableState<String> state = new SimpleTableSortableState<>();
        SimpleTableSortableColumn<String> first = new SimpleTableSortableColumn<>("A", 100, Comparator.naturalOrder(), state);
        SimpleTableSortableColumn<String> second = new SimpleTableSortableColumn<>("B", 100, Comparator.reverseOrder(), state);
        table.getColumns().addAll(first, second);
        table.setItems(FXCollections.observableArrayList("x"));
        Fx.show(table, 300, 200);

        List<SimpleTableCell<?>> headers = cells(table.lookup(".simple-table-header-row"));
        SimpleTableSortableHeaderCell<?> a = (SimpleTableSortableHeaderCell<?>) headers.get(0);
        SimpleTableSortableHeaderCell<?> b = (SimpleTableSortableHeaderCell<?>) headers.get(1);

        Fx.mouse(a, MouseEvent.MOUSE_CLICKED, 1);
        assertEquals(first, state.getCurrentColumn());
        assertEquals(SortDirection.ASC, state.getSortDirection());
        Fx.mouse(a, MouseEvent.MOUSE_CLICKED, 1);
        assertEquals(SortDirection.DESC, state.getSortDirection());
        // A third click on the same header ends the cycle: ASC, then DESC, then no column and no
        // direction.
        Fx.mouse(a, MouseEvent.MOUSE_CLICKED, 1);
        assertNull(state.getCurrentColumn());
        assertNull(state.getSortDirection());

        // sorting another column resets the first one's arrow
        Fx.mouse(a, MouseEvent.MOUSE_CLICKED, 1);
        // Clicking B while A is sorted makes B current, starting again from ASC.
        Fx.mouse(b, MouseEvent.MOUSE_CLICKED, 1);
        assertEquals(second, state.getCurrentColumn());
        assertEquals(SortDirection.ASC, state.getSortDirection());
        assertNull(a.getSortDirection());
    }
}
