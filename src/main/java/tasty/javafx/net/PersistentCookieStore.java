/*
 * Keeps HTTP cookies across runs by pairing the JDK's in-memory cookie store with a JSON file.
 * Construction loads the file into the in-memory store and registers a shutdown hook that writes
 * it back. Every CookieStore call in between goes straight to the in-memory store. setup installs
 * one through a CookieManager as the process-wide default cookie handler.
 */
package tasty.javafx.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.javafx.util.JsonFileStore;

public class PersistentCookieStore implements CookieStore {
    private static final Logger logger = LoggerFactory.getLogger(PersistentCookieStore.class);

    /**
     * Returns the store so callers can use it directly. ACCEPT_ORIGINAL_SERVER makes the manager
     * keep only cookies whose domain matches the server that sent them.
     */
    public static CookieStore setup(String orgName, String appName, String storeName) {
        PersistentCookieStore store = new PersistentCookieStore(orgName, appName, storeName);
        CookieHandler.setDefault(new CookieManager(store, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        return store;
    }

    /**
     * A CookieManager is built here only to obtain the JDK's default in-memory store, which holds
     * the cookies while the program runs.
     */
    private final CookieStore cookieStore = new CookieManager().getCookieStore();

    public PersistentCookieStore(String orgName, String appName, String storeName) {
        load(orgName, appName, storeName);

        // The hook captures the same three names used for loading, so on a normal JVM shutdown the
        // cookies go back to the file they came from.
        Runtime.getRuntime().addShutdownHook(
            new Thread(() -> save(orgName, appName, storeName))
        );
    }

    public void save(String orgName, String appName, String storeName) {
        JsonFileStore store = new JsonFileStore(orgName, appName, storeName, false);
        JsonObject root = store.getJson();

        getURIs().forEach(uri -> {
            saveCookies(root, uri);
            URI secure = getSecureUri(uri);
            saveCookies(root, secure);
        });

        store.save();
    }

    private void saveCookies(JsonObject root, URI uri) {
        List<HttpCookie> cookies = get(uri);
        JsonArray cookieArray = new JsonArray();
        // The array is attached before it is filled, so a URI with no matching cookies still gets
        // an empty entry. add replaces any entry already under that key.
        root.add(uri.toString(), cookieArray);
        // Only cookies whose secure flag matches the URI's scheme are kept, so secure cookies go
        // under the https key and the rest under the other.
        boolean secure = "https".equals(uri.getScheme());

        cookies.stream()
            .filter(cookie -> cookie.getSecure() == secure)
            .forEach(cookie -> cookieArray.add(serializeCookie(cookie)));
    }

    public void load(String orgName, String appName, String storeName) {
        JsonFileStore store = new JsonFileStore(orgName, appName, storeName, true);

        try {
            JsonObject root = store.getJson();
            // Keys are URI strings and values are arrays of serialized cookies. A malformed key,
            // entry or field throws into the catch below, which logs and stops; cookies added
            // before the failure stay.
            for (Map.Entry<String, JsonElement> entry: root.entrySet()) {
                URI uri = URI.create(entry.getKey());
                JsonArray array = entry.getValue().getAsJsonArray();
                for (JsonElement cookieEntry: array) {
                    HttpCookie cookie = deserializeCookie((JsonObject) cookieEntry);
                    add(uri, cookie);
                }
            }
        }
        catch (Exception e) {
            logger.warn("Failed to parse cookie file", e);
        }
    }

    private static URI getSecureUri(URI uri) {
        try {
            // The https twin is built from host, path and fragment only, so any port, user info or
            // query in the original is not carried over.
            return new URI("https", uri.getHost(), uri.getPath(), uri.getFragment());
        }
        catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject serializeCookie(HttpCookie cookie) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("name", cookie.getName());
        jsonObject.addProperty("value", cookie.getValue());
        jsonObject.addProperty("domain", cookie.getDomain());
        jsonObject.addProperty("maxAge", cookie.getMaxAge());
        jsonObject.addProperty("path", cookie.getPath());
        jsonObject.addProperty("secure", cookie.getSecure());
        jsonObject.addProperty("httpOnly", cookie.isHttpOnly());
        jsonObject.addProperty("version", cookie.getVersion());

        return jsonObject;
    }

    private HttpCookie deserializeCookie(JsonObject jsonObject) {
        String name = jsonObject.get("name").getAsString();
        String value = jsonObject.get("value").getAsString();
        HttpCookie cookie = new HttpCookie(name, value);

        cookie.setDomain(jsonObject.get("domain").getAsString());
        cookie.setMaxAge(jsonObject.get("maxAge").getAsLong());
        cookie.setPath(jsonObject.get("path").getAsString());
        cookie.setSecure(jsonObject.get("secure").getAsBoolean());
        cookie.setHttpOnly(jsonObject.get("httpOnly").getAsBoolean());
        cookie.setVersion(jsonObject.get("version").getAsInt());

        return cookie;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        cookieStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return cookieStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return cookieStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return cookieStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return cookieStore.removeAll();
    }
}
