package com.norreza.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norreza.android.app.WKApplication;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the server stand-in where the app's root_url_online points, once per test JVM, and waits for replies. */
final class TestServer {
    private static Server server;

    private TestServer() {
    }

    /**
     * The server stand-in (on the port of root_url_online, or of the setting test.server.port), and
     * the app's own start: SplashActivity stores the key and root URL, which then names the server.
     */
    static synchronized Server start() throws Exception {
        if (server == null) {
            URL root = new URL(RuntimeEnvironment.getApplication().getString(R.string.root_url_online));
            server = Server.start(Integer.getInteger("test.server.port", root.getPort()));
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        ModelPrefs.getInstance(RuntimeEnvironment.getApplication()).setRootUrl(server.url());
        return server;
    }

    /**
     * A server stand-in of the caller's own, on any free port with only the seed data, and the
     * app's start pointed at it: for lists that other tests' changes must not reach. leave(own) after.
     */
    static Server own() throws Exception {
        start();
        // a session of the shared server means nothing there: logged out, as after the app's exit
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).resetUser();
        WKApplication.isOnline = false;
        Server own = Server.start(0);
        pointAt(own);
        return own;
    }

    /** Stops a server of the caller's own and points the app back at the shared one. */
    static void leave(Server own) throws Exception {
        own.stop();
        pointAt(server);
    }

    /** The root URL, and no shared RequestManager yet: the next one made reads the URL (only once). */
    private static void pointAt(Server target) throws Exception {
        ModelPrefs.getInstance(RuntimeEnvironment.getApplication()).setRootUrl(target.url());
        Field shared = RequestManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (replies arrive on
     * background threads; lists lay out their rows on frames).
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app; last toast: "
                        + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }
}
