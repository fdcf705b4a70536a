package com.norreza.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After a contest ends the employer rates the winning work and the winner rates the employer. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private String worker;
    private String workId;

    /** demo_boss publishes a one-winner contest, the worker hands in, demo_boss awards it; returns the task id. */
    private String awardedTask() throws Exception {
        worker = TestUsers.register();
        TestUsers.logIn("demo_boss");
        String boss = TestUsers.token();
        String taskId = TestUsers.publish(boss, "1", "100", "rw_num", "1");
        TestUsers.logIn(worker);
        TestUsers.post("do=task", "view", "work", "action", "work_hand", "access_token", TestUsers.token(),
                "task_id", taskId, "work_desc", "红色圆形标志");
        workId = TestUsers.post("do=task", "view", "work_list", "task_id", taskId, "access_token", boss)
                .getJSONObject("data").getJSONArray("worklist").getJSONObject(0).getString("work_id");
        TestUsers.post("do=task", "view", "work", "action", "work_bid", "access_token", boss, "task_id", taskId,
                "work_id", workId);
        return taskId;
    }

    /** Taps the detail's action button, gives every star row 4 stars and a comment, and submits. */
    private static void rate(String taskId, String label, int rows) throws Exception {
        TestUsers.act(TestUsers.openTask(taskId), label);
        Intent next = TestUsers.started(EvaluateActivity.class);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, next).setup().get();
        int[] bars = {R.id.evaluate_linear_1, R.id.evaluate_linear_2, R.id.evaluate_linear_3};
        for (int i = 0; i < rows; i++) {
            ((ViewGroup) evaluate.findViewById(bars[i])).getChildAt(4).performClick();
        }
        ((EditText) evaluate.findViewById(R.id.content_edit)).setText("沟通顺畅，按时交付");
        evaluate.findViewById(R.id.btn_comit).performClick();
        TestServer.await(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void employerRatesTheWinningWork() throws Exception {
        String taskId = awardedTask();
        TestUsers.logIn("demo_boss");
        rate(taskId, "评价", 3);
        String mark = TestUsers.post("do=task", "view", "mark_see", "task_id", taskId, "work_id", workId,
                "access_token", TestUsers.token()).getJSONObject("data").getString("mark_content");
        assertEquals("沟通顺畅，按时交付", mark);
    }

    /** Button status 9: the rating opens with no work (flag 0: two star rows, aid 4,5), not through the worker list. */
    @Test
    public void winnerRatesTheEmployer() throws Exception {
        String taskId = awardedTask();
        rate(taskId, "评价雇主", 2);
    }
}
