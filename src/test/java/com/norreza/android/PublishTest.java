/*
 * Robolectric tests go through the two-step task publishing flow: a compose screen, then a release
 * screen with price, model and payment. The results are confirmed through the server's search,
 * detail and my-task requests. pick and find locate a RadioButton by its text in the latest popup,
 * and releaseStep builds the second step directly with the extras the first step would hand over.
 * editScreen fills the fields token, taskId, detail and composeIntent and opens a task's edit
 * screen, and the edit tests then rely on those fields and on saved(). JUnit makes a new instance
 * for each test, so these fields never carry over between tests.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.android.manager.UserPrefs;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Compose a task, choose its model, price and payment, release it; edit an own task. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** Taps the picker popup's item with this text. */
    static void pick(String text) {
        // The popup must already be open. Only the latest one is searched.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioButton item = find(popup.getContentView(), text);
        item.performClick();
    }

    static RadioButton find(View view, String text) {
        // contentEquals compares characters, so it matches the label even when getText returns
        // styled text.
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins when labels
            // repeat.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        // Returns null when no RadioButton in the subtree carries this text.
        return null;
    }

    @Test
    public void publishRewardTaskPaidFromBalance() throws Exception {
        TestServer.start();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The payer starts with a balance of 1000, and the 300 price below should leave 700.
        TestUsers.newPayer(1000);
        home.findViewById(R.id.header_right_button).performClick();
        // started gives the intent that home started for the compose screen, and launch runs it.
        Activity compose = StartTest.launch(TestServer.started(home, RequirementAcitivty.class));

        ((EditText) compose.findViewById(R.id.edt_title)).setText("设计一款安卓应用图标");
        ((EditText) compose.findViewById(R.id.edt_description)).setText("简洁明快，蓝色为主");
        compose.findViewById(R.id.rb_category).performClick();
        pick("开发");
        // Choosing a category fills the classification view, and that shown text is checked here.
        assertTrue(StartTest.shows(compose.findViewById(R.id.rb_classification), "网站开发"));
        compose.findViewById(R.id.rb_subcategory).performClick();
        pick("电商网站");
        assertTrue(StartTest.shows(compose.findViewById(R.id.rb_subcategory), "电商网站"));

        // the camera hands its photo back in the reply (no file of its own); the app stores it on the card
        shadowOf(compose).clearNextStartedActivities();
        compose.findViewById(R.id.publish_upload_btn_camera).performClick();
        Intent camera = shadowOf(compose).getNextStartedActivityForResult().intent;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565));
        shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, photo);
        // The image container becomes visible only once the returned photo is accepted.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.publish_upload_image_container).getVisibility());

        compose.findViewById(R.id.content_task_next).performClick();
        Activity release = StartTest.launch(TestServer.started(compose, RequirementNextAcitivty.class));
        ((EditText) release.findViewById(R.id.requirement_next_price)).setText("300");
        ((EditText) release.findViewById(R.id.requirement_next_desc)).setText("7");
        release.findViewById(R.id.requirement_next_submit).performClick();
        // Submitting opens a payment password dialog and does not publish straight away.
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.dialog_password_input)).setText(TestUsers.PASSWORD);
        pay.findViewById(R.id.dialog_inputpassword_confirm).performClick();
        TestServer.await(release::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        TestServer.started(release, TaskDetailActivity.class);
        // 1000 − 300 = 700. The balance is stored as a string, so it is parsed and compared with a
        // small tolerance.
        assertEquals(700.0, Double.parseDouble(UserPrefs.getInstance(home).getBalance()), 0.001);
        JSONArray listed = TestUsers.post("do=search", "action", "task", "search_key", "安卓应用图标").getJSONArray("data");
        // The title is unique to this test, so exactly one search hit is expected.
        assertEquals(1, listed.length());
        JSONObject task = listed.getJSONObject(0);
        assertEquals("300.00", task.getString("task_cash"));
        // The camera photo must have become the task's single attachment.
        assertEquals(1, TestUsers.post("do=task", "view", "detail", "task_id", task.getString("task_id"))
                .getJSONObject("data").getJSONArray("task_file").length());
    }

    /** The second step as the first hands it over: a composed task without attachments. */
    static Activity releaseStep(String title) {
        // The extras match what the compose step passes, including an empty file list and an empty
        // delete_file, so the screen starts without attachments.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), RequirementNextAcitivty.class)
                .putExtra("content_title", title).putExtra("content", "详见附件说明").putExtra("channelID", "2")
                .putExtra("classificationID", "201").putExtra("subcategoriesID", "2011")
                .putStringArrayListExtra("filepath", new ArrayList<String>()).putExtra("delete_file", "");
        return Robolectric.buildActivity(RequirementNextAcitivty.class, next).setup().get();
    }

    @Test
    public void publishPayingByAlipayLeavesTaskUnpaid() throws Exception {
        String phone = TestUsers.newLoggedIn();
        Activity release = releaseStep("征集公司广告语");
        ((EditText) release.findViewById(R.id.requirement_next_price)).setText("100");
        ((EditText) release.findViewById(R.id.requirement_next_desc)).setText("5");
        release.findViewById(R.id.requirement_next_service).performClick();
        pick("支付宝"); // the pay mode bears the Alipay title the login gave
        release.findViewById(R.id.requirement_next_submit).performClick();
        TestServer.await(release::isFinishing);

        // the Alipay stand-in leaves the order unpaid: the task opens, waiting for payment
        assertEquals(2, TestServer.started(release, TaskDetailActivity.class).getIntExtra("nowtask", 0));
        // tokens maps each phone to the access token of its login.
        JSONObject mine = TestUsers.post("do=my", "view", "task", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("征集公司广告语", mine.getString("task_title"));
        assertEquals("待付款", mine.getString("cash_status"));
    }

    @Test
    public void publishTenderWithoutPrice() throws Exception {
        TestUsers.newLoggedIn();
        Activity release = releaseStep("招标开发点餐小程序");
        release.findViewById(R.id.requirement_next_type_choice).performClick();
        pick("招标");
        ((EditText) release.findViewById(R.id.requirement_next_desc)).setText("15");
        release.findViewById(R.id.requirement_next_submit).performClick();
        TestServer.await(release::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject listed = TestUsers.post("do=search", "action", "task", "search_key", "点餐小程序")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(4, listed.getInt("model_id"));
        assertEquals("可议价", listed.getString("money_cover"));
    }

    @Test
    public void publishHireWithoutPriceIsRefused() throws Exception {
        String phone = TestUsers.newLoggedIn();
        Activity release = releaseStep("雇佣设计师画插画");
        release.findViewById(R.id.requirement_next_type_choice).performClick();
        pick("雇佣");
        ((EditText) release.findViewById(R.id.requirement_next_desc)).setText("5");
        // Clears earlier toasts, so the count covers only these two clicks.
        ShadowToast.reset();
        release.findViewById(R.id.requirement_next_submit).performClick();
        release.findViewById(R.id.requirement_next_submit).performClick(); // tried again, refused again
        // Each click shows its own refusal toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入任务金额", ShadowToast.getTextOfLatestToast());
        // The server holds no task for this user, so both refusals happen on the device before any
        // request.
        assertEquals(0, TestUsers.post("do=my", "view", "task", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data").length());
    }

    /**
     * Set by editScreen and read by saved() and the edit tests.
     */
    String token;
    String taskId;
    Activity detail;
    Intent composeIntent;

    /** A new user's unpaid task of this model (published to pay later); its edit screen opened from its detail. */
    Activity editScreen(String model, String... fields) throws Exception {
        String phone = TestUsers.newLoggedIn();
        token = TestUsers.tokens.get(phone);
        // Alternating key and value pairs for the release request. List.of is immutable, so it is
        // copied before the model's own fields are appended.
        List<String> form = new ArrayList<>(List.of("access_token", token, "ac", "pub_task", "task_title", "旧标题",
                "task_desc", "旧的需求描述", "indus_pid", "10", "indus_id", "107", "model_id", model,
                "task_day", "7", "nowtask", "2", "phone", phone));
        form.addAll(List.of(fields));
        TestUsers.post("do=release", form.toArray(new String[0]));
        JSONArray mine = TestUsers.post("do=my", "view", "task", "access_token", token).getJSONArray("data");
        // The user is new, so the first parsed row is the task just released.
        TaskItem row = TaskListParser.parse(mine, 1).get(0);
        taskId = row.getTaskId();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("FindRequireData", row);
        detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        View edit = detail.findViewById(R.id.btn_action);
        // The action button appears only after the detail screen has loaded the task.
        TestServer.await(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        // Kept so the compose screen's result can later be passed back to detail.
        composeIntent = TestServer.started(detail, RequirementAcitivty.class);
        Activity compose = StartTest.launch(composeIntent);
        EditText title = compose.findViewById(R.id.edt_title);
        // The edit screen must open filled with the stored title.
        assertEquals("旧标题", title.getText().toString());
        title.setText("新标题");
        return compose;
    }

    JSONObject saved() throws Exception {
        // Posts a new request on each call, so every assert reads the server's current values.
        return TestUsers.post("do=task", "view", "task_detail", "access_token", token, "task_id", taskId)
                .getJSONObject("data");
    }

    @Test
    public void editOwnUnpaidTask() throws Exception {
        Activity compose = editScreen("1", "task_cash", "300", "rw_num", "3");
        compose.findViewById(R.id.content_task_next).performClick();
        Intent nextIntent = TestServer.started(compose, RequirementNextAcitivty.class);
        Activity release = StartTest.launch(nextIntent);
        // The second step must open with the stored price filled in.
        assertEquals("300", ((EditText) release.findViewById(R.id.requirement_next_price)).getText().toString());
        release.findViewById(R.id.requirement_next_service).performClick();
        pick("稍后支付");
        release.findViewById(R.id.requirement_next_submit).performClick();
        TestServer.await(release::isFinishing);

        assertEquals(101, shadowOf(release).getResultCode());
        // The release result is passed on to compose, which finishes on receiving it, and
        // compose's result then goes on to detail.
        shadowOf(compose).receiveResult(nextIntent, 101, shadowOf(release).getResultIntent());
        assertTrue(compose.isFinishing());
        shadowOf(detail).receiveResult(composeIntent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        // The detail screen shows the new title after handling the result, and the server holds it
        // too.
        assertTrue(StartTest.shows(detail.findViewById(R.id.tv_description), "新标题"));
        assertEquals("新标题", saved().getString("task_title"));
        // rw_num was not edited and must be kept through the save.
        assertEquals("3", saved().getString("rw_num"));
    }

    @Test
    public void editPieceworkTaskSavesFromFirstStep() throws Exception {
        Activity compose = editScreen("3", "task_cash", "300", "work_count", "10");
        // For this model the first step's button saves directly, so the second step is never
        // opened.
        assertTrue(StartTest.shows(compose.findViewById(R.id.content_task_next), compose.getString(R.string.modify_requirement_save)));
        compose.findViewById(R.id.content_task_next).performClick();
        TestServer.await(compose::isFinishing);

        shadowOf(detail).receiveResult(composeIntent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        assertTrue(StartTest.shows(detail.findViewById(R.id.tv_description), "新标题"));
        assertEquals("新标题", saved().getString("task_title"));
        // work_count was not edited and must be kept through the save.
        assertEquals("10", saved().getString("work_count"));
    }
}
