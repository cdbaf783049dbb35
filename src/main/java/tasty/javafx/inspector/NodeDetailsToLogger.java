/*
 * Formats a node's diagnostics into one debug log message: its identity, class, id, layout bounds,
 * style classes, position and pseudo-class states, then the same for its parent and grandparent
 * when present. Sections for Labeled, TextInputControl, Text and Region follow. The checks are
 * independent, so a node matching several types gets several sections. The static log method calls
 * a shared INSTANCE.
 */
package tasty.javafx.inspector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Region;
import javafx.scene.text.Text;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dumps details of a node to the logger.
 */
public class NodeDetailsToLogger implements Consumer<Node> {

    private static final Logger logger = LoggerFactory.getLogger(NodeDetailsToLogger.class);

    /**
     * accept keeps no state between calls, so one shared instance serves all callers.
     */
    public static final NodeDetailsToLogger INSTANCE = new NodeDetailsToLogger();

    @Override
    public void accept(Node node) {
        // The report is built in memory first so it reaches the logger as a single entry.
        final StringWriter strWriter = new StringWriter();
        final PrintWriter printer = new PrintWriter(strWriter);

        printer.printf("\n------------------------------\n");
        printer.printf("%s%n", node);
        printer.printf("Java: %s%n", node.getClass());
        printer.printf("id: %s%n", node.getId());
        printer.printf("bounds: %s%n", node.getLayoutBounds());
        printer.printf("CSS Class       : %s%n", node.getStyleClass());
        // %f prints six decimals; for example, a layoutX of 12.5 shows as 12.500000.
        printer.printf("position        : (%f, %f)%n", node.getLayoutX(), node.getLayoutY());
        printer.printf("CSS Pseudo Class: %s%n", node.getPseudoClassStates());
        final Parent parent = node.getParent();
        if (null != parent) {
            printer.printf("parent           : %s%n", parent);
            printer.printf("parent position  : (%f, %f)%n", parent.getLayoutX(), parent.getLayoutY());
            printer.printf("parent bounds    : %s%n", parent.getLayoutBounds());
            printer.printf("parent CSS Pseudo:  %s%n", parent.getPseudoClassStates());
            final Parent gParent = parent.getParent();
            if (null != gParent) {
                printer.printf("grandparent           : %s%n", gParent);
                printer.printf("grandparent position  : (%f, %f)%n", gParent.getLayoutX(), gParent.getLayoutY());
                printer.printf("grandparent CSS Pseudo: %s%n", gParent.getPseudoClassStates());
            }
        }
        // Labeled and TextInputControl do not overlap, so at most one of these two sections
        // appears. Either kind also gets the Region section, since Control extends Region.
        if (node instanceof Labeled) {
            printer.println("Labeled");
            final Labeled lbl = ((Labeled) node);
            printer.printf("font     : %s%n", lbl.getFont());
            printer.printf("text     : %s%n", lbl.getText());
            printer.printf("text-fill: %s%n", lbl.getTextFill());
        }
        if (node instanceof TextInputControl) {
            printer.println("TextInputControl");
            final TextInputControl txt = ((TextInputControl) node);
            printer.printf("font: %s%n", txt.getFont());
            printer.printf("text: %s%n", txt.getText());
        }
        if (node instanceof Text) {
            printer.println("Text");
            final Text txt = ((Text) node);
            printer.printf("font: %s%n", txt.getFont());
            printer.printf("text: %s%n", txt.getText());
            printer.printf("fill: %s%n", txt.getFill());
        }
        if (node instanceof Region) {
            printer.println("Region");
            final Region region = ((Region) node);
            // Sizes left unset print as Region.USE_COMPUTED_SIZE, -1.0, not as the computed size.
            printer.printf("width { min: %s, pref: %s, max: %s }%n", region.getMinWidth(), region.getPrefWidth(), region.getMaxWidth());
            printer.printf("height { min: %s, pref: %s, max: %s }%n", region.getMinHeight(), region.getPrefHeight(), region.getMaxHeight());
        }
        printer.printf("-----------------------------\n");
        // The string is built even when debug logging is off, because the level is only checked
        // inside debug.
        logger.debug(strWriter.toString());
    }

    /**
     * Helper method to dump a node to the logger.
     *
     * @param node the node
     */
    public static void log(final Node node) {
        INSTANCE.accept(node);
    }
}
