/*
 * Drives the VIP screens under Robolectric against the test server. One test collects the HTML
 * that each web view of the VIP centre loaded and checks that three sections appear. The other two
 * tests walk the buy screen through chooseLevel2 to the pay screen, then pay either from the
 * balance or through Alipay. The balance payment is checked three ways: the toast, the balance
 * stored in UserPrefs and the balance the server reports. The Alipay test installs
 * WalletTest.TestPayTask and sets its paidBy so that the order is settled on the server.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.manager.UserPrefs;
import com.norreza.server.TestAlipay;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP centre's web tabs; buying a VIP level with the balance or Alipay. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Reads the whole response body at this URL as UTF-8. The try-with-resources closes the stream
     * even when reading fails, and any I/O error reaches the test.
     */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the page of each web view shows (fetched as the web view would). */
    static void webPages(View view, StringBuilder pages) throws Exception {
        // Walks the view tree depth first and appends each WebView's page in child order. A
        // WebView is not descended into, and any other view that is not a group adds nothing. The
        // URL is the one Robolectric's shadow recorded as the last one loaded.
        if (view instanceof WebView) {
            pages.append(page(shadowOf((WebView) view).getLastLoadedUrl()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webPages(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    @Test
    public void vipCentreShowsItsThreeWebPages() throws Exception {
        Activity home = TestUsers.home(TestUsers.verified(true));
        Activity vip = StartTest.launch(TestUsers.tapMenu(home, 15));
        assertTrue(vip instanceof VipActivity);
        // Runs everything queued on the main looper, so work the activity posted while starting
        // has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder pages = new StringBuilder();
        webPages(vip.getWindow().getDecorView(), pages);
        // Each assertion uses the collected page text as its message, so a failure shows what the
        // web views actually loaded.
        assertTrue(pages.toString(), pages.toString().contains("会员推广"));
        assertTrue(pages.toString(), pages.toString().contains("当前等级：普通用户"));
        assertTrue(pages.toString(), pages.toString().contains("会员特权对比"));
    }

    /** Picks VIP level 2 for one month on the buy screen, once listed; returns the pay screen's intent. */
    static Intent chooseLevel2(BuyVipActivity buy) throws Exception {
        ListView levels = buy.findViewById(R.id.list_buy_vip);
        // The list fills from the server, so the helper waits until the adapter holds more than
        // two rows, because row index 2 is clicked next.
        TestServer.await(() -> levels.getAdapter().getCount() > 2);
        levels.performItemClick(null, 2, 0);
        // Clicking the level row opens a dialog of months. ShadowDialog.getLatestDialog returns it
        // because it is the newest dialog shown.
        Dialog months = ShadowDialog.getLatestDialog();
        ((ListView) months.findViewById(R.id.month_list)).performItemClick(null, 0, 0);
        months.findViewById(R.id.pay_button).performClick();
        // Returns the next activity the buy screen started, the pay screen, and removes it from
        // the shadow's queue, so a later call sees only what was started after it.
        return shadowOf(buy).getNextStartedActivity();
    }

    @Test
    public void buyVipWithTheBalance() throws Exception {
        String phone = TestUsers.verified(true);
        String token = TestUsers.tokens.get(phone);
        // Funds the new user with 500.00 before any screen opens. The server answers with an
        // Alipay order string for the recharge, and TestAlipay.pay marks that order paid, which
        // credits the cash.
        TestAlipay.pay(TestServer.start(), TestUsers.post("do=pay", "access_token", token, "view", "aplipay",
                "charge_cash", "500.00").getString("data"));
        Activity home = TestUsers.home(phone);
        BuyVipActivity buy = (BuyVipActivity) StartTest.launch(TestUsers.tapMenu(home, 4));
        assertEquals("普通用户", ((TextView) buy.findViewById(R.id.vip_status)).getText().toString());
        Intent payIntent = chooseLevel2(buy);
        // The pay intent carries the price as a string; level 2 for one month costs 300.
        assertEquals("300", payIntent.getStringExtra("price"));
        Activity pay = StartTest.launch(payIntent);
        ((ListView) pay.findViewById(R.id.pay_method)).performItemClick(null, 0, 0);
        pay.findViewById(R.id.submit).performClick();
        TestServer.await(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The 500 funded minus the 300 price leaves 200. The app's stored balance shows this, and
        // below the server shows it as a two-decimal string.
        assertEquals(200, Double.parseDouble(UserPrefs.getInstance(pay).getUserBalance()), 0);
        JSONObject show = TestUsers.post("do=vippay", "access_token", token).getJSONObject("data").getJSONObject("show");
        assertEquals("2", show.getString("vip_id"));
        assertEquals("200.00", WalletTest.balance(phone));

        // Feeds the pay screen's result code back to the buy screen as if the pay screen had
        // returned, after which the buy screen starts ShopDetailActivity.
        shadowOf(buy).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertEquals(ShopDetailActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = WalletTest.TestPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void buyVipByAlipayKeepsTheBalance() throws Exception {
        Activity home = TestUsers.home(TestUsers.verified(true));
        Activity pay = StartTest.launch(chooseLevel2((BuyVipActivity) StartTest.launch(TestUsers.tapMenu(home, 4))));
        // Set after the pay screen is launched but before submit, so the pay call settles the
        // order on the server that TestServer.start returns.
        WalletTest.TestPayTask.paidBy = TestServer.start();
        ((ListView) pay.findViewById(R.id.pay_method)).performItemClick(null, 1, 0);
        pay.findViewById(R.id.submit).performClick();
        TestServer.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // No recharge was made, so the stored balance is 0, and the Alipay payment leaves it at 0.
        assertEquals(0, Double.parseDouble(UserPrefs.getInstance(pay).getUserBalance()), 0);
    }
}
