package com.norreza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.server.Server;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
        ModelPrefs prefs = ModelPrefs.getInstance(RuntimeEnvironment.getApplication());
        if (!server.url().equals(prefs.getRootUrl())) { // not again: each splash goes on to another screen
            Robolectric.buildActivity(SplashActivity.class).setup();
            prefs.setRootUrl(server.url());
        }
        return server;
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

    /**
     * Waits until the app starts a screen of this type and returns its intent, passing over the
     * screens started before it (each start() runs the splash, which goes on to the next screen).
     */
    static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
