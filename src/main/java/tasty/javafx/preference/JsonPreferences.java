/*
 * Implements java.util.prefs over an in-memory Gson tree. Each node is a JSON object stored under
 * its name in its parent's object. Its own key/value strings sit in a child object named by
 * FIELDS, and its child nodes sit beside that object. Every put and remove edits the tree and then
 * runs the flush callback, which each node passes on to its children.
 */
package tasty.javafx.preference;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

public class JsonPreferences extends AbstractPreferences {
    /**
     * The double slash is not allowed in a preference node name, so this entry can never clash
     * with a child node.
     */
    public static final String FIELDS = "//fields";

    private final JsonObject root, fields, parent;
    private final Runnable flushCallback;

    public static String[] getKeys(JsonObject json) {
        return json.entrySet().stream()
            .map(entry -> entry.getKey())
            .toArray(size -> new String[size]);
    }

    public static JsonObject getOrCreate(JsonObject json, String key) {
        if (json.has(key)) {
            return json.getAsJsonObject(key);
        }

        JsonObject child = new JsonObject();
        json.add(key, child);
        return child;
    }

    JsonPreferences(JsonObject parentJson, JsonPreferences parentPrefs, String name,
                    Runnable flushCallback) {
        super(parentPrefs, name);
        this.parent = parentJson;
        this.flushCallback = flushCallback;
        // An existing object under this name is reused, so a node read from disk keeps its
        // contents. For node "ui" holding width 800, the tree is {"ui": {"//fields": {"width":
        // "800"}}}.
        this.root = getOrCreate(this.parent, name);
        this.fields = getOrCreate(this.root, FIELDS);
    }

    @Override
    protected void putSpi(String key, String value) {
        fields.addProperty(key, value);
        save();
    }

    @Override
    protected String getSpi(String key) {
        JsonElement jsonElement = fields.get(key);
        // Values are stored as JSON strings. A missing key yields null, which AbstractPreferences
        // turns into the caller's default.
        return null == jsonElement ? null : jsonElement.getAsString();
    }

    @Override
    protected void removeSpi(String key) {
        fields.remove(key);
        save();
    }

    @Override
    protected void removeNodeSpi() throws BackingStoreException {
        // Detaches this node's whole object, children included, from the parent JSON.
        parent.remove(name());
        save();
    }

    @Override
    protected String[] keysSpi() throws BackingStoreException {
        return getKeys(fields);
    }

    @Override
    protected String[] childrenNamesSpi() throws BackingStoreException {
        // The fields object lives next to the child nodes but is not a child itself
        return root.entrySet().stream()
            .map(entry -> entry.getKey())
            .filter(name -> !FIELDS.equals(name))
            .toArray(size -> new String[size]);
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        return new JsonPreferences(root, this, name, flushCallback);
    }

    protected void save() {
        this.flushCallback.run();
    }

    @Override
    public void sync() throws BackingStoreException {
        // sync and flush are overridden directly, so each runs the callback once instead of
        // walking the subtree as AbstractPreferences would.
        save();
    }

    @Override
    public void flush() throws BackingStoreException {
        flushCallback.run();
    }

    @Override
    protected void syncSpi() throws BackingStoreException {
        save();
    }

    @Override
    protected void flushSpi() throws BackingStoreException {
        save();
    }
}
