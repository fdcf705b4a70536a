/*
 * One scenario about discussing a task. An owner registered through TestUsers publishes a task and
 * comments on it over the API; the test then opens that task from home as a guest, is sent to log
 * in, logs in, comments, replies to the owner's comment and deletes its own. The server's stored
 * comments are checked at the end. say fills the popup reply box, and row finds a comment's
 * position in the list adapter.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norreza.android.model.ShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discuss a task: comment, reply, delete one's own comment; login first. */
@RunWith(RobolectricTestRunner.class)
public class TaskCommentsTest {


    @Test
    public void commentReplyAndDeleteOnATask() throws Exception {
        // register returns a key into the tokens map, which yields that user's access token.
        String owner = TestUsers.tokens.get(TestUsers.register());
        String task = TaskDetailTest.publish(owner, "讨论测试任务", "<p>欢迎提问</p>");
        TestUsers.post("do=task&view=comment&op=add", "access_token", owner, "task_id", task, "content", "有问题请留言");
        TaskDetailActivity detail = TaskDetailTest.openFromHome("讨论测试任务");
        View root = detail.getWindow().getDecorView();
        ListView list = detail.findViewById(R.id.task_detail_listview);
        TestServer.await(() -> row(list, "有问题请留言") > 0);

        // a guest is sent to log in first
        detail.findViewById(R.id.task_comment_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestUsers.newLoggedIn();

        detail.findViewById(R.id.task_comment_button).performClick();
        say("我想参与这个任务");
        TestServer.await(() -> row(list, "我想参与这个任务") > 0);
        // The count covers the owner's comment and the new one.
        assertTrue(StartTest.shows(root, "(2)"));

        int theirs = row(list, "有问题请留言");
        // Tapping someone else's comment opens the reply box aimed at it.
        list.performItemClick(null, theirs, theirs);
        say("请问需要几天？");
        // Scrolls to that comment so the reply's row gets a view that find can reach; find only
        // walks views that exist.
        list.setSelection(theirs);
        TestServer.await(() -> TaskDetailTest.find(list, "请问需要几天？") != null);

        int mine = row(list, "我想参与这个任务");
        // Tapping one's own comment offers "删除评论", which asks for confirmation before deleting.
        list.performItemClick(null, mine, mine);
        TaskDetailTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除评论");
        TaskDetailTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.await(() -> row(list, "我想参与这个任务") < 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Checks the server's own comment list: the deleted comment is gone and the reply remains.
        String stored = TestUsers.post("do=task&view=comment", "task_id", task).toString();
        assertFalse(stored.contains("我想参与这个任务"));
        assertTrue(stored.contains("请问需要几天？"));
    }

    /** Types into the reply box at the foot of the screen and sends. */
    private static void say(String text) {
        // Uses the application's latest popup window, so a tap that opens the reply box must come
        // first.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.reply_text)).setText(text);
        box.getContentView().findViewById(R.id.reply_confirm_button).performClick();
    }

    /**
     * Returns the adapter position of the first ShopItem whose content equals the text, or -1;
     * rows of any other type are skipped. The position is what performItemClick takes.
     */
    private static int row(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShopItem && content.equals(((ShopItem) item).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
