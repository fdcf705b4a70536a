/*
 * Tests handing in a work with a gallery photo under Robolectric. A new worker takes a contest
 * task published by demo_boss, picks a photo through a faked gallery result and submits a
 * description; the server's work list is then checked for both. galleryPhoto makes the photo
 * pickable: it writes a real PNG and registers a cursor for a content URI whose DATA column gives
 * the file's path.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hand in a work with a photo to a contest task. */
@RunWith(RobolectricTestRunner.class)
public class WorkSubmitTest {

    @Test
    public void handInWorkWithPhoto() throws Exception {
        String worker = TestUsers.register();
        TestUsers.logIn("demo_boss");
        // Publishing needs demo_boss logged in, so the worker logs in again afterwards to hand in.
        String taskId = TestUsers.publish(TestUsers.token(), "1", "100");
        TestUsers.logIn(worker);
        TaskDetailActivity detail = TestUsers.openTask(taskId);
        Button action = detail.findViewById(R.id.task_detail_button);
        TestUsers.act(detail, "我要交稿");

        Intent next = TestUsers.started(TaskMyTurnaroundActivity.class);
        TaskMyTurnaroundActivity hand = Robolectric.buildActivity(TaskMyTurnaroundActivity.class, next).setup().get();
        // a plain member may not hide the work: the server's answer replaces the option by a hint
        TestServer.await(() -> hand.findViewById(R.id.task_my_turnaround_text).isShown());
        assertEquals(hand.getString(R.string.uncan_use),
                ((TextView) hand.findViewById(R.id.task_my_turnaround_text)).getText().toString());
        // Storage is marked as mounted before the photo button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        hand.findViewById(R.id.pick_photo_btn).performClick();
        // The pick intent the screen started is answered with RESULT_OK and the fake photo's URI.
        shadowOf(hand).receiveResult(TestUsers.started(Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(galleryPhoto(hand)));
        ((EditText) hand.findViewById(R.id.work_desc_edittext)).setText("咖啡杯里的山形标志");
        hand.findViewById(R.id.task_my_turnaround_submit).performClick();
        TestServer.await(hand::isFinishing);
        assertEquals("交稿成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is passed back to the detail screen, after which its button reads 已交稿 and
        // is no longer clickable.
        shadowOf(detail).receiveResult(next, 1, null);
        TestServer.await(() -> "已交稿".contentEquals(action.getText()));
        assertFalse(action.isClickable());

        JSONObject work = TestUsers.post("do=task", "view", "work_list", "task_id", taskId,
                "access_token", TestUsers.token()).getJSONObject("data").getJSONArray("worklist").getJSONObject(0);
        assertEquals("咖啡杯里的山形标志", work.getString("work_desc"));
        // Exactly one file was stored with the description.
        assertEquals(1, work.getJSONArray("work_file").length());
    }

    /** A photo in the gallery: a file, and the media store row that names it. */
    static Uri galleryPhoto(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG is written, so the file decodes as a real image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery.test/photo/1");
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // Reports a row, so a reader that moves to the first row finds one.
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the DATA column exists, at index 0. getString ignores the index and always
                // returns the file path.
                return MediaStore.Images.ImageColumns.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            // Left empty because the cursor holds nothing to release.
            @Override
            public void close() {
            }
        });
        return uri;
    }
}
