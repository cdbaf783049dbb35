/*
 * Checks the paged table and its pagination control. Fixed columns stay on every page, while the
 * other columns are split into pages that fit the width left beside them, and spare width goes to
 * the shown columns. Tests build the controls, show them with Fx.show and wait for layout. They
 * then read the visible columns, header and row cell texts, and positions and widths. Further
 * tests cover the pagination's arrows and keys, the elevated-footer skins that put the footer
 * above the header, and TableColumnFactory cells on a plain TableView.
 */
package tasty.javafx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tasty.javafx.control.SimpleTableViewTest.dataRows;
import static tasty.javafx.control.SimpleTableViewTest.texts;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.javafx.icon.IconButton;

@ExtendWith(Fx.class)
class PaginatedTableViewTest {

    @Test
    void fixedColumnsStayWhileTheOthersArePaged() {
        PaginatedTableView<String> table = new PaginatedTableView<>();
        SimpleTableColumn<String> id = new SimpleTableColumn<>("Id", 100);
        // Worked layout at 400 wide: Id takes 100 of fixed room, leaving 300. Wide wants 500, so
        // it makes page one alone and is shrunk to 300. Narrow makes page two and is stretched to
        // 300 at x 100. The upper-casing tells a Wide cell ("A") apart from an Id cell ("a").
        SimpleTableColumn<String> wide = new SimpleTableColumn<String>("Wide", 500)
                .setCellFactory(c -> SimpleTableFormattedCell.with(s -> s.toUpperCase()));
        SimpleTableColumn<String> narrow = new SimpleTableColumn<>("Narrow", 100);
        table.getFixedColumns().add(id);
        table.getColumns().addAll(wide, narrow);
        table.setItems(FXCollections.observableArrayList("a", "b"));
        Fx.show(table, 400, 200);
        Fx.sleep(150);
        Fx.settle();

        SimplePagination pagination = table.getSimplePagination();
        // the wide column does not fit beside the fixed one, yet it opens the first page
        assertEquals(2, pagination.getCount());
        Fx.run(() -> {
            assertEquals(List.of(id, wide), table.getVisibleColumns());
            assertEquals(List.of("Id", "Wide"), texts(table.lookup(".simple-table-header-row")));
            assertEquals(List.of("a", "A"), texts(dataRows(table).get(0)));
            assertEquals(300, wide.getWidth(), 1);
            // each column knows its table, so it can hand out the row items
            assertEquals("b", wide.getCellValue(1));
        });

        // Moving to page two swaps only the paged column; Id keeps x 0, so Narrow starts at 100.
        Fx.run(() -> pagination.setCurrentIndex(1));
        Fx.settle();
        Fx.run(() -> {
            assertEquals(List.of(id, narrow), table.getVisibleColumns());
            assertEquals(List.of("Id", "Narrow"), texts(table.lookup(".simple-table-header-row")));
            // Row index 1 holds "b", shown as is in both columns, since neither Id nor Narrow has
            // a formatting cell factory.
            assertEquals(List.of("b", "b"), texts(dataRows(table).get(1)));
            assertEquals(100, narrow.getLayoutX(), 1);
            assertEquals(300, narrow.getWidth(), 1);
        });
    }

    @Test
    void aTableNarrowerThanItsFixedColumnsShowsOnlyTheFixedOnesThatFit() {
        PaginatedTableView<String> table = new PaginatedTableView<>();
        SimpleTableColumn<String> no = new SimpleTableColumn<>("No", 50);
        table.getFixedColumns().addAll(no, new SimpleTableColumn<>("Name", 100));
        table.getColumns().add(new SimpleTableColumn<>("City", 100));
        table.setItems(FXCollections.observableArrayList("a"));
        Fx.show(new StackPane(table), 400, 200);
        Fx.sleep(150);
        // shrunk while on the first page
        Fx.run(() -> table.setMaxWidth(120));
        Fx.sleep(150);
        Fx.settle();

        // At 120 wide the fixed columns would need 50 + 100 = 150, so only No (50) fits and Name
        // is dropped. No room is left for City, which gives zero pages.
        assertEquals(0, table.getSimplePagination().getCount());
        Fx.run(() -> {
            assertEquals(List.of(no), table.getVisibleColumns());
            assertEquals(List.of("No"), texts(table.lookup(".simple-table-header-row")));
        });
    }

    @Test
    void paginationMadeBeforeItIsShownHasItsIndicatorsAndArrows() {
        SimplePagination pagination = new SimplePagination();
        // Three pages give three indicator items, with the index starting at 0.
        pagination.setCount(3);
        Fx.show(new StackPane(pagination), 300, 100);
        Fx.sleep(100);
        Fx.settle();

        IconButton prev = (IconButton) pagination.lookup(".simple-pagination-prev");
        IconButton next = (IconButton) pagination.lookup(".simple-pagination-next");
        Fx.run(() -> {
            assertEquals(3, pagination.lookupAll(".simple-pagination-item").size());
            assertTrue(pagination.isVisible());
            // On the first page only the forward arrow is shown.
            assertFalse(prev.isVisible());
            assertTrue(next.isVisible());
        });

        Fx.run(next::fire);
        assertEquals(1, pagination.getCurrentIndex());
        // Keys go to the pagination itself; RIGHT moves one page on, like the next arrow.
        Fx.run(() -> Event.fireEvent(pagination, key(KeyCode.RIGHT)));
        assertEquals(2, pagination.getCurrentIndex());
        assertFalse(next.isVisible());
        // RIGHT on the last page leaves the index at 2 instead of wrapping to 0.
        Fx.run(() -> Event.fireEvent(pagination, key(KeyCode.RIGHT)));
        assertEquals(2, pagination.getCurrentIndex());
        Fx.run(() -> Event.fireEvent(pagination, key(KeyCode.LEFT)));
        assertEquals(1, pagination.getCurrentIndex());
        Fx.run(prev::fire);
        assertEquals(0, pagination.getCurrentIndex());

        // A single page hides the whole control and clears its indicators.
        Fx.run(() -> pagination.setCount(1));
        Fx.sleep(100);
        Fx.settle();
        assertFalse(pagination.isVisible());
        assertEquals(0, pagination.lookupAll(".simple-pagination-item").size());
    }

