package com.norreza.android;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.manager.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J35, J36: the user centre in the side menu; log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** The home screen with its side menu (the user centre) open. */
    static HomeActivity openUserCentre() throws Exception {
        TestServer.start();
        // the user centre is one fragment for the whole app: a home screen left by an earlier
        // test gives it up first
        HomeActivity last = HomeActivity.restoreMainContent();
        if (last != null && !last.isDestroyed()) {
            last.getSupportFragmentManager().beginTransaction()
                    .remove(UserCenterFragment.getInstance()).commit();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // as in a new process: a login in an earlier test set the flag the first page reads
        WKApplication.isOnline = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_icon).performClick();
        TestServer.await(() -> home.getSlidingMenu().isMenuShowing());
        return home;
    }

    @Test
    public void loggedOutShowsLoginLinks() throws Exception {
        UserPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).resetUser();
        HomeActivity home = openUserCentre();
        assertTrue(home.findViewById(R.id.login_text).isShown());
    }
}
