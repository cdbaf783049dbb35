/*
 * Provides a scripting console: a list of output lines above an input field, evaluated by a script
 * engine looked up under the name "graal.js". Submitted text goes through `eval`, which echoes the
 * text, records it in `CommandHistory`, runs it and exposes the result to scripts as `$_`.
 * `setInspectedNode` publishes the most recently inspected nodes as `$0`, `$1` and so on, plus the
 * scene root as `$root`. `open` keeps one static console and stage and shows them again on later
 * calls. The up and down keys in the input field browse the command history.
 */
package tasty.javafx.inspector.console;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.common.util.StringUtil;
import tasty.javafx.util.ClipboardUtil;

public class ConsoleView extends VBox {

    static {
        // These are set in a static initializer so they are in place before any constructor
        // creates the engine.
        System.setProperty("polyglot.js.nashorn-compat", "true");
        System.setProperty("polyglot.engine.WarnInterpreterOnly", "false");
    }

    private static final Logger logger = LoggerFactory.getLogger(ConsoleView.class);

    private final ListView<ObservableValue<String>> output;

    /**
     * Items are observable values so cells can bind to them: `outputBindable` adds writable
     * properties, and `output` adds fixed read-only strings.
     */
    private final ObservableList<ObservableValue<String>> outputItems;

    private final TextField input;

    private final ScriptEngine engine;

    /**
     * Holds the newest node first and is capped at `MAX_RECENT_NODES` by `setInspectedNode`.
     */
    private final Deque<Node> recentNodes = new ArrayDeque<>();

    private final CommandHistory commandHistory = new CommandHistory();

    public static final Font OUTPUT_FONT = Font.font("monospace", 11);

    public static final int MAX_RECENT_NODES = 5;

    /**
     * `console` and `consoleStage` are assigned together on the first call to `open` and then
     * reused.
     */
    private static ConsoleView console;

    private static Stage consoleStage;

    public ConsoleView(final Supplier<InputStream> definitionProvider) {

        outputItems = FXCollections.observableList(new ArrayList<>());
        output = new ListView<>(outputItems);
        // Each cell receives this view so it can bind its maximum width to the console's width.
        output.setCellFactory(view -> new OutputCell(this));
        VBox.setVgrow(output, Priority.ALWAYS);
        ClipboardUtil.attachCopy(output, output.getSelectionModel(),
                ObservableValue::getValue);

        input = new TextField();
        input.setFont(OUTPUT_FONT);

        getChildren().addAll(output, input);

        var manager = new ScriptEngineManager();
        engine = manager.getEngineByName("graal.js");
        logger.debug("Scripting engine: {}", engine);

        input.setOnAction(action -> {
            var text = input.getText();
            eval(text);
        });

        // UP calls `next`, which walks from the newest command toward older ones, and DOWN steps
        // back toward newer ones. A null at either end leaves the field unchanged, because
        // `setEvalText` ignores null.
        input.setOnKeyReleased(event -> {
            switch (event.getCode()) {
                case UP:
                case KP_UP:
                    event.consume();
                    setEvalText(commandHistory.next());
                    break;

                case DOWN:
                case KP_DOWN:
                    event.consume();
                    setEvalText(commandHistory.previous());
                    break;
            }
        });

        // The definition script runs once per console. If it fails, the failure is only logged and
        // the console still opens.
        if (null != definitionProvider) {
            try (var resourceAsStream = definitionProvider.get()) {

                engine.eval(new InputStreamReader(resourceAsStream, StandardCharsets.UTF_8));
            } catch (Exception e) {

                logger.warn("Failed to init eval", e);
            }
        }
    }

    private void setEvalText(final String command) {
        if (null == command) {
            return;
        }
        input.setText(command);
        input.positionCaret(command.length());
    }

    public void eval(final String text) {

        // Empty input is neither echoed nor added to the history.
        if (StringUtil.isEmpty(text)) {
            return;
        }

        output("> " + text);
        // The text is pushed before it runs, so commands that fail can also be recalled. The push
        // also resets the history cursor to the newest command.
        commandHistory.push(text);
        try {

            Object result = engine.eval(text);
            put("$_", result);
            outputBindable(result);

            // The field is cleared only on success, so a failed command stays in place for
            // editing.
            input.setText(null);
        } catch (Throwable e) {
            output(String.valueOf(e));
            logger.warn(text, e);
        }
        output.scrollTo(outputItems.size());
    }

    public void outputBindable(final Object result) {

        // The result is wrapped in a writable property and published as `$lastResultProperty`. A
        // script that later sets that property changes the shown line, because the cell is bound
        // to it.
        final var resultProperty = new SimpleStringProperty(String.valueOf(result));
        put("$lastResultProperty", resultProperty);
        outputItems.add(resultProperty);
    }

    public void output(final Object result) {
        outputItems.add(new SimpleReadOnlyString(String.valueOf(result)));
    }

    public void put(final String key, final Object value) {
        engine.put(key, value);
    }

    public void setInspectedNode(final Node node) {

        // Example: after six calls with n1 to n6, the deque holds n6, n5, n4, n3, n2. So `$0` is
        // n6 and `$4` is n2, and n1 is dropped.
        recentNodes.push(node);
        if (recentNodes.size() > MAX_RECENT_NODES) {
            recentNodes.removeLast();
        }
        put("$root", node.getScene().getRoot());
        var iter = recentNodes.iterator();
        int index = 0;
        while (iter.hasNext()) {

            var iterNode = iter.next();
            put("$" + index++, iterNode);
        }
        output("$0 = " + node);
    }

    public static ConsoleView open(
            final Consumer<ConsoleView> configurator,
            final Supplier<InputStream> definitionProvider) {

        // Later calls return the existing console and ignore both arguments.
        if (console != null) {
            consoleStage.show();
            console.input.requestFocus();
            return console;
        }

        final Stage stage = new Stage(StageStyle.DECORATED);
        stage.setTitle("Console");

        console = new ConsoleView(definitionProvider);
        // The console is bound as `console` before the configurator runs, so the configurator can
        // already rely on it.
        console.put("console", console);
        if (null != configurator) {
            configurator.accept(console);
        }

        var scene = new Scene(console);
        scene.setUserAgentStylesheet("com/sun/javafx/scene/control/skin/modena/modena.css");
        stage.setScene(scene);
        stage.setWidth(600);
        consoleStage = stage;
        stage.show();

        // Focus is requested through `runLater`, which defers it until after the current event is
        // handled, once the stage has been shown.
        Platform.runLater(console.input::requestFocus);

        return console;
    }
}
