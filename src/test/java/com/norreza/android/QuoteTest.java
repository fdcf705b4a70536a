/*
 * Exercises quoting on tender tasks. One account publishes a task and a second logs in and quotes
 * through TaskMyQuotedpriceActivity, with the area chosen on wheel pickers. The same account then
 * reopens the screen to change the price, and each result is read back from the server's work
 * list. A second case spends bids on three of four tasks, then expects the confirmation dialog and
 * the limit web page to report two left. The two static helpers open the quote screen from a task
 * detail and fetch the first work entry.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.wheel.widget.WheelView;
import com.norreza.android.wheel.widget.area.AreaData;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Quote on a tender task, with the area picked on the wheels, then change the quote; the
 * monthly bid limit is told before quoting and explained on its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    /**
     * Taps the detail screen's action with this label, takes the TaskMyQuotedpriceActivity intent
     * it started and builds that screen from it through setup.
     */
    static TaskMyQuotedpriceActivity openQuote(TaskDetailActivity detail, String label) throws Exception {
        TestUsers.act(detail, label);
        Intent next = TestUsers.started(TaskMyQuotedpriceActivity.class);
        return Robolectric.buildActivity(TaskMyQuotedpriceActivity.class, next).setup().get();
    }

    /**
     * Asks the server for the task's work list with the current token and returns the first entry.
     * Here that is the current worker's quote, since that worker is the only bidder.
     */
    static JSONObject myWork(String taskId) throws Exception {
        return TestUsers.post("do=task", "view", "work_list", "task_id", taskId, "access_token", TestUsers.token())
                .getJSONObject("data").getJSONArray("worklist").getJSONObject(0);
    }

    @Test
    public void quoteWithAreaThenEditIt() throws Exception {
        TestUsers.newLoggedIn();
        // Published by the first account; the next login switches to another account, so the quote
        // never comes from the task's owner.
        String taskId = TestUsers.publish(TestUsers.token(), "4", "0", "task_type", "1");
        TestUsers.newLoggedIn();
        TaskMyQuotedpriceActivity quote = openQuote(TestUsers.openTask(taskId), "我要报价");
        ((EditText) quote.findViewById(R.id.et_quote)).setText("800");
        ((EditText) quote.findViewById(R.id.et_cycle)).setText("10");
        ((EditText) quote.findViewById(R.id.et_description)).setText("三年同类网站经验");
        quote.findViewById(R.id.layout_area).performClick();
        // The area row opens a popup window whose content view holds the province and city wheels.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.containers)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(0);
        picker.findViewById(R.id.view_result).performClick();
        // The expected text joins province and city with a hyphen. Here that is province index 2
        // and its first city from the AreaData tables.
        String area = AreaData.provinceNames[2] + "-" + AreaData.cityNames[2][0];
        assertEquals(area, ((TextView) quote.findViewById(R.id.tv_area)).getText().toString());
        quote.findViewById(R.id.btn_submit).performClick();
        // Submitting goes through the server, so the test waits for the screen to finish before
        // reading the toast.
        TestServer.await(quote::isFinishing);
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        JSONObject work = myWork(taskId);
        // The server returns the quote with two decimals, so the 800 entered reads back as 800.00.
        assertEquals("800.00", work.getString("quote"));
        assertEquals(AreaData.provinceNames[2], work.getString("work_province"));

        // the worker's own quote comes back into the same screen for a change
        TaskMyQuotedpriceActivity edit = openQuote(TestUsers.openTask(taskId), "修改报价");
        // The edit screen comes back prefilled with the stored quote.
        EditText price = edit.findViewById(R.id.et_quote);
        assertEquals("800.00", price.getText().toString());
        price.setText("750");
        edit.findViewById(R.id.btn_submit).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("750.00", myWork(taskId).getString("quote"));
    }

    @Test
    public void bidLimitToldBeforeQuotingAndExplained() throws Exception {
        TestUsers.newLoggedIn();
        String owner = TestUsers.token();
        // Four tasks from one owner. The bidder quotes on three of them through the API, leaving
        // tasks[0] for the dialog check.
        String[] tasks = new String[4];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = TestUsers.publish(owner, "4", "0", "task_type", "1");
        }
        TestUsers.newLoggedIn();
        // Starts at 1, so three bids are spent and tasks[0] stays unquoted.
        for (int i = 1; i < tasks.length; i++) {
            TestUsers.post("do=task", "view", "work", "action", "work_hand", "access_token", TestUsers.token(),
                    "task_id", tasks[i], "quote", "500", "cycle", "7", "work_desc", "报价说明文字");
        }
        TestUsers.act(TestUsers.openTask(tasks[0]), "我要报价");
        Dialog notice = ShadowDialog.getLatestDialog();
        // After three bids the dialog must say two bids remain this month.
        assertTrue(StartTest.shows(notice.getWindow().getDecorView(), "本月仅剩2次投标机会，确定参与吗？"));
        TestUsers.click(notice.getWindow().getDecorView(), "确定");
        // Confirming leads on to the quote screen, which started checks for.
        TestUsers.started(TaskMyQuotedpriceActivity.class);

        // Built without an intent; the screen loads its explanation page into the web view with
        // the current token.
        Bid_RestrictionActivity limits = Robolectric.buildActivity(Bid_RestrictionActivity.class).setup().get();
        String url = shadowOf((WebView) limits.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("m.php?do=limit_explain&ver=2.1&access_token=" + TestUsers.token()));
        // The URL is fetched from the test server to check that the page reports the same two
        // remaining bids.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("本月剩余2次"));
        }
    }
}
