package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.android.manager.UserPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user centre in the side menu (header, tabs, account menu); log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** The home screen with its side menu (the user centre) open. */
    static HomeActivity openUserCentre() throws Exception {
        TestServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_icon).performClick();
        TestServer.await(() -> home.getSlidingMenu().isMenuShowing());
        return home;
    }

    /**
     * Forgets the screens started so far (such as the gallery after its photo came back).
     */
    static void forgetStartedActivities() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Taps a child of one of the user centre's lists (tab 1: account menu, tab 2: settings). */
    static void tap(HomeActivity home, int listId, int group, int child) {
        ExpandableListView list = home.findViewById(listId);
        list.expandGroup(group);
        list.performItemClick(null,
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    /** Clicks the view showing this text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestUsers.click(dialog.getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountMenuOpensMyTasks() throws Exception {
        TestUsers.newLoggedIn();
        UserPrefs user = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        HomeActivity home = openUserCentre();
        View root = home.getWindow().getDecorView();
        // the header shows the account and its balance
        assertTrue(StartTest.shows(root, user.getAccount()));
        assertTrue(StartTest.shows(root, home.getString(R.string.balance_text, "0.00")));
        home.findViewById(R.id.tab_button1).performClick();
        TestServer.await(() -> StartTest.shows(root, "我的任务"));
        tap(home, R.id.menu_list1, 1, 0);
        assertEquals(MyTaskActvity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutAccountTabAsksToLogIn() throws Exception {
        HomeActivity home = openUserCentre();
        assertTrue(home.findViewById(R.id.login_text).isShown());
        home.findViewById(R.id.tab_button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.login_button).isShown());
        assertFalse(home.findViewById(R.id.menu_list1).isShown());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        TestUsers.newLoggedIn();
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        HomeActivity home = openUserCentre();
        home.findViewById(R.id.btn_logout).performClick();
        clickInDialog("确定");
        TestServer.await(() -> home.findViewById(R.id.login_text).isShown());
        assertEquals("", UserPrefs.getInstance(home).getAccessToken());
        // the server no longer knows the session
        TestServer.await(() -> {
            try {
                return TestUsers.post("do=user", "view", "update_cash", "access_token", token)
                        .getInt("status") != 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
