/*
 * Keeps one JsonObject in memory, backed by a file in an app folder under AppUserLibPath for the
 * given org and app names. Callers change the object from getJson() in place and then call save().
 * save() writes the object, indented, to a temp file in the same folder and moves that file over
 * the target in one atomic step, so a reader never sees a half-written file.
 */
package tasty.javafx.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonFileStore {

    private static final Logger logger = LoggerFactory.getLogger(JsonFileStore.class);

    private final File file;
    private final JsonObject json;

    public JsonFileStore(String orgName, String appName, String filename) {
        this(orgName, appName, filename, true);
    }

    public JsonFileStore(String orgName, String appName, String filename, boolean initialLoad) {
        // A failure to create the directory is rethrown unchecked, so construction fails instead
        // of giving a store that cannot save.
        var base = AppUserLibPath.get(orgName).resolve(appName);
        try {
            Files.createDirectories(base);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
        var path = base.resolve(filename);
        this.file = path.toFile();
        // With initialLoad false the store starts empty, and the first save replaces whatever the
        // file held.
        this.json = initialLoad ? load(this.file) : new JsonObject();
    }

    public void save() {
        try {
            // The temp file sits beside the target, so the atomic move stays within one file
            // system. File.createTempFile rejects a name shorter than three characters with an
            // IllegalArgumentException, which this catch does not handle.
            var tmpFile = File.createTempFile(this.file.getName(), "tmp", this.file.getParentFile());
            try (var writer = new JsonWriter(Files.newBufferedWriter(tmpFile.toPath(), StandardCharsets.UTF_8))) {
                writer.setIndent("  "); // indent 2 spaces
                toJson(this.json, writer);
            }

            Files.move(tmpFile.toPath(), this.file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            tmpFile.delete(); // just in case
        } catch (IOException e) {
            // Failures are logged with their cause but not rethrown, so callers cannot tell the save
            // was lost; the temp file may be left behind.
            logger.warn("Failed to save preferences to file {}", this.file, e);
        }
    }

    private void toJson(JsonObject json, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, json);
    }

    public JsonObject getJson() {
        return this.json;
    }

    public static JsonObject load(File file) {
        if (!file.exists()) {
            return new JsonObject();
        }

        try (var reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            var parse = JsonParser.parseReader(reader);
            // Any top-level JSON value other than an object, such as an array, gives an empty
            // object.
            if (parse instanceof JsonObject object) {
                return object;
            }
            return new JsonObject();
        } catch (IOException | JsonParseException e) {
            // Unreadable or malformed files give an empty object, and the next save then replaces
            // their content.
            logger.warn("Failed to load preferences from file {}", file);
            return new JsonObject();
        }
    }
}
