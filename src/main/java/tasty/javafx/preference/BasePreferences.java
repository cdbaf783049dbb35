/*
 * Wraps a Preferences node shared by the preference objects. clear removes every key in that node
 * and turns a backing store failure into an unchecked exception.
 */
package tasty.javafx.preference;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class BasePreferences {
    protected final Preferences source;

    public BasePreferences(Preferences source) {
        this.source = source;
    }

    public Preferences getSource() {
        return source;
    }

    public void clear() {
        try {
            source.clear();
        } catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
