/*
 * Robolectric tests drive the login-password and security-code screens against the test server,
 * then check each outcome through the server rather than the UI. Most tests create a logged-in
 * user, open the user centre, reach a settings screen through openSetting, fill fields with type
 * and click submit. TestServer.await wraps every step that depends on the server and holds the
 * test until its condition is true. A child screen's result reaches its parent only when the test
 * passes it on with receiveResult, so each parent-side reaction comes after that call.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Change the login password; set, change and recover the security code;
 * recover a forgotten login password (its own screens and the side-menu pages).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** Opens an entry of the user centre's settings tab (group 0: 0 password, 1 code, 2 recover). */
    static Intent openSetting(HomeActivity home, int child) {
        // Clears intents recorded earlier, so getNextStartedActivity below returns the one this
        // tap starts and not one left over from earlier navigation.
        UserCenterTest.forgetStartedActivities();
        home.findViewById(R.id.tab_button2).performClick();
        UserCenterTest.tap(home, R.id.menu_list2, 0, child);
        // Returns null if the tap started nothing, and StartTest.launch then gets no intent.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The cast needs the id to name an EditText in the screen's current layout. setText replaces
     * the whole text and still notifies the field's text watchers.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Whether the server takes this security code of the logged-in user. */
    static boolean securityCodeIs(String code) throws Exception {
        // Sends the code with the access token stored at the time of the call, so it reflects
        // whichever user last logged in. A status of 1 counts as accepted.
        return TestUsers.post("do=withdraw", "view", "secode", "sec_code", code, "access_token",
                UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken())
                .getInt("status") == 1;
    }

    @Test
    public void changeTheLoginPasswordThenLogInAgain() throws Exception {
        String phone = TestUsers.newLoggedIn();
        HomeActivity home = UserCenterTest.openUserCentre();
        Intent open = openSetting(home, 0);
        Activity screen = StartTest.launch(open);
        type(screen, R.id.old_password_edit, TestUsers.PASSWORD);
        type(screen, R.id.new_password_edit, "654321");
        type(screen, R.id.confirm_password_edit, "654321");
        screen.findViewById(R.id.pass_obtion_button).performClick();
        // The screen finishes only after the server answers, so the wait also covers the request.
        TestServer.await(screen::isFinishing);
        // the user centre logs out on the screen's result
        shadowOf(home).receiveResult(open, shadowOf(screen).getResultCode(), null);
        // login_text being shown marks the user centre as logged out.
        TestServer.await(() -> home.findViewById(R.id.login_text).isShown());
        // Logging in with the new password confirms that the server stored it.
        TestUsers.logIn(phone, "654321");
    }

    @Test
    public void setThenChangeTheSecurityCode() throws Exception {
        String phone = TestUsers.newLoggedIn();
        HomeActivity home = UserCenterTest.openUserCentre();
        Intent open = openSetting(home, 1);
        Activity set = StartTest.launch(open);
        assertTrue(set instanceof SetSafetyCodeActivity);
        // Records the last SMS code before the tap, so the wait below can tell a newly sent code
        // from an earlier one. That earlier value may be null if no code was ever sent.
        String sent = Server.lastSmsCode(phone);
        set.findViewById(R.id.set_safetypwd_button).performClick();
        TestServer.await(() -> Server.lastSmsCode(phone) != null && !Server.lastSmsCode(phone).equals(sent));
        type(set, R.id.set_safetypwd_code, Server.lastSmsCode(phone));
        type(set, R.id.set_safetypwd_new, "135790");
        type(set, R.id.set_safetypwd_repeat, "135790");
        set.findViewById(R.id.set_safetypwd_submit).performClick();
        TestServer.await(set::isFinishing);
        // Checked on the server: the withdraw request accepts only the stored code.
        assertTrue(securityCodeIs("135790"));
        // the settings menu now offers to change the code
        shadowOf(home).receiveResult(open, shadowOf(set).getResultCode(), null);
        View root = home.getWindow().getDecorView();
        // Searches the whole window for the menu label, which appears only after the result is
        // handled.
        TestServer.await(() -> StartTest.shows(root, "修改安全码"));
        // The same child index now opens a different activity, because the user has a code.
        Activity change = StartTest.launch(openSetting(home, 1));
        assertTrue(change instanceof SafetyCodeActivity);
        type(change, R.id.old_password, "135790");
        type(change, R.id.new_password, "246801");
        change.findViewById(R.id.commit_btn).performClick();
        TestServer.await(change::isFinishing);
        assertTrue(securityCodeIs("246801"));
    }

    @Test
    public void recoverTheSecurityCode() throws Exception {
        String phone = TestUsers.newLoggedIn();
        HomeActivity home = UserCenterTest.openUserCentre();
        Activity screen = StartTest.launch(openSetting(home, 2));
        assertTrue(screen instanceof FindSafetyCodeActivity);
        String sent = Server.lastSmsCode(phone);
        screen.findViewById(R.id.find_safetycode_phonecode_btn).performClick();
        TestServer.await(() -> Server.lastSmsCode(phone) != null && !Server.lastSmsCode(phone).equals(sent));
        type(screen, R.id.find_safetycode_phonecode_edit, Server.lastSmsCode(phone));
        type(screen, R.id.find_safetycode_password_edit, "975310");
        screen.findViewById(R.id.find_safetycode_finish_btn).performClick();
        TestServer.await(screen::isFinishing);
        assertTrue(securityCodeIs("975310"));
    }

    @Test
    public void recoverAForgottenPasswordFromTheLoginScreen() throws Exception {
        String phone = TestUsers.register();
        // The login screen is built on its own here, not reached through the home screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserCenterTest.forgetStartedActivities();
        login.findViewById(R.id.login_forget).performClick();
        Activity forget = StartTest.launch(shadowOf(login).getNextStartedActivity());
        type(forget, R.id.forget_putin, phone);
        forget.findViewById(R.id.forget_wherefind).performClick();
        // Peek leaves the intent in place, so the next line consumes the same one.
        TestServer.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent open = shadowOf(forget).getNextStartedActivity();
        Activity reset = StartTest.launch(open);
        assertTrue(reset instanceof SetForgetPasswordActivity);
        type(reset, R.id.set_forgetpwd_code, Server.lastSmsCode(phone));
        type(reset, R.id.set_forgetpwd_new, "654321");
        type(reset, R.id.set_forgetpwd_repeat, "654321");
        reset.findViewById(R.id.set_forgetpwd_submit).performClick();
        TestServer.await(reset::isFinishing);
        // both steps close
        shadowOf(forget).receiveResult(open, shadowOf(reset).getResultCode(), null);
        // The forget screen finishes as soon as it gets the reset screen's result.
        assertTrue(forget.isFinishing());
        TestUsers.logIn(phone, "654321");
    }

    @Test
    public void recoverAForgottenPasswordInTheSideMenu() throws Exception {
        String phone = TestUsers.register();
        HomeActivity home = UserCenterTest.openUserCentre();
        // The side menu's pages are inflated on demand, so every id is awaited until findViewById
        // returns non-null.
        home.findViewById(R.id.login_text).performClick();
        TestServer.await(() -> home.findViewById(R.id.forget_button) != null);
        home.findViewById(R.id.forget_button).performClick();
        TestServer.await(() -> home.findViewById(R.id.forget_account_input) != null);
        type(home, R.id.forget_account_input, phone);
        home.findViewById(R.id.verify_button).performClick();
        // the second page: new password twice and the code sent
        TestServer.await(() -> home.findViewById(R.id.btn_done_2) != null);
        // Following this page's field order, et_account and et_newpassword both take the new
        // password and et_password_confirm takes the SMS code.
        type(home, R.id.et_account, "654321");
        type(home, R.id.et_newpassword, "654321");
        type(home, R.id.et_password_confirm, Server.lastSmsCode(phone));
        home.findViewById(R.id.btn_done_2).performClick();
        // back on the login page
        TestServer.await(() -> home.findViewById(R.id.login_button) != null
                && home.findViewById(R.id.login_button).isShown());
        // The second page is removed from the hierarchy once the reset succeeds.
        assertEquals(null, home.findViewById(R.id.btn_done_2));
        TestUsers.logIn(phone, "654321");
    }
}
