/*
 * Tests the employer's side of judging works under Robolectric. handIn builds the whole state
 * through server calls, and openWork reaches the work's screen the way a user would from the task
 * list. Each test then comments, replies, deletes, awards or hires, and checks both the screen and
 * the server. The four fields belong to the test instance: handIn sets all of them, and works and
 * openWork read employer and taskId, so handIn must run first. tap, dialog and popup find the
 * newest dialog or popup, or the clickable view for a given text.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.model.TaskItem;
import com.norreza.android.parser.TaskListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The employer inspects, discusses and judges the works and quotes on a task. */
@RunWith(RobolectricTestRunner.class)
public class WorkJudgeTest {
    String employer;
    String worker;
    String taskId;
    String workId;

    /** A new employer (logged in) publishes a task of this model, paid from balance; a new worker hands in on it. */
    void handIn(String model, String work, String... fields) throws Exception {
        // Set first because the publishing form below needs the employer's token.
        employer = TestUsers.newPayer(1000);
        // Copied into an ArrayList because List.of is immutable and the model-specific fields are
        // appended to it.
        List<String> form = new ArrayList<>(List.of("access_token", TestUsers.tokens.get(employer), "ac", "pub_task",
                "task_title", "待评任务", "task_desc", "请参与", "indus_pid", "10", "indus_id", "107",
                "model_id", model, "task_day", "7", "nowtask", "1"));
        form.addAll(List.of(fields));
        taskId = TestUsers.post("do=release", form.toArray(new String[0])).getJSONObject("data").getString("task_id");
        worker = TestUsers.register();
        // The worker hands in with quote 800 and cycle 10 whatever the model. If status is not 1,
        // the assertion prints the whole answer.
        JSONObject handed = TestUsers.post("do=task", "view", "work", "action", "work_hand", "access_token",
                TestUsers.tokens.get(worker), "task_id", taskId, "work_desc", work, "quote", "800", "cycle", "10");
        assertEquals(handed.toString(), 1, handed.getInt("status"));
        // Only one work has been handed in, so the first entry of the work list is that work.
        workId = works().getJSONArray("worklist").getJSONObject(0).getString("work_id");
    }

    /** The task's works as the employer reads them on the server. */
    JSONObject works() throws Exception {
        return TestUsers.post("do=task", "view", "work_list", "access_token", TestUsers.tokens.get(employer),
                "task_id", taskId).getJSONObject("data");
    }

