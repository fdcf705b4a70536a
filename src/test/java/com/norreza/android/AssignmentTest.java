/*
 * Each test starts from hiredTask, which reaches a hired task through direct API posts made with
 * TestUsers. It then opens TaskDetailActivity, presses the action named by its label, confirms any
 * dialog, and polls the title until it shows the expected status. Steps not under test are done
 * through the API so that each test starts at the step it checks.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A hire task moves on: the worker accepts and completes, the employer confirms with the security code or cancels the hire. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {
    /**
     * Set by hiredTask and read by the tests after it, so hiredTask must run first in each test.
     */
    private String worker;
    private String workerToken;
    private String bossToken;

    /** demo_boss publishes a hire task, the worker quotes 300 on it and demo_boss hires him; returns the task id. */
    private String hiredTask() throws Exception {
        worker = TestUsers.register();
        TestUsers.logIn("demo_boss");
        bossToken = TestUsers.token();
        String taskId = TestUsers.publish(bossToken, "4", "0", "task_type", "2");
        TestUsers.logIn(worker);
        workerToken = TestUsers.token();
        TestUsers.post("do=task", "view", "work", "action", "work_hand", "access_token", workerToken, "task_id", taskId,
                "quote", "300", "cycle", "5", "work_desc", "按周交付文章");
        // Takes the first entry of the task's work list as the worker's quote; the worker
        // registered just before is expected to be its only bidder.
        String workId = TestUsers.post("do=task", "view", "work_list", "task_id", taskId, "access_token", bossToken)
                .getJSONObject("data").getJSONArray("worklist").getJSONObject(0).getString("work_id");
        TestUsers.post("do=task", "view", "work", "action", "work_bid", "access_token", bossToken, "task_id", taskId,
                "work_id", workId);
        return taskId;
    }

    private static void confirm() {
        TestUsers.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
    }

    private static void awaitStatus(TaskDetailActivity detail, String status) throws Exception {
        TextView title = detail.findViewById(R.id.tv_title);
        // Polls through TestServer.await until tv_title shows exactly this status.
        TestServer.await(() -> status.contentEquals(title.getText()));
    }

    @Test
    public void workerAcceptsHireThenCompletes() throws Exception {
        String taskId = hiredTask();
        TaskDetailActivity detail = TestUsers.openTask(taskId);
        TestUsers.act(detail, "接受雇佣");
        confirm();
        awaitStatus(detail, "工作中");
        TestUsers.act(detail, "完成工作");
        awaitStatus(detail, "待验收");
    }

    @Test
    public void employerConfirmsWithSecurityCodeAndPays() throws Exception {
        String taskId = hiredTask();
        // Accept and complete go through the API as the worker, so only the employer's
        // confirmation is driven through the screen.
        TestUsers.post("do=task", "view", "accept_task", "access_token", workerToken, "task_id", taskId);
        TestUsers.post("do=task", "view", "work_complate", "access_token", workerToken, "task_id", taskId);
        TestUsers.logIn("demo_boss");
        TaskDetailActivity detail = TestUsers.openTask(taskId);
        TestUsers.act(detail, "确认完成");
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.sec_code_edittext)).setText("123456");
        code.findViewById(R.id.alert_btn_ok).performClick();
        awaitStatus(detail, "已完成");
        JSONObject cash = TestUsers.post("do=user", "view", "update_cash", "access_token", workerToken);
        // The worker's balance must equal the 300 quote made in hiredTask, written with two
        // decimals.
        assertEquals("300.00", cash.getJSONObject("data").getString("balance"));
    }

    @Test
    public void employerCancelsHire() throws Exception {
        String taskId = hiredTask();
        TestUsers.logIn("demo_boss");
        TaskDetailActivity detail = TestUsers.openTask(taskId);
        TestUsers.act(detail, "取消雇佣");
        confirm();
        awaitStatus(detail, "招募中");
    }
}
