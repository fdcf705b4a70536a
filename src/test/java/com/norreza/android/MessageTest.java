/*
 * Checks two ways to reach another user. From a task published by a fresh owner, a second
 * logged-in user dials the owner through ACTION_CALL and sends a message from the contact screen;
 * from the mailbox a fresh user writes mail to a registered one. Each check ends on the
 * recipient's inbox, read with that recipient's stored token.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Message or call a user (from a task's detail, from the mailbox). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {


    private static String inbox(String token) throws Exception {
        // Fetches received ("accept") messages and returns the whole reply as text, so callers
        // only test for a substring.
        return TestUsers.post("do=msg&view=list", "access_token", token, "msg_type", "accept").toString();
    }

    @Test
    public void messageAndCallTheEmployerFromATask() throws Exception {
        // The returned value keys the token map and is also the phone number dialled and shown
        // below.
        String owner = TestUsers.register();
        TaskDetailTest.publish(TestUsers.tokens.get(owner), "联系测试任务", "<p>有意者联系</p>");
        TestUsers.newLoggedIn();
        TaskDetailActivity detail = TaskDetailTest.openFromHome("联系测试任务");

        // the employer's phone shows to a logged-in user and dials at a tap
        detail.findViewById(R.id.task_phone_button).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + owner, call.getDataString());

        detail.findViewById(R.id.btn_contact).performClick();
        // No type filter: the call intent was already taken above, so the next recorded start must
        // be the contact screen.
        Activity contact = StartTest.launch(shadowOf(detail).getNextStartedActivity());
        assertTrue(StartTest.shows(contact.getWindow().getDecorView(), owner));
        // from a task the number stays hidden on this screen
        assertEquals(View.INVISIBLE, contact.findViewById(R.id.contact_call_button).getVisibility());
        ((EditText) contact.findViewById(R.id.contact_msg_title)).setText("关于联系测试任务");
        ((EditText) contact.findViewById(R.id.contact_msg_content)).setText("您好，我可以承接。");
        contact.findViewById(R.id.contact_send_button).performClick();
        // The send reply arrives asynchronously; finishing is polled before the toast is read.
        TestServer.await(contact::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(inbox(TestUsers.tokens.get(owner)).contains("您好，我可以承接。"));
    }

    @Test
    public void writeMailFromTheMailbox() throws Exception {
        String to = TestUsers.register();
        TestUsers.newLoggedIn();
        // The mailbox is built directly rather than reached through the home menu.
        Activity mailbox = Robolectric.buildActivity(MyMailboxActivity.class).setup().get();
        mailbox.findViewById(R.id.mymail_message_writebtn).performClick();
        Activity write = StartTest.launch(shadowOf(mailbox).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.to_user_edit)).setText(to);
        ((EditText) write.findViewById(R.id.title_edit)).setText("问候");
        ((EditText) write.findViewById(R.id.content_edit)).setText("周末有空聊聊吗？");
        write.findViewById(R.id.mail_send).performClick();
        TestServer.await(write::isFinishing);
        // Same result code 10 as when writing from a mailbox reached through the menu.
        assertEquals(10, shadowOf(write).getResultCode());
        assertTrue(inbox(TestUsers.tokens.get(to)).contains("周末有空聊聊吗？"));
    }
}
