package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Starts a fresh stub server for a test, points the JVM's HTTP proxy at it, and clears the app's
 * shared state that outlives one test in Robolectric's sandbox.
 */
public class Stub {

    /**
     * One server at a time: start() stops the previous one before making the next.
     */
    static StubServer server;
    static int port;

    public static StubServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/server/data")));
        // 0 asks for any free port; the port returned is kept so a test can point back to it after
        // proxyTo(1).
        port = server.start(0);
        proxyTo(port);
        // These statics outlive a test in the sandbox; nulling them keeps results, favourites and
        // apps from carrying over.
        clear("com.elbetor.hdwallpapers.model.SearchForm", "form");
        clear("com.elbetor.hdwallpapers.model.Favorites", "favorites");
        clear("com.elbetor.hdwallpapers.model.AppItem", "Apps");
        return server;
    }

    public static void proxyTo(int port) {
        // Requests that honour the JVM's HTTP proxy settings go to this port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static void clear(String type, String field) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, its clock too, until done holds, for 20 seconds at most. */
    public static void pump(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor also moves the looper's clock, so delayed posts run; the sleep gives other
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // One last idle runs whatever the final step posted before done is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
