/*
 * Tests of the route out of the splash screen, plus three helpers that other test classes reuse.
 * afterSplash starts a TestServer, points ModelPrefs at it, advances the looper and returns the
 * splash's next intent. launch turns such an intent into a set-up activity, and shows searches a
 * view tree for a visible text. A first run goes through the guide to home; with the loading flag
 * cleared, the splash goes straight home.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash → guide on a first run, splash → home later; home lists the server's tasks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The intent must name an explicit component. Its class is loaded by name and built with that
     * intent so its extras reach the activity; a missing class fails the test as an
     * AssertionError.
     */
    static Activity launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent afterSplash() throws Exception {
        Server server = TestServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The root URL is set after setup but before the looper advances, so the delayed steps of
        // the splash already see the test server.
        ModelPrefs.getInstance(splash).setRootUrl(server.url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Depth-first search. A view that is not VISIBLE returns false before its children are
     * checked, so a hidden parent hides its whole subtree. contentEquals needs the whole text:
     * "(2)" matches a TextView showing "(2)" but not one showing "评论(2)".
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void firstRunShowsGuideThenHomeWithServerTasks() throws Exception {
        Intent next = afterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = launch(next);
        guide.findViewById(R.id.bt_known).performClick();
        // Tapping the guide's button clears the loading flag, which is what sends a later run
        // straight home.
        assertFalse(UserPrefs.getInstance(guide).isLoading());
        Activity home = launch(shadowOf(guide).getNextStartedActivity());
        assertTrue(home instanceof HomeActivity);
        View root = home.getWindow().getDecorView();
        // the newest of the tasks that the server stand-in holds heads the list
        String newest = TestUsers.post("do=search", "action", "task").getJSONArray("data").getJSONObject(0)
                .getString("task_title");
        // The list fills asynchronously, so the check waits until the title is shown.
        TestServer.await(() -> shows(root, newest));
        assertTrue(shows(root, home.getString(R.string.findtask_main)));

        // the publish button asks a logged-out user to log in first
        home.findViewById(R.id.header_right_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the menu icon opens the user centre with its login link
        home.findViewById(R.id.menu_icon).performClick();
        assertTrue(((HomeActivity) home).getSlidingMenu().isMenuShowing());
    }

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        TestServer.start();
        // Clearing the flag before the splash runs marks the first run as done.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoading(false);
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
