/*
 * Tests the wallet screens under Robolectric: recharging through Alipay, whether left unpaid or
 * paid, and withdrawing to a bank card, including the order in which the app asks for real name,
 * bank card and security code. TestPayTask shadows the SDK's PayTask for every test in the class.
 * Its static paidBy decides whether a payment is settled on the test server through TestAlipay.
 * Its static answer records what the last pay call returned, so tests can wait on it.
 * readyToWithdraw builds a user through server calls alone, and balance reads the server's figure
 * to check against what the screens show.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;
import com.norreza.server.TestAlipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Recharge the balance through Alipay; withdraw to the bound bank card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletTest.TestPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class WalletTest {

    /**
     * An Alipay account on the device. Payments go to the stand-in, which leaves them unpaid,
     * unless paidBy is set: then (tests only) Alipay pays and tells that server, as Alipay would.
     */
    @Implements(PayTask.class)
    public static class TestPayTask {
        /**
         * Static and volatile because the test thread writes and polls these fields while pay may
         * run on another thread. When paidBy is null, the real pay runs.
         */
        static volatile Server paidBy;
        /**
         * Set by every pay call, paid or not, so a test that reset it to null can wait for it to
         * become non-null.
         */
        static volatile String answer;
        /**
         * The shadowed PayTask instance, needed to reach the real pay through the reflector.
         */
        @RealObject PayTask real;

        /**
         * Always reports an account as present on the device.
         */
        @Implementation
        public boolean checkAccountIfExist() {
            return true;
        }

        @Implementation
        public String pay(String orderInfo) {
            // With paidBy set, the order is settled on that server first, and a fixed string in
            // the SDK's resultStatus format is returned.
            if (paidBy != null) {
                TestAlipay.pay(paidBy, orderInfo);
                return answer = "resultStatus={9000};memo={};result={}";
            }
            // Otherwise the original PayTask.pay runs through the Direct reflector. Calling
            // real.pay would enter this shadow again and recurse.
            return answer = reflector(Pay.class, real).pay(orderInfo);
        }
    }

    @ForType(PayTask.class)
    interface Pay {
        @Direct
        String pay(String orderInfo);
    }

    /**
     * Asks the server for the user's balance, using the phone's stored token. The value is a
     * two-decimal string such as 50.00.
     */
    static String balance(String phone) throws Exception {
        return TestUsers.post("do=user", "view", "update_cash", "access_token", TestUsers.tokens.get(phone))
                .getJSONObject("data").getString("balance");
    }

    /** Opens the recharge screen from the user centre and asks Alipay for the amount. */
    static BuyWBActivity recharge(String phone, String amount) throws Exception {
        Activity home = TestUsers.home(phone);
        BuyWBActivity screen = (BuyWBActivity) StartTest.launch(TestUsers.tapMenu(home, 11));
        // The recharge screen names Alipay as its channel. Submitting leads to TestPayTask.pay,
        // whose answer the tests wait on.
        assertEquals("支付宝", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void rechargeLeftUnpaidKeepsTheBalance() throws Exception {
        String phone = TestUsers.register();
        // Both statics are reset because an earlier test may have left them set. answer must start
        // as null for the wait below to refer to this recharge's pay call.
        TestPayTask.paidBy = null;
        TestPayTask.answer = null;
        BuyWBActivity screen = recharge(phone, "50");
        TestServer.await(() -> TestPayTask.answer != null);
        // Lets the main looper handle the pay result before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An unpaid recharge leaves the typed amount in place, and neither the app nor the server
        // shows any credit.
        assertEquals("50", ((EditText) screen.findViewById(R.id.amount)).getText().toString());
        assertEquals(0, Double.parseDouble(UserPrefs.getInstance(screen).getUserBalance()), 0);
        assertEquals("0.00", balance(phone));
    }

    @Test
    public void rechargePaidAddsTheAmount() throws Exception {
        String phone = TestUsers.register();
        TestPayTask.paidBy = TestServer.start();
        BuyWBActivity screen = recharge(phone, "50");
        EditText amount = screen.findViewById(R.id.amount);
        // A paid recharge clears the amount field. Waiting for that makes sure the result was
        // handled before the balances are read.
        TestServer.await(() -> amount.getText().length() == 0);
        assertEquals(50, Double.parseDouble(UserPrefs.getInstance(screen).getUserBalance()), 0);
        assertEquals("50.00", balance(phone));
    }

    /** Real name, bank card (confirmed with the test deposit) and, when asked, security code 123456 and 100 yuan. */
    static String readyToWithdraw(boolean code) throws Exception {
        String phone = TestUsers.verified(false);
        String token = TestUsers.tokens.get(phone);
        // Binding the card makes the server post a notice carrying a small verification deposit.
        // The amount is read from the first notice and sent back to confirm the card.
        JSONObject bound = TestUsers.post("do=bank", "access_token", token, "view", "bind",
                "card_num", "6222020200001234567", "bank_name", "工商银行");
        String notice = TestUsers.post("do=msg", "access_token", token, "view", "list")
                .getJSONArray("data").getJSONObject(0).toString();
        // Matches an amount with exactly two decimals placed directly before the deposit phrase;
        // for example, 0.37 in a notice reading 0.37元的验证款. Group 1 is the amount.
        Matcher deposit = Pattern.compile("(\\d+\\.\\d\\d)元的验证款").matcher(notice);
        assertTrue(notice, deposit.find());
        TestUsers.post("do=bank", "access_token", token, "view", "confirm_pay", "user_get_cash", deposit.group(1),
                "bank_a_id", bound.getJSONObject("data").getString("bank_a_id"));
        // Without a code the user stops after the bank card, so the withdraw flow asks for a
        // security code next.
        if (!code) {
            return phone;
        }
        // Setting the security code needs an SMS code. The first call sends one, and
        // Server.lastSmsCode reads it back to set 123456.
        TestUsers.post("do=forget", "access_token", token, "view", "securitycode", "phone", phone);
        TestUsers.post("do=forget", "access_token", token, "view", "set_securitycode", "password", "123456",
                "phone", phone, "phone_code", Server.lastSmsCode(phone));
        // Then 100.00 is recharged and settled directly on the server, so a withdrawal has money
        // to draw on.
        TestAlipay.pay(TestServer.start(), TestUsers.post("do=pay", "access_token", token, "view", "aplipay",
                "charge_cash", "100.00").getString("data"));
        return phone;
    }

    @Test
    public void withdrawToTheBoundCard() throws Exception {
        String phone = readyToWithdraw(true);
        Activity home = TestUsers.home(phone);
        Activity code = StartTest.launch(TestUsers.tapMenu(home, 12));
        ((EditText) code.findViewById(R.id.et_withdraw_cash_code)).setText("123456");
        code.findViewById(R.id.bt_next).performClick();
        // Waits for the code screen to start the withdraw screen. The peek leaves the intent
        // queued for the get below.
        TestServer.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        Activity withdraw = StartTest.launch(shadowOf(code).getNextStartedActivity());
        // The bound card number is shown in groups of four digits.
        assertEquals("6222 0202 0000 1234 567",
                ((TextView) withdraw.findViewById(R.id.tv_card_name)).getText().toString());
        withdraw.findViewById(R.id.bt_send_code).performClick();
        // The SMS code must be sent before it can be read from the server and typed in.
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_cash)).setText("30");
        ((EditText) withdraw.findViewById(R.id.et_code)).setText(Server.lastSmsCode(phone));
        withdraw.findViewById(R.id.btn_comit).performClick();
        TestServer.await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The withdraw screen finishes with result code 100, and withdrawing 30 of the 100 leaves
        // 70.00 on the server.
        assertEquals(100, shadowOf(withdraw).getResultCode());
        assertEquals("70.00", balance(phone));
    }

    /** Closed and reopened during the resend cooldown, the screen takes the code sent before. */
    @Test
    public void withdrawWithTheCodeSentBeforeReopening() throws Exception {
        String phone = readyToWithdraw(true);
        Activity code = StartTest.launch(TestUsers.tapMenu(TestUsers.home(phone), 12));
        ((EditText) code.findViewById(R.id.et_withdraw_cash_code)).setText("123456");
        code.findViewById(R.id.bt_next).performClick();
        TestServer.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        // The same intent is launched twice: once for the screen that is closed and once for the
        // screen that is reopened.
        Intent screen = shadowOf(code).getNextStartedActivity();
        Activity first = StartTest.launch(screen);
        first.findViewById(R.id.bt_send_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        first.findViewById(R.id.btn_back).performClick();
        assertTrue(first.isFinishing());

        // The reopened screen sends no new code. The code sent from the first screen is typed in
        // and accepted.
        Activity withdraw = StartTest.launch(screen);
        ((EditText) withdraw.findViewById(R.id.et_withdraw_cash)).setText("30");
        ((EditText) withdraw.findViewById(R.id.et_code)).setText(Server.lastSmsCode(phone));
        withdraw.findViewById(R.id.btn_comit).performClick();
        TestServer.await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("70.00", balance(phone));
    }

    @Test
    public void withdrawStartsTheFirstMissingStep() throws Exception {
        Activity home = TestUsers.home(TestUsers.register());
        // The tap returns no intent here. Instead a toast appears and, after the wait, the
        // real-name screen is started.
        assertEquals(null, TestUsers.tapMenu(home, 12));
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RealNameAuthenticationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A user who is verified but has no card is sent to card binding next.
        Activity named = TestUsers.home(TestUsers.verified(false));
        assertEquals(null, TestUsers.tapMenu(named, 12));
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> shadowOf(named).peekNextStartedActivity() != null);
        assertEquals(BankCardAuthentication.class.getName(),
                shadowOf(named).getNextStartedActivity().getComponent().getClassName());

        // With name and card but no security code, the tap itself returns the intent for
        // SetSafetyCodeActivity.
        Activity banked = TestUsers.home(readyToWithdraw(false));
        assertEquals(SetSafetyCodeActivity.class.getName(), TestUsers.tapMenu(banked, 12).getComponent().getClassName());
        assertEquals("请先设置安全码", ShadowToast.getTextOfLatestToast());
    }
}
