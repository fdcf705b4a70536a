/*
 * Checks three login paths by reading the stored session in UserPrefs: a helper login leaves a
 * non-empty token and the registered phone, the Sina Weibo button closes LoginActivity, and the QQ
 * button, reached from the home side menu's login text, returns to the user centre showing the
 * name.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norreza.android.manager.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in with account and password; log in with a social account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInStoresTheSession() throws Exception {
        // The returned phone is the one the account was registered with, so it must match the
        // stored phone.
        String phone = TestUsers.newLoggedIn();
        UserPrefs user = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals(phone, user.getPhone());
    }

    @Test
    public void logInWithSinaWeibo() throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_sina_btn).performClick();
        // The login reply arrives asynchronously, so finishing is polled.
        TestServer.await(login::isFinishing);
        // the stand-in platform account became an account of the server's
        assertEquals("SinaWeibo用户", UserPrefs.getInstance(login).getAccount());
    }

    @Test
    public void logInWithQZoneInTheSideMenu() throws Exception {
        HomeActivity home = UserCenterTest.openUserCentre();
        home.findViewById(R.id.login_text).performClick();
        // The QQ button exists in the home view tree only once the login view has appeared, so it
        // is polled for before the tap.
        TestServer.await(() -> home.findViewById(R.id.login_qq_button) != null);
        home.findViewById(R.id.login_qq_button).performClick();
        // back in the user centre, which shows the account
        TestServer.await(() -> home.findViewById(R.id.tv_name).isShown());
        assertEquals("QZone用户", UserPrefs.getInstance(home).getAccount());
    }
}
