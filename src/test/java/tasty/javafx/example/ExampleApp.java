/*
 * Builds a demo window with a city table, a search field and a pagination. main installs the JSON
 * preferences factory first and then launches the nested Application subclass. Its start method
 * builds the scene, hands the stage to a window manager and only then shows it.
 */
package tasty.javafx.example;

import java.util.prefs.Preferences;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import tasty.javafx.control.ClearableTextField;
import tasty.javafx.control.SimplePagination;
import tasty.javafx.control.SimpleTableColumn;
import tasty.javafx.control.SimpleTableFormattedCell;
import tasty.javafx.control.SimpleTableView;
import tasty.javafx.manager.SimpleWindowManager;
import tasty.javafx.preference.JsonPreferencesFactory;
import tasty.javafx.preference.WindowPreferences;

/**
 * A small program using the library: a table, a clearable text field and a pagination, in a window
 * that comes back at its saved size and position. The main class does not extend Application, so
 * the JavaFX jars can stay on the class path.
 */
public class ExampleApp {

    record City(String name, String country, int population) {
    }

    public static void main(String[] args) {
        // before anything asks java.util.prefs for a root: keeps the preferences in
        // ~/.TastyExample/Example/preferences_user.json
        JsonPreferencesFactory.setup("TastyExample", "Example");
        // Hands control to the JavaFX launcher, which creates Window and calls its start method.
        Application.launch(Window.class, args);
    }

    public static class Window extends Application {

        @Override
        public void start(Stage stage) {
            SimpleTableView<City> table = new SimpleTableView<>();
            table.getColumns().add(new SimpleTableColumn<City>("City", 160)
                    .setCellFactory(column -> SimpleTableFormattedCell.with(City::name)));
            table.getColumns().add(new SimpleTableColumn<City>("Country", 160)
                    .setCellFactory(column -> SimpleTableFormattedCell.with(City::country)));
            // Population keeps its 120 while the other two columns share the spare width, and its
            // text is right-aligned. %,d groups digits with the default locale's separator, for
            // example 2,800,000 where that separator is a comma.
            table.getColumns().add(new SimpleTableColumn<City>("Population", 120).setFixedWidth(true).alignRight()
                    .setCellFactory(column -> SimpleTableFormattedCell.with(city -> String.format("%,d", city.population()))));
            table.setItems(FXCollections.observableArrayList(
                    new City("Lisbon", "Portugal", 545_000),
                    new City("Oslo", "Norway", 709_000),
                    new City("Quito", "Ecuador", 2_800_000),
                    new City("Osaka", "Japan", 2_750_000)));

            ClearableTextField search = new ClearableTextField();
            search.setPromptText("Search");

            SimplePagination pagination = new SimplePagination();
            pagination.setCount(4);

            // BorderPane takes center, top, right, bottom and left in that order: the table in the
            // middle, the search field above and the pagination below.
            BorderPane root = new BorderPane(table, search, null, pagination, null);
            root.setPadding(new Insets(10));
            BorderPane.setMargin(table, new Insets(10, 0, 10, 0));
            Scene scene = new Scene(root);
            // example.css is looked up next to ExampleApp's class on the class path.
            scene.getStylesheets().add(ExampleApp.class.getResource("example.css").toExternalForm());
            stage.setTitle("tasty.javafx example");
            stage.setScene(scene);

            // Reads the user root's "window" node, which goes through the factory installed in
            // main.
            WindowPreferences windowPreferences = new WindowPreferences(Preferences.userRoot().node("window"), 640, 400);
            // Set up before show, so whatever it applies to the stage is in place when the window
            // first appears.
            new SimpleWindowManager(windowPreferences).setup(stage);
            stage.show();
        }
    }
}