    /**
     * Builds a plain key press with no modifier keys held.
     */
    private static KeyEvent key(KeyCode code) {
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false);
    }

    @Test
    void elevatedFooterSkinsPutTheFooterAboveTheHeaderWithItsClass() {
        SimpleTableView<String> table = new SimpleTableView<>();
        table.getColumns().add(new SimpleTableColumn<>("Item", 100));
        table.setItems(FXCollections.observableArrayList("a"));
        table.setFooterItem("sum");
        // The second argument is the style class added to the footer row, and the test looks the
        // footer up by it.
        table.setSkin(new ElevatedFooterTableSkin<>(table, "elevated"));

        PaginatedTableView<String> paginated = new PaginatedTableView<>();
        paginated.getColumns().add(new SimpleTableColumn<>("Item", 100));
        paginated.setItems(FXCollections.observableArrayList("a"));
        paginated.setFooterItem("sum");
        paginated.setSkin(new ElevatedFooterPaginatedTableSkin<>(paginated, "elevated"));

        Fx.show(new StackPane(table), 300, 200);
        Fx.show(new StackPane(paginated), 300, 200);
        Fx.sleep(150);
        Fx.settle();
        // Both skins must give the same layout: footer at y 0, header at 30, and the first data
        // row at 60 or lower in the scene.
        for (SimpleTableView<String> view : List.of(table, paginated)) {
            Fx.run(() -> {
                Node footer = view.lookup(".elevated");
                Node header = view.lookup(".simple-table-header-row");
                assertTrue(footer.getStyleClass().contains("simple-table-footer-row"));
                // The footer must carry the footer row class, and no class spelled "null".
                assertFalse(footer.getStyleClass().contains("null"));
                assertEquals(0, footer.getLayoutY(), 0.5);
                assertEquals(30, header.getLayoutY(), 0.5);
                assertEquals(List.of("sum"), texts(footer));
                assertTrue(dataRows(view).get(0).localToScene(0, 0).getY() >= 60);
            });
        }

        // without a footer the header takes the top and the rows start right below it
        SimpleTableView<String> plain = new SimpleTableView<>();
        plain.getColumns().add(new SimpleTableColumn<>("Item", 100));
        plain.setItems(FXCollections.observableArrayList("a"));
        plain.setSkin(new ElevatedFooterTableSkin<>(plain, "elevated"));
        Fx.show(new StackPane(plain), 300, 200);
        Fx.sleep(150);
        Fx.settle();
        Fx.run(() -> {
            assertEquals(0, plain.lookup(".simple-table-header-row").getLayoutY(), 0.5);
            // The header fills 0 to 30, so the first row starts at 30.
            assertEquals(30, dataRows(plain).get(0).localToScene(0, 0).getY(), 0.5);
        });
    }

    record Person(String name, int age) {
    }

    @Test
    void tableColumnFactoryShowsTheGettersFormattedValues() {
        TableView<Person> table = new TableView<>(FXCollections.observableArrayList(new Person("Ann", 31), new Person("Bob", 42)));
        TableColumn<Person, Person> name = new TableColumn<>("Name");
        TableColumn<Person, Person> age = new TableColumn<>("Age");
        // Both columns pass the whole Person as the cell value; the cell factories then pick the
        // field to show.
        for (TableColumn<Person, Person> column : List.of(name, age)) {
            column.setCellValueFactory(features -> new ReadOnlyObjectWrapper<>(features.getValue()));
        }
        name.setCellFactory(TableColumnFactory.cell(Person::name));
        // The cast picks the overload taking an int getter, whose formatter turns 31 into "31 y".
        age.setCellFactory(TableColumnFactory.cell((java.util.function.ToIntFunction<Person>) Person::age, a -> a + " y"));
        table.getColumns().addAll(List.of(name, age));
        Fx.show(table, 300, 200);

        Fx.run(() -> {
            // lookupAll gives no order, and empty cells have null text. The nulls are therefore
            // dropped and the texts sorted before comparing; sorting puts the digits before the
            // letters.
            List<String> texts = table.lookupAll(".table-cell").stream()
                    .map(n -> ((TableCell<?, ?>) n).getText())
                    .filter(t -> t != null)
                    .sorted()
                    .collect(Collectors.toList());
            assertEquals(List.of("31 y", "42 y", "Ann", "Bob"), texts);
        });
    }
}
