package com.norreza.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.server.Server;

import java.net.BindException;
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
            try {
                server = Server.start(Integer.getInteger("test.server.port", root.getPort()));
            } catch (BindException e) {
                // tests with shadows of their own run in another sandbox of this JVM, with a server of their own
                server = Server.start(0);
            }
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        ModelPrefs.getInstance(RuntimeEnvironment.getApplication()).setRootUrl(server.url());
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

    /** The visible view that shows this text (a row, a check box to tap), else null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
