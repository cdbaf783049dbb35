/*
 * Installs PersistentCookieStore as the store of the default CookieManager and feeds it Set-Cookie
 * headers for two hosts. It then saves the store as JSON under the temp home and loads a new store
 * from that file. The reloaded store must return each cookie only for matching URIs and keep its
 * Secure flag and path.
 */
package tasty.javafx.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistentCookieStoreTest {

    @TempDir
    Path home;

    /**
     * Names are sorted so the assertions do not depend on the order the store returns.
     */
    static List<String> names(List<HttpCookie> cookies) {
        return cookies.stream().map(HttpCookie::getName).sorted().collect(Collectors.toList());
    }

    @Test
    void cookiesAreSavedAsJsonAndReturnedForTheirUris() throws Exception {
        System.setProperty("user.home", home.toString());
        PersistentCookieStore.setup("TestOrg", "Cookies", "cookies.json");
        CookieManager manager = (CookieManager) CookieHandler.getDefault();
        PersistentCookieStore store = (PersistentCookieStore) manager.getCookieStore();

        URI shop = URI.create("https://shop.example.com/cart");
        // session is Secure and lang is not, which the http lookup below tells apart.
        manager.put(shop, Map.of("Set-Cookie", List.of("session=abc; Path=/; Secure", "lang=de; Path=/")));
        manager.put(URI.create("http://news.example.org/"), Map.of("Set-Cookie", List.of("seen=1")));
        store.save("TestOrg", "Cookies", "cookies.json");

        // The file sits at ~/.TestOrg/Cookies/cookies.json, built from the three names given to
        // setup and save.
        String json = Files.readString(home.resolve(".TestOrg").resolve("Cookies").resolve("cookies.json"));
        assertTrue(json.contains("\"session\"") && json.contains("\"abc\""), json);

        // A separate instance built from the same three names reads only what the file holds.
        PersistentCookieStore reloaded = new PersistentCookieStore("TestOrg", "Cookies", "cookies.json");
        assertEquals(List.of("lang", "session"), names(reloaded.get(URI.create("https://shop.example.com/"))));
        // Over plain http the Secure session cookie is left out, and only lang comes back.
        assertEquals(List.of("lang"), names(reloaded.get(URI.create("http://shop.example.com/"))));
        // seen was set without a path at the root, so it also matches /a.
        assertEquals(List.of("seen"), names(reloaded.get(URI.create("http://news.example.org/a"))));
        HttpCookie session = reloaded.get(shop).stream().filter(c -> c.getName().equals("session")).findFirst().get();
        assertTrue(session.getSecure());
        assertEquals("/", session.getPath());
    }
}
