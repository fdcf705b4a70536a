package com.norreza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.TimePrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import java.lang.reflect.Field;
import java.net.BindException;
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
    private static Object application;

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
        if (RuntimeEnvironment.getApplication() != application) {
            freshProcess();
            // it stores its settings; its fade is stopped, so that it starts no screen behind the test's back
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            splash.fadeAnimation.setAnimationListener(null);
            splash.logoView.clearAnimation();
            ModelPrefs.getInstance(RuntimeEnvironment.getApplication()).setRootUrl(server.url());
        }
        return server;
    }

    /**
     * Each test is a new run of the app: Robolectric makes a new Application, but static fields
     * live on in the JVM, so the prefs singletons (bound to the old application's files), the request
     * manager, the user centre (bound to an old screen) and the flags are dropped as a new process
     * would have them.
     */
    private static void freshProcess() throws Exception {
        application = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {UserPrefs.class, ModelPrefs.class, TimePrefs.class,
                RequestManager.class, UserCenterFragment.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        WKApplication.isOnline = false;
        WKApplication.needRefresh = false;
    }

    /**
     * A server stand-in of the caller's own, on any free port with only the seed data, and the
     * app's start pointed at it: for lists that other tests' changes must not reach. leave(own) after.
     */
    static Server own() throws Exception {
        start();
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

    /**
     * Waits until the app starts a screen of this type and returns its intent, passing over the
     * screens started before it.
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
