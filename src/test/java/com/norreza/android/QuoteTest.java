package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.android.wheel.widget.WheelView;
import com.norreza.android.wheel.widget.area.AreaData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J21: quote on a tender task, with the area picked on the wheels, then change the quote. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    static TaskMyQuotedpriceActivity openQuote(TaskDetailActivity detail, String label) throws Exception {
        Button action = detail.findViewById(R.id.task_detail_button);
        TestServer.await(() -> label.contentEquals(action.getText()));
        action.performClick();
        Intent next = TestUsers.started(TaskMyQuotedpriceActivity.class);
        return Robolectric.buildActivity(TaskMyQuotedpriceActivity.class, next).setup().get();
    }

    static JSONObject myWork(String taskId) throws Exception {
        return TestUsers.post("do=task", "view", "work_list", "task_id", taskId, "access_token", TestUsers.token())
                .getJSONObject("data").getJSONArray("worklist").getJSONObject(0);
    }

    @Test
    public void quoteWithAreaThenEditIt() throws Exception {
        TestUsers.newLoggedIn();
        String taskId = TestUsers.publish(TestUsers.token(), "3", "0");
        TestUsers.newLoggedIn();
        TaskMyQuotedpriceActivity quote = openQuote(TestUsers.openTask(taskId), "我要投标");
        ((EditText) quote.findViewById(R.id.et_quote)).setText("800");
        ((EditText) quote.findViewById(R.id.et_cycle)).setText("10");
        ((EditText) quote.findViewById(R.id.et_description)).setText("三年同类网站经验");
        quote.findViewById(R.id.layout_area).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.containers)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(0);
        picker.findViewById(R.id.view_result).performClick();
        String area = AreaData.provinceNames[2] + "-" + AreaData.cityNames[2][0];
        assertEquals(area, ((TextView) quote.findViewById(R.id.tv_area)).getText().toString());
        quote.findViewById(R.id.btn_submit).performClick();
        TestServer.await(quote::isFinishing);
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        JSONObject work = myWork(taskId);
        assertEquals("800.00", work.getString("quote"));
        assertEquals(AreaData.provinceNames[2], work.getString("work_province"));

        // the worker's own quote comes back into the same screen for a change
        TaskMyQuotedpriceActivity edit = openQuote(TestUsers.openTask(taskId), "修改报价");
        EditText price = edit.findViewById(R.id.et_quote);
        assertEquals("800.00", price.getText().toString());
        price.setText("750");
        edit.findViewById(R.id.btn_submit).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("750.00", myWork(taskId).getString("quote"));
    }
}
