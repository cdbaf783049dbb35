/*
 * Checks the JSON-backed preferences. After JsonPreferencesFactory.setup, writes through
 * Preferences.userRoot land in preferences_user.json under the temp home, and the typed preference
 * classes store, clear and reload their values through it. stored reads a node's fields straight
 * from the file, while reread builds a separate tree from the same file. Each test can so compare
 * what was written with what a new reader sees. All tests share one file and stay apart by using
 * their own node names. The last test covers DirectJsonPreferencesFactory: it keeps one root per
 * file and reads a broken file as empty.
 */
package tasty.javafx.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import tasty.javafx.Fx;

@ExtendWith(Fx.class)
class JsonPreferencesTest {

    @TempDir
    static Path home;

    @BeforeAll
    static void setUp() {
        // user.home is set before setup, and stored looks for the file under this home.
        System.setProperty("user.home", home.toString());
        JsonPreferencesFactory.setup("TestOrg", "TestApp");
    }

    /** The fields of the node, as written to the user preferences file. */
    static JsonObject stored(String node) throws IOException {
        Path file = home.resolve(".TestOrg").resolve("TestApp").resolve("preferences_user.json");
        JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        // The root node sits under the key "", with child nodes by name and their values in the
        // FIELDS object. A node never written yields an empty object, so has() answers false
        // instead of failing.
        JsonObject nodeJson = json.getAsJsonObject("").getAsJsonObject(node);
        return null == nodeJson ? new JsonObject() : nodeJson.getAsJsonObject(JsonPreferences.FIELDS);
    }

    /** A tree read anew from the file. */
    static BasePreferences reread(String node) {
        return new BasePreferences(JsonPreferencesFactory.create("TestOrg", "TestApp", "preferences_user.json").node(node));
    }

    @Test
    void valuesLandInTheFileAndComeBackFromIt() throws IOException {
        BasePreferences prefs = new BasePreferences(Preferences.userRoot().node("values"));
        new BooleanPreference(prefs, "bool", false).setValue(true);
        new IntegerPreference(prefs, "int", 1).setValue(42);
        new DoublePreference(prefs, "double", 1d).setValue(2.5);
        new StringPreference(prefs, "string", "a").setValue("b");
        new EnumPreference<>(prefs, "enum", Orientation.VERTICAL).setValue(Orientation.HORIZONTAL);
        // Non-ASCII letters check that the compressed string survives the round trip unchanged.
        new CompressedStringPreference(prefs, "zip", "").setValue("Grüße, 日本 ✓");

        // another part of the program takes the root on its own
        Preferences.userRoot().node("other").put("key", "value");
        // Other code calling Preferences.userRoot gets the same root, so its writes land in the
        // same file.
        assertSame(Preferences.userRoot(), Preferences.userRoot());

        JsonObject fields = stored("values");
        // Values are kept as strings: the int as "42" and the enum by its name.
        assertEquals("42", fields.get("int").getAsString());
        assertEquals("HORIZONTAL", fields.get("enum").getAsString());
        assertEquals("value", stored("other").get("key").getAsString());

        BasePreferences fresh = reread("values");
        assertEquals(true, new BooleanPreference(fresh, "bool", false).getValue());
        assertEquals(42, new IntegerPreference(fresh, "int", 1).getValue().intValue());
        assertEquals(2.5, new DoublePreference(fresh, "double", 1d).getValue().doubleValue());
        assertEquals("b", new StringPreference(fresh, "string", "a").getValue());
        assertEquals(Orientation.HORIZONTAL, new EnumPreference<>(fresh, "enum", Orientation.VERTICAL).getValue());
        assertEquals("Grüße, 日本 ✓", new CompressedStringPreference(fresh, "zip", "").getValue());
    }

    @Test
    void clearLeavesNothingStored() throws IOException {
        BasePreferences prefs = new BasePreferences(Preferences.userRoot().node("clear"));
        StringPreference string = new StringPreference(prefs, "string", "default");
        IntegerPreference number = new IntegerPreference(prefs, "int", 7);
        string.setValue("set");
        number.setValue(8);
        assertTrue(string.isPresent());

        string.clear();
        // Setting null acts like clear: the key leaves the file and get() falls back to the
        // default 7.
        number.setValue(null);
        assertEquals("default", string.getValue());
        assertEquals(7, number.get());
        assertFalse(string.isPresent());
        assertFalse(number.isPresent());
        assertFalse(stored("clear").has("string"));
        assertFalse(stored("clear").has("int"));
    }

