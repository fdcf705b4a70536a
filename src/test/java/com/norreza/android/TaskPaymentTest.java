/*
 * Payment of a task published unpaid. unpaidTask logs in as demo_boss, publishes through
 * TestUsers, opens the task and presses "立即付款"; it passes the id back in a one-element array while
 * returning the activity. choose then picks a method in the popup's radio group, and balance reads
 * the cash from the server so a balance payment can be compared before and after.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The employer pays a task published unpaid, from the balance (money moves) or by Alipay (answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TaskPaymentTest {

    /** demo_boss (balance and security code 123456) publishes a task to pay later and opens it. */
    static TaskDetailActivity unpaidTask(String[] taskId) throws Exception {
        TestUsers.logIn("demo_boss");
        taskId[0] = TestUsers.publish(TestUsers.token(), "1", "100", "nowtask", "2");
        TaskDetailActivity detail = TestUsers.openTask(taskId[0]);
        TestUsers.act(detail, "立即付款");
        return detail;
    }

    static void choose(int method) {
        // The radio group is reached as the parent of the view tagged "余额支付"; the method is handed
        // to RadioGroup.check as the button id, with 0 used for balance and 1 for Alipay.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) menu.findViewById(R.id.task_RadioGroup).findViewWithTag("余额支付").getParent()).check(method);
    }

    /**
     * Reads data.balance from the server's update_cash view for the logged-in user.
     */
    static double balance() throws Exception {
        return TestUsers.post("do=user", "view", "update_cash", "access_token", TestUsers.token())
                .getJSONObject("data").getDouble("balance");
    }

    @Test
    public void payFromBalanceWithSecurityCode() throws Exception {
        String[] taskId = new String[1];
        TaskDetailActivity detail = unpaidTask(taskId);
        double before = balance();
        choose(0);
        // Choosing balance opens a dialog that asks for the security code.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.sec_code_edittext)).setText("123456");
        code.findViewById(R.id.alert_btn_ok).performClick();
        TestServer.await(() -> "付款成功，任务已发布".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly 100 leaves the balance; 0.001 is the allowed error for the double comparison.
        assertEquals(before - 100, balance(), 0.001);
        // The title changes to "投稿中" once the paid task is live.
        TestServer.await(() -> "投稿中".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void alipayLeavesTaskUnpaid() throws Exception {
        String[] taskId = new String[1];
        TaskDetailActivity detail = unpaidTask(taskId);
        choose(1);
        // Choosing Alipay here only shows the app_no_sd toast, and the server still reports the
        // task as "待付款".
        TestServer.await(() -> detail.getString(R.string.app_no_sd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待付款", TestUsers.post("do=toptasktile", "task_id", taskId[0], "access_token", TestUsers.token())
                .getJSONObject("data").getString("cash_status"));
    }
}
