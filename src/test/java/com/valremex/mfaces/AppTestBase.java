/*
 * Shared base for the Robolectric tests. Before each test it nulls the AppPrefs and Picasso
 * singletons by reflection and reinstalls Picasso's provider, so no state leaks between tests.
 * Tests that want network answers call serveDesigns(), and stopServer() shuts the server down
 * afterwards. Helpers read back stored favourites, remove the active network, and pump the main
 * looper until a condition holds.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.valremex.mfaces.Utils.AppPrefs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as Android would host it (Picasso's provider installed, fresh preferences) and
 * serves a designs document on the port that the app's designs_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String HOST = "http://localhost:8731/";
    /**
     * Three sections matching the loader's indices: three home urls, two arabic and one original.
     * Every url points back at the local server.
     */
    static final String DOC = "[[\"" + HOST + "home1\",\"" + HOST + "home2\",\"" + HOST + "home3\"],"
            + "[\"" + HOST + "arabic1\",\"" + HOST + "arabic2\"],[\"" + HOST + "original1\"]]";
    /** Paths that the server was asked for. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Stays null in tests that never call serveDesigns(), which stopServer() allows for.
     */
    HttpServer server;

    /** Each test is a new app process: no singleton outlives the one before. */
    @Before
    public void hostApp() throws Exception {
        // Static fields survive from test to test, so without this the singleton would keep the
        // preferences of an earlier test's application.
        clearStatic(AppPrefs.class, "instance");
        clearStatic(Picasso.class, "singleton");
        Robolectric.setupContentProvider(PicassoProvider.class, "simple.mehndi.designs.com.squareup.picasso");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay stops the server at once, so the next test can bind the same port.
            server.stop(0);
        }
    }

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    AppPrefs prefs() {
        return AppPrefs.getInstance(context());
    }

    void serveDesigns() throws Exception {
        // Every request except the designs document gets these bytes, so any image url the app
        // asks for loads a real JPEG.
        final byte[] image = Files.readAllBytes(Paths.get("src/main/assets/fallback01.jpg"));
        server = HttpServer.create(new InetSocketAddress("localhost", 8731), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // The path is recorded before answering, so tests can check which extension the app
            // asked for.
            byte[] body = path.equals("/designs.json") ? DOC.getBytes("UTF-8") : image;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    List<String> favourites() throws Exception {
        // Throws when the stored text is not a JSON array of objects that each hold a url key.
        JSONArray stored = new JSONArray(prefs().getFavourites());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            urls.add(stored.getJSONObject(i).getString("url"));
        }
        return urls;
    }

    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes code that checks getActiveNetworkInfo() see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Lets the main looper run (and background work land) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time, after which the assertion fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advancing the looper clock runs posted and delayed messages, such as AsyncTask
            // results. The short real sleep lets worker threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
