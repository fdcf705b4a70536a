/*
 * Drives the mailbox screen against the test server. mailboxWith sets up the state every test
 * starts from: a first fresh user becomes the sender, MyListsTest.home logs in a second fresh
 * user, each given title is sent from the sender to that user, and the mailbox opens through the
 * account menu entry whose PageInfo total is 14. The tests then act on the screen and check both
 * the visible rows and the server's copy through inbox(), which asks as whoever is logged in.
 * Deletions pass through a dialog that confirm() accepts.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mailbox from the account menu: list, filter, swipe delete; a message read, replied to, deleted. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
    /**
     * Account name of the first user; a reply must be addressed to it and a new mail is written to
     * it.
     */
    private String sender;
    /**
     * Token of the first user, used to send the seeded messages.
     */
    private String senderToken;

    /** A fresh sender writes the given messages to a fresh user, who then opens the mailbox from the home screen. */
    private MyMailboxActivity mailboxWith(String... titles) throws Exception {
        TestUsers.newLoggedIn();
        UserPrefs user = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Account and token are read before home(), which logs in a second user; to_uid is read
        // after it.
        sender = user.getAccount();
        senderToken = user.getAccessToken();
        Activity home = MyListsTest.home();
        for (String title : titles) {
            JSONObject sent = TestUsers.post("do=msg", "view", "send", "access_token", senderToken,
                    "to_uid", user.getUserId(), "msg_title", title, "msg_content", title + "的内容");
            // A failed send fails here instead of later as a missing row.
            assertEquals(sent.toString(), 1, sent.getInt("status"));
        }
        // The menu tap only records the start; StartTest.launch builds the mailbox from the
        // intent.
        Intent mailbox = MyListsTest.menu(home, R.id.menu_list1, i -> ((PageInfo) i).getTotal() == 14,
                MyMailboxActivity.class);
        return (MyMailboxActivity) StartTest.launch(mailbox);
    }

    /** The messages of the logged-in user as the server holds them, newest first. */
    private static JSONArray inbox() {
        try {
            // Checked exceptions are wrapped in an AssertionError so this can be called inside the
            // await lambdas without a throws clause.
            return TestUsers.post("do=msg", "view", "list", "msg_type", "all", "access_token", MyListsTest.token())
                    .getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void confirm() {
        // Must follow the action that opened the dialog, since it taps 确定 in the latest one.
        TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void mailboxListsFiltersAndSwipeDeletes() throws Exception {
        MyMailboxActivity mailbox = mailboxWith("邮件一", "邮件二");
        View root = mailbox.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "邮件一") && StartTest.shows(root, "邮件二"));

        // filter popup: system messages only, then received ones again
        mailbox.findViewById(R.id.mymail_message_linear).performClick();
        // The system filter shows the registration message 欢迎注册 and hides the user-sent ones; the
        // received filter reverses that.
        mailbox.popupWindow.getContentView().findViewById(R.id.radioButton_system).performClick();
        TestServer.await(() -> StartTest.shows(root, "欢迎注册") && !StartTest.shows(root, "邮件一"));
        mailbox.popupWindow.getContentView().findViewById(R.id.radioButton_in).performClick();
        TestServer.await(() -> StartTest.shows(root, "邮件一") && !StartTest.shows(root, "欢迎注册"));

        // swipe the row open and tap its delete button, then confirm
        ListView list = mailbox.findViewById(R.id.mymail_message_listview);
        View row = MyListsTest.row(list, "邮件一");
        // Swipe from 80% of the list width on the row's vertical centre, moving 100 px left per
        // event, 50 ms apart: for a width of 1000, x goes 800, 700, 600, 500 across DOWN, MOVE,
        // MOVE, UP.
        float x = list.getWidth() * 0.8f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x - i * 100, y, 0));
        }
        ((View) TestServer.withText(row, mailbox.getString(R.string.label_delete)).getParent()).performClick();
        confirm();
        TestServer.await(() -> !StartTest.shows(root, "邮件一"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTest.shows(root, "邮件二"));
        // The server's copy is gone as well, not only the row.
        assertFalse(inbox().toString().contains("邮件一"));
    }

    @Test
    public void messageIsReadRepliedToAndDeleted() throws Exception {
        MyMailboxActivity mailbox = mailboxWith("请回复");
        View root = mailbox.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "请回复"));
        MyListsTest.tapRow((ListView) mailbox.findViewById(R.id.mymail_message_listview), "请回复");
        MailboxDetailActivity detail = (MailboxDetailActivity) StartTest.launch(
                MyListsTest.next(mailbox, MailboxDetailActivity.class));
        // the body (fromView) in the message area, below the line of the other party's name (contentView)
        TextView body = detail.findViewById(R.id.fromView);
        assertEquals("请回复的内容", body.getText().toString());
        int[] bodyAt = new int[2];
        int[] nameAt = new int[2];
        body.getLocationInWindow(bodyAt);
        detail.findViewById(R.id.contentView).getLocationInWindow(nameAt);
        // Window y of the body must be greater than that of the name line, so the body sits below
        // it.
        assertTrue(bodyAt[1] > nameAt[1]);
        // The inbox is newest first, so index 0 is the message just opened; opening it sets its
        // view_status to 1 on the server.
        TestServer.await(() -> inbox().optJSONObject(0).optInt("view_status") == 1);

        // reply (received mail only): a new mail to the sender
        assertTrue(detail.findViewById(R.id.replyButton).isShown());
        detail.findViewById(R.id.replyButton).performClick();
        Intent reply = MyListsTest.next(detail, WriteMailActivity.class);
        assertEquals(sender, reply.getStringExtra("toUser"));

        // delete: confirmed, the server drops it, the mailbox drops the row
        detail.findViewById(R.id.deleteButton).performClick();
        confirm();
        TestServer.await(detail::isFinishing);
        // The detail closes with result code 100, and the mailbox sees that code only when it is
        // delivered by hand as below; the row disappears in response.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertFalse(inbox().toString().contains("请回复"));
        shadowOf(mailbox).receiveResult(new Intent(mailbox, MailboxDetailActivity.class), 100, null);
        TestServer.await(() -> !StartTest.shows(root, "请回复"));
    }

    /** With the "all" filter picked, a mail written from the mailbox shows in it on return. */
    @Test
    public void mailSentUnderTheAllFilterShowsOnReturn() throws Exception {
        MyMailboxActivity mailbox = mailboxWith();
        View root = mailbox.getWindow().getDecorView();
        mailbox.findViewById(R.id.mymail_message_linear).performClick();
        mailbox.popupWindow.getContentView().findViewById(R.id.radioButton_all).performClick();
        // Waits for the "all" list to finish loading before writing, so the later check sees a
        // reload of a settled list.
        TestServer.await(() -> StartTest.shows(root, "欢迎注册") && !StartTest.shows(root, "加载中..."));

        mailbox.findViewById(R.id.mymail_message_writebtn).performClick();
        WriteMailActivity write = (WriteMailActivity) StartTest.launch(MyListsTest.next(mailbox, WriteMailActivity.class));
        ((EditText) write.findViewById(R.id.to_user_edit)).setText(sender);
        ((EditText) write.findViewById(R.id.title_edit)).setText("新写的邮件");
        ((EditText) write.findViewById(R.id.content_edit)).setText("你好");
        write.findViewById(R.id.mail_send).performClick();
        TestServer.await(write::isFinishing);
        // The write screen ends with result code 10, handed back to the mailbox the same way;
        // under the "all" filter the new mail then shows.
        assertEquals(10, shadowOf(write).getResultCode());
        shadowOf(mailbox).receiveResult(new Intent(mailbox, WriteMailActivity.class), 10, null);
        TestServer.await(() -> StartTest.shows(root, "新写的邮件"));
    }
}
