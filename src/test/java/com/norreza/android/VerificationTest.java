/*
 * Drives the phone, real-name and bank-card verification flows from the user centre's account menu
 * and then checks what the server stored. Each screen is reached through openVerification, which
 * clears earlier started screens, taps a child of group 3 of the account list, waits for the
 * started intent and launches it. Results are read back with ask, which posts a query as the
 * account currently logged in through the app. The bank test depends on order: the same bank entry
 * is tapped three times and opens a different screen each time as the account's state moves on.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Verify the phone, the real name and a bank card from the account menu. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /** Taps an entry of the account menu's verification group (0 phone, 1 real name, 2 bank). */
    static Activity openVerification(HomeActivity home, int child) throws Exception {
        // Earlier screens are drained first, so the intent taken at the end is the one this tap
        // started, not one left from the splash or an earlier step.
        UserCenterTest.forgetStartedActivities();
        home.findViewById(R.id.tab_button1).performClick();
        UserCenterTest.tap(home, R.id.menu_list1, 3, child);
        // peek does not consume the intent, so the following get still returns it; the wait only
        // covers a start that happens after the tap.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return StartTest.launch(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Posts view and the app's stored access_token to the given query, reading the server's state
     * as the logged-in account rather than as a second party.
     */
    static JSONObject ask(String query, String view) throws Exception {
        return TestUsers.post(query, "view", view, "access_token",
                UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
    }

    /** Picks a photo for the tapped photo slot of the real-name screen. */
    private static void photo(Activity screen, int slot) throws Exception {
        // Tapping the slot opens a popup; the list row at position 1 is chosen before
        // ProfileTest.pickPhoto supplies the image.
        screen.findViewById(slot).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        ProfileTest.pickPhoto(screen);
    }

    /** Sends the real-name form (personal) from the account menu; returns the screen. */
    static Activity submitRealName(HomeActivity home) throws Exception {
        Activity screen = openVerification(home, 1);
        assertTrue(screen instanceof RealNameAuthenticationActivity);
        ((EditText) screen.findViewById(R.id.name_input)).setText("张三丰");
        ((EditText) screen.findViewById(R.id.id_card_input)).setText("110101199003077777");
        photo(screen, R.id.front_photo);
        photo(screen, R.id.back_photo);
        // A finishing screen is the sign that the form was accepted; a refused form would leave it
        // open until await times out.
        screen.findViewById(R.id.finish_btn).performClick();
        TestServer.await(screen::isFinishing);
        return screen;
    }

    @Test
    public void bindAPhoneToAnAccountWithoutOne() throws Exception {
        // demo_new (server demo data) has a password but no verified phone
        TestUsers.logIn("demo_new");
        HomeActivity home = UserCenterTest.openUserCentre();
        Activity screen = openVerification(home, 0);
        assertTrue(screen instanceof PhoneAccActivity);
        String phone = TestUsers.newPhone();
        ((EditText) screen.findViewById(R.id.password_edit)).setText(TestUsers.PASSWORD);
        ((EditText) screen.findViewById(R.id.phone_edit)).setText(phone);
        screen.findViewById(R.id.code_button).performClick();
        // The wait needs both the server's code for this number and the phone field disabled, so
        // the code typed next belongs to the number entered.
        TestServer.await(() -> Server.lastSmsCode(phone) != null && !screen.findViewById(R.id.phone_edit).isEnabled());
        ((EditText) screen.findViewById(R.id.code_edit)).setText(Server.lastSmsCode(phone));
        screen.findViewById(R.id.obtion_button).performClick();
        TestServer.await(screen::isFinishing);
        JSONObject auth = ask("do=phone", "authinfo").getJSONObject("data");
        // auth_status 1 with the new number shows the binding reached the server.
        assertEquals(1, auth.getInt("auth_status"));
        assertEquals(phone, auth.getString("mobile"));
    }

    @Test
    public void verifyTheRealName() throws Exception {
        TestUsers.newLoggedIn();
        submitRealName(UserCenterTest.openUserCentre());
        JSONObject info = ask("do=realauth", "authinfo").getJSONObject("data");
        assertEquals("张三丰", info.getString("realname"));
        assertEquals("110101199003077777", info.getString("id_card"));
    }

    @Test
    public void bindAndConfirmABankCard() throws Exception {
        TestUsers.newLoggedIn();
        HomeActivity home = UserCenterTest.openUserCentre();
        submitRealName(home);
        // the bank entry first asks for the real name, whose screen now shows it verified
        Activity realName = openVerification(home, 2);
        assertTrue(realName instanceof RealNameAuthenticationActivity);
        Activity bind = openVerification(home, 2);
        assertTrue(bind instanceof BankCardAuthentication);
        ((EditText) bind.findViewById(R.id.bank_card_bank_name)).setText("中国银行");
        ((EditText) bind.findViewById(R.id.bank_card_number)).setText("6222020200112233445");
        ((EditText) bind.findViewById(R.id.bank_card_branch)).setText("深圳分行");
        bind.findViewById(R.id.bank_card_area).performClick();
        // Confirms the area with the popup's result view; the form is sent only after this.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.view_result).performClick();
        bind.findViewById(R.id.bank_card_submit).performClick();
        TestServer.await(bind::isFinishing);
        // the small deposit the platform sent to the card, as its system message tells
        String message = ask("do=msg", "list").getJSONArray("data").getJSONObject(0).toString();
        // Takes the first amount with two decimals followed by 元; for a message containing
        // "0.37元", group(1) is "0.37".
        Matcher amount = Pattern.compile("(\\d+\\.\\d\\d)元").matcher(message);
        assertTrue(message, amount.find());
        Activity confirm = openVerification(home, 2);
        assertTrue(confirm instanceof Bank_To_fightActivity);
        ((EditText) confirm.findViewById(R.id.credits_amount)).setText(amount.group(1));
        confirm.findViewById(R.id.submit).performClick();
        TestServer.await(confirm::isFinishing);
        // The app's own prefs and the server are both checked: bank auth 1 locally, pay_status 2
        // on the server.
        assertEquals(1, UserPrefs.getInstance(confirm).getAuthBank());
        assertEquals(2, ask("do=bank", "authbankinfo").getJSONObject("data").getInt("pay_status"));
    }
}
