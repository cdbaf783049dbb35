/*
 * Drives a ConsoleView both through its text field and through eval, then reads the output list
 * back as strings and checks the echoed commands, their results and the history that the up and
 * down keys recall. A Label in a separate scene serves as the inspected node, so the expressions
 * can reach it and its scene root.
 */
package tasty.javafx.inspector.console;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;

@ExtendWith(Fx.class)
class ConsoleViewTest {

    @Test
    void evaluatesJavaScriptWithResultsAndInspectedNodesAndRecallsCommands() {
        Label inspected = new Label("inspected");
        inspected.setId("target");
        Fx.show(new StackPane(inspected), 100, 100);
        ConsoleView console = Fx.call(() -> new ConsoleView(null));
        Fx.show(console, 400, 300);
        @SuppressWarnings("unchecked")
        ListView<ObservableValue<String>> output = (ListView<ObservableValue<String>>) console.lookup(".list-view");
        TextField input = (TextField) console.lookup(".text-field");

        Fx.run(() -> {
            input.setText("6 * 7");
            // An ActionEvent submits the field's text. Each command is echoed with "> " before its
            // result, so "6 * 7" yields "> 6 * 7" and then "42".
            input.fireEvent(new javafx.event.ActionEvent());
            // $_ holds the last result, so 42 + 1 gives 43.
            console.eval("$_ + 1");
            // Setting the inspected node logs a line of its own: "$0 = " plus the node's string
            // form.
            console.setInspectedNode(inspected);
            // The expected "target 1" is the label's id plus the one child of the StackPane that
            // holds it.
            console.eval("$0.getId() + ' ' + $root.getChildren().size()");
        });
        List<String> lines = output.getItems().stream().map(ObservableValue::getValue).collect(Collectors.toList());
        assertEquals(List.of("> 6 * 7", "42", "> $_ + 1", "43", "$0 = " + inspected,
                "> $0.getId() + ' ' + $root.getChildren().size()", "target 1"), lines);
        // The field is empty after a submit, and null counts as empty here.
        assertEquals("", input.getText() == null ? "" : input.getText());

        // History moves on KEY_RELEASED, newest command first. Commands given to eval are recalled
        // too, and DOWN steps back toward newer ones.
        Fx.run(() -> Event.fireEvent(input, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.UP, false, false, false, false)));
        assertEquals("$0.getId() + ' ' + $root.getChildren().size()", input.getText());
        Fx.run(() -> Event.fireEvent(input, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.UP, false, false, false, false)));
        assertEquals("$_ + 1", input.getText());
        Fx.run(() -> Event.fireEvent(input, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DOWN, false, false, false, false)));
        assertEquals("$0.getId() + ' ' + $root.getChildren().size()", input.getText());
    }
}