    @Test
    void arrayPreferencesSaveDebouncedClearToTheDefaultsAndReload() throws IOException {
        BasePreferences prefs = new BasePreferences(Preferences.userRoot().node("arrays"));
        StringArrayPreference strings = new StringArrayPreference(prefs, "strings", "x", "y");
        EnumArrayPreference<Orientation> enums = new EnumArrayPreference<>(prefs, "enums", Orientation.class, Orientation.VERTICAL);
        DoubleArrayPreference doubles = new DoubleArrayPreference(prefs, "doubles", 0.5);
        // Wraps a plain string preference so that its save happens 100 ms after the last change.
        DebouncedPreference<String> debounced = new DebouncedPreference<>(100, new StringPreference(prefs, "debounced", ""));

        strings.setValue(List.of("a", "b"));
        enums.setValue(new Orientation[] {Orientation.HORIZONTAL, Orientation.VERTICAL});
        doubles.setValue(new double[] {1.5, 2});
        debounced.setValue("later");
        // Right after setValue the array is not yet in the file, so array saves are deferred as
        // well.
        assertFalse(stored("arrays").has("strings"));
        // 900 ms is far past the 100 ms debounce, and the asserts below expect every deferred save
        // to have run by then.
        Fx.sleep(900);
        Fx.settle();
        JsonObject fields = stored("arrays");
        // Arrays are stored joined with commas, as "a,b".
        assertEquals("a,b", fields.get("strings").getAsString());
        assertEquals("HORIZONTAL,VERTICAL", fields.get("enums").getAsString());
        assertEquals("later", fields.get("debounced").getAsString());
        assertEquals(List.of("a", "b"), new StringArrayPreference(reread("arrays"), "strings").getList());
        // The stored 2 reads back as the double 2.0 at index 1.
        assertEquals(List.of(2.0), List.of(new DoubleArrayPreference(reread("arrays"), "doubles").getValue()[1]));

        // A null array resets to the defaults x and y, and after the delay the key is removed from
        // the file.
        strings.setValue((String[]) null);
        assertEquals(List.of("x", "y"), strings.getList());
        Fx.sleep(900);
        Fx.settle();
        assertFalse(stored("arrays").has("strings"));
        assertEquals(List.of("x", "y"), new StringArrayPreference(reread("arrays"), "strings", "x", "y").getList());

        // reset on a list never fetched saves the defaults
        ObservableListPreference<Orientation> list = new ObservableListPreference<>(enums);
        // reset runs before getObservableList is ever called, yet the list returned next holds the
        // default VERTICAL.
        list.reset();
        ObservableList<Orientation> observable = list.getObservableList();
        assertEquals(List.of(Orientation.VERTICAL), observable);
        observable.add(Orientation.HORIZONTAL);
        Fx.sleep(900);
        Fx.settle();
        // Adding to the observable list saves through the wrapped enum array preference, in list
        // order.
        assertEquals("VERTICAL,HORIZONTAL", stored("arrays").get("enums").getAsString());
    }

    @Test
    void directFactoryHandsOutOneRootPerFileAndReadsABrokenFileAsEmpty() throws IOException {
        DirectJsonPreferencesFactory factory = new DirectJsonPreferencesFactory("TestOrg", "Direct");
        // The same root object comes back on each call, and a value put into it reads back at
        // once.
        assertSame(factory.userRoot(), factory.userRoot());
        factory.userRoot().node("n").put("k", "v");
        assertEquals("v", factory.userRoot().node("n").get("k", null));
        // The system root is a separate tree, so the user value is absent there.
        assertNull(factory.systemRoot().node("n").get("k", null));

        Path broken = Files.createDirectories(home.resolve(".TestOrg").resolve("Broken"));
        // A truncated document, which the factory must read as an empty tree without throwing.
        Files.writeString(broken.resolve("preferences_user.json"), "{\"\": {\"n\": ");
        assertNull(new DirectJsonPreferencesFactory("TestOrg", "Broken").userRoot().node("n").get("k", null));
    }
}