    /** The employer opens the task (as from their task list), its works tab, and the work. */
    Activity openWork() throws Exception {
        JSONArray mine = TestUsers.post("do=my", "view", "task", "access_token", TestUsers.tokens.get(employer))
                .getJSONArray("data");
        // The first parsed row is taken as this task, since this new employer has published only
        // this one.
        TaskItem row = TaskListParser.parse(mine, 1).get(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("FindRequireData", row);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        detail.setCurrentTab(1);
        ListView works = detail.findViewById(R.id.work_list_view);
        // The adapter also counts header and footer rows, so the wait requires at least one real
        // row. The click then targets the first row after the headers.
        TestServer.await(() -> works.getAdapter() != null
                && works.getAdapter().getCount() > works.getHeaderViewsCount() + works.getFooterViewsCount());
        works.performItemClick(null, works.getHeaderViewsCount(), 0);
        // Model ids below 4 open ManuscriptActivity and the others open EmploylActivity; for
        // example, models 1 and 3 here give ManuscriptActivity, and model 4 gives EmploylActivity.
        return StartTest.launch(TestServer.started(detail, row.getModelId() < 4 ? ManuscriptActivity.class : EmploylActivity.class));
    }

    /** Clicks the visible view showing this text (or its clickable parent). */
    static void tap(View root, String text) {
        // Labels often sit inside a clickable row or button, so the click goes to the nearest
        // ancestor that has a listener.
        View v = TestServer.withText(root, text);
        assertTrue("no " + text, v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }


    /**
     * Root view of the newest dialog, so that text and ids are searched across the whole dialog.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Content view of the newest popup window the application showed.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void replyToACommentOnAWork() throws Exception {
        // Model 1 with 300 cash and rw_num 2. The worker then posts a top-level comment (empty
        // pid) on the work.
        handIn("1", "咖啡杯标志方案", "task_cash", "300", "rw_num", "2");
        TestUsers.post("do=task", "view", "work", "action", "work_comment_reply", "access_token",
                TestUsers.tokens.get(worker), "task_id", taskId, "work_id", workId, "pid", "", "content", "颜色有要求吗");
        Activity work = openWork();
        View screen = work.getWindow().getDecorView();
        // Waits for the count (1) to appear before scrolling to the comments.
        TestServer.await(() -> StartTest.shows(screen, "(1)"));
        assertTrue(StartTest.shows(screen, "咖啡杯标志方案"));
        ListView thread = work.findViewById(R.id.manuscript_comment_list);
        thread.setSelection(3); // scrolls down to the comments
        TestServer.await(() -> StartTest.shows(screen, "颜色有要求吗"));

        // Row 3 is the comment just shown; clicking it opens the reply popup.
        thread.performItemClick(null, 3, 0);
        ((EditText) popup().findViewById(R.id.task_remark_reply_edittxt)).setText("暖色为主");
        popup().findViewById(R.id.task_remark_send_btn).performClick();
        // The expected line joins the employer, a string resource, the worker and then the
        // content.
        String reply = employer + work.getString(R.string.wk_data_history_purchase_item) + worker + ":暖色为主";
        TestServer.await(() -> StartTest.shows(screen, reply));
        JSONObject stored = TestUsers.post("do=task", "view", "work", "action", "work_comment", "access_token",
                TestUsers.tokens.get(worker), "task_id", taskId, "work_id", workId).getJSONArray("data").getJSONObject(0);
        // The reply is stored as the first child under son of the worker's comment.
        assertEquals("暖色为主", stored.getJSONArray("son").getJSONObject(0).getString("content"));

        // the worker has no shop to show
        work.findViewById(R.id.manuscript_title_content).performClick();
        assertEquals(work.getString(R.string.tip_your_not_check_shop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnAQuoteAndDeleteIt() throws Exception {
        // Model 4 with task_type 2 opens the handed-in work on EmploylActivity.
        handIn("4", "三年同类经验", "task_type", "2", "task_cash", "1000");
        Activity quote = openWork();
        View screen = quote.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(screen, "(0)"));
        quote.findViewById(R.id.comment_action).performClick();
        ((EditText) popup().findViewById(R.id.reply_edittext)).setText("能否缩短工期");
        popup().findViewById(R.id.reply_send_button).performClick();
        TestServer.await(() -> StartTest.shows(screen, "能否缩短工期"));
        assertTrue(StartTest.shows(screen, "(1)"));

        ((ListView) quote.findViewById(R.id.list)).performItemClick(null, 3, 0);
        tap(dialog(), "删除评论");
        tap(dialog(), "确定");
        TestServer.await(() -> StartTest.shows(screen, "(0)"));
        // Once the comment is deleted, the server's answer carries 0 in msg.
        assertEquals(0, TestUsers.post("do=task", "view", "work", "action", "work_comment", "task_id", taskId,
                "work_id", workId).getInt("msg"));
    }

    @Test
    public void awardAContestWork() throws Exception {
        handIn("1", "咖啡杯标志方案", "task_cash", "300", "rw_num", "2");
        Activity work = openWork();
        View screen = work.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(screen, "咖啡杯标志方案"));
        // The screen offers both 淘汰 and 中标; 中标 needs a confirmation dialog.
        assertTrue(StartTest.shows(screen, "淘汰"));
        tap(screen, "中标");
        tap(dialog(), "确定");
        TestServer.await(work::isFinishing);

        assertEquals(work.getString(R.string.success_operate), ShadowToast.getTextOfLatestToast());
        // Result code 10 goes back to the caller. Work status 11 and a remaining bid of 1 follow
        // from awarding one work when rw_num is 2.
        assertEquals(10, shadowOf(work).getResultCode());
        JSONObject works = works();
        assertEquals(11, works.getJSONArray("worklist").getJSONObject(0).getInt("work_status"));
        assertEquals(1, works.getJSONObject("remain").getInt("bid"));
    }

    /** Awards the work (中标), which asks for the security code first; returns the prompt's text. */
    static String awardWithCode(View screen, String code) {
        // The same confirmation step as the contest award, followed by a prompt for the code. The
        // hint text is read after submitting.
        tap(screen, "中标");
        tap(dialog(), "确定");
        View prompt = dialog();
        ((EditText) prompt.findViewById(R.id.report_reason_content)).setText(code);
        prompt.findViewById(R.id.report_button_submit).performClick();
        return ((TextView) prompt.findViewById(R.id.report_reason_hint)).getText().toString();
    }

    @Test
    public void awardAPieceworkWorkAfterTheSecurityCode() throws Exception {
        handIn("3", "计件作品一", "task_cash", "300", "work_count", "10");
        Activity work = openWork();
        View screen = work.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(screen, "计件作品一"));
        assertTrue(StartTest.shows(screen, worker + "的稿件")); // handed in as a work, not a quote
        // 300 cash over 10 pieces gives 30.00 for one piece, which the prompt shows. A wrong code
        // leaves the screen open with an error toast.
        assertEquals("选定此稿件需支付30.00元，请输入安全码确认", awardWithCode(screen, "654321"));
        TestServer.await(() -> ShadowToast.showedToast("安全码错误"));
        assertFalse(work.isFinishing());
        awardWithCode(screen, TestUsers.PASSWORD);
        TestServer.await(work::isFinishing);
        JSONObject works = works();
        // A piecework award gives status 12, where the contest award gives 11.
        assertEquals(12, works.getJSONArray("worklist").getJSONObject(0).getInt("work_status"));
        assertEquals(9, works.getJSONObject("remain").getInt("bid")); // one piece of ten
    }

    @Test
    public void hireAQuote() throws Exception {
        handIn("4", "三年同类经验", "task_type", "2", "task_cash", "1000");
        Activity quote = openWork();
        View screen = quote.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(screen, "三年同类经验"));
        // The action button asks for confirmation of hiring before the screen finishes.
        quote.findViewById(R.id.action_button).performClick();
        assertTrue(StartTest.shows(dialog(), "确定雇佣吗？"));
        tap(dialog(), "确定");
        TestServer.await(quote::isFinishing);

        assertEquals(10, shadowOf(quote).getResultCode());
        assertEquals(11, works().getJSONArray("worklist").getJSONObject(0).getInt("work_status"));
        // After hiring, the task's cash_status reads 待接受.
        assertEquals("待接受", TestUsers.post("do=toptasktile", "task_id", taskId).getJSONObject("data")
                .getString("cash_status"));
    }
}
