package tasty.javafx.inspector.console;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Command recall where the newest entry is first. next() steps back to older commands and
 * previous() steps forward again.
 */
public class CommandHistory {

    private final LinkedList<String> commands = new LinkedList<>();

    private ListIterator<String> iterator = null;

    public void push(final String command) {
        commands.push(command);
        // Any new command restarts the browsing, so the next UP shows this command.
        iterator = null;
    }

    public String next() {
        if (null == iterator) {
            iterator = commands.listIterator();
        }
        return iterator.hasNext() ? iterator.next() : null;
    }

    public String previous() {
        if (null == iterator) {
            // Nothing to step forward to until next() has been called at least once since the last
            // push.
            return null;
        }
        // The cursor stands just after the command shown now: step back over it, take the newer
        // one, and stand after that one again.
        if (iterator.previousIndex() < 1) {
            return null;
        }
        iterator.previous();
        String command = iterator.previous();
        iterator.next();
        return command;
    }
}
