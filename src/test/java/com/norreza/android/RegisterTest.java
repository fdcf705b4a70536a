/*
 * Registers a fresh phone number in two places: on RegisterActivity and in the side-menu form of
 * the home screen. Each time the test requests an SMS code, reads it back with Server.lastSmsCode
 * and submits it with the shared test password. Success is judged by the phone stored in
 * UserPrefs. The register screen must also leave a token the server accepts, and the side menu
 * must show the number in the user centre.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register by mobile, on the register screen and in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerOnTheRegisterScreen() throws Exception {
        TestServer.start();
        // A new number each run, so registration never meets an existing account.
        String phone = TestUsers.newPhone();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobile_input)).setText(phone);
        screen.findViewById(R.id.get_valid_code_btn).performClick();
        View countdown = screen.findViewById(R.id.register_countdown);
        // The countdown appears only after the code request returns, so by then the server has
        // recorded the SMS code read below.
        TestServer.await(() -> countdown.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.valid_code_input)).setText(Server.lastSmsCode(phone));
        ((EditText) screen.findViewById(R.id.password_input)).setText(TestUsers.PASSWORD);
        screen.findViewById(R.id.register_btn).performClick();
        // Registration finishes the screen when it succeeds.
        TestServer.await(screen::isFinishing);
        assertEquals(phone, UserPrefs.getInstance(screen).getPhone());
        // the stored session is one the server knows
        assertEquals(1, TestUsers.post("do=user", "view", "update_cash",
                "access_token", UserPrefs.getInstance(screen).getAccessToken()).getInt("status"));
    }

    @Test
    public void registerInTheSideMenu() throws Exception {
        // openUserCentre gives a home screen showing the user-centre panel. Its register link
        // brings in a form that is not there at once, so the next line polls for one of its views.
        HomeActivity home = UserCenterTest.openUserCentre();
        home.findViewById(R.id.register_text).performClick();
        TestServer.await(() -> home.findViewById(R.id.sendcode_layout) != null);
        String phone = TestUsers.newPhone();
        ((EditText) home.findViewById(R.id.code_input)).setText(phone);
        home.findViewById(R.id.send_code_btn).performClick();
        View countdown = home.findViewById(R.id.countdown_layout);
        // As on the register screen, the countdown shows only once the code has been sent.
        TestServer.await(() -> countdown.getVisibility() == View.VISIBLE);
        ((EditText) home.findViewById(R.id.register_code_input)).setText(Server.lastSmsCode(phone));
        ((EditText) home.findViewById(R.id.register_account_input)).setText(TestUsers.PASSWORD);
        home.findViewById(R.id.register_btn).performClick();
        // back in the user centre, which now shows the new account
        View name = home.findViewById(R.id.tv_name);
        // The name view becomes visible only once the user centre has reloaded with the new
        // account.
        TestServer.await(() -> name.isShown());
        assertEquals(phone, UserPrefs.getInstance(home).getPhone());
        assertTrue(StartTest.shows(home.getWindow().getDecorView(), phone));
    }
}
