/*
 * Covers the settings menu reached from MyListsTest.home. It tests the push screen's three
 * toggles, cache clearing, the about screen's version check, update dialog and companion-app
 * download, and feedback opened from the about screen. Screens are opened by tapping labelled
 * entries in the second menu list and launched with StartTest.launch. Dialogs are answered by
 * tapping their button text. Server state is read through direct API calls with the menu user's
 * token, and every asynchronous result is polled with TestServer.await.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norreza.android.manager.UserPrefs;
import com.norreza.android.service.UpdateService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings menu's push preferences, cache clearing and about screen; feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the settings-menu entry labelled label on the home screen; returns the screen of type it starts. */
    private static Intent setting(Activity home, String label, Class<?> type) {
        // Matches the label exactly against the entries of the second menu list.
        return MyListsTest.menu(home, R.id.menu_list2, label::equals, type);
    }

    /**
     * Clicks the view showing this text in the most recent dialog.
     */
    private static void confirm(String ok) {
        TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok).performClick();
    }

    /**
     * Reads the filter the server holds for device type other, the value the toggles are expected
     * to have saved.
     */
    private static int pushFilter() throws Exception {
        return TestUsers.post("do=user", "view", "get_push_filter", "device_type", "other",
                "access_token", MyListsTest.token()).getInt("data");
    }

    @Test
    public void pushTogglesSaveTheFilter() throws Exception {
        Activity home = MyListsTest.home();
        PushSettingActivity push = (PushSettingActivity) StartTest.launch(setting(home, "推送设置", PushSettingActivity.class));
        ToggleButton all = push.findViewById(R.id.push_toggle_all);
        ToggleButton one = push.findViewById(R.id.push_toggle_one);
        ToggleButton two = push.findViewById(R.id.push_toggle_two);
        // loaded from the server: everything on
        TestServer.await(() -> all.isChecked() && one.isChecked() && two.isChecked());

        // Switching off the first kind must give filter 2. Switching off the second as well must
        // give 3, both in UserPrefs and on the server.
        one.performClick();
        TestServer.await(() -> UserPrefs.getInstance(push).getPushSet() == 2);
        assertEquals(2, pushFilter());
        // both kinds off turns the master off too
        two.performClick();
        TestServer.await(() -> UserPrefs.getInstance(push).getPushSet() == 3);
        assertFalse(all.isChecked());
        assertEquals(3, pushFilter());
    }

    @Test
    public void clearCacheDeletesRecordingsAfterConfirming() throws Exception {
        Activity home = MyListsTest.home();
        // A file is made under media_recorder in the external files dir, and clearing the cache
        // must remove it.
        File recording = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "media_recorder/a.amr");
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        // The returned intent is not used; this entry raises a confirmation dialog, answered on
        // the next line.
        MyListsTest.menu(home, R.id.menu_list2, "清除缓存"::equals, Activity.class);
        confirm("确定");
        // The toast is checked at once, but the deletion is polled because it may complete later.
        assertEquals(home.getString(R.string.cache_clear_success), ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> !recording.exists());
    }

    @Test
    public void aboutShowsVersionChecksForUpdatesAndOffersTheCompanionApp() throws Exception {
        Activity home = MyListsTest.home();
        AboutUsActivity about = (AboutUsActivity) StartTest.launch(setting(home, "关于我们", AboutUsActivity.class));
        TextView mark = about.findViewById(R.id.about_new_version);
        // The installed version matches the server's, so the mark must read that the app is up to
        // date.
        TestServer.await(() -> "已是最新版本".contentEquals(mark.getText()));

        about.findViewById(R.id.about_update_row).performClick();
        // A manual check gives the same answer as a toast.
        TestServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // the companion app's row asks, then downloads it into its own folder
        assertTrue(about.findViewById(R.id.about_gz_row).isShown());
        about.findViewById(R.id.about_gz_row).performClick();
        confirm("确定");
        Intent download;
        do { // the app's start also starts services
            download = shadowOf(about).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(UpdateService.class.getName()));
        // The download must go to the gzApp folder, from the server's static gz.apk path.
        assertEquals("gzApp", download.getStringExtra("dirname"));
        assertTrue(download.getStringExtra("appurl").endsWith("/data/static/gz.apk"));
    }

    /** A point release installed (2.0.1): the server's 2.1 is newer and is offered. */
    @Test
    public void aboutOffersTheServersNewerVersion() throws Exception {
        Activity home = MyListsTest.home();
        // Lowering the installed versionName through the shadow package manager makes the server's
        // 2.1 newer. This is set before the about screen starts and reads it.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "2.0.1";
        AboutUsActivity about = (AboutUsActivity) StartTest.launch(setting(home, "关于我们", AboutUsActivity.class));
        TextView mark = about.findViewById(R.id.about_new_version);
        TestServer.await(() -> "有新版本".contentEquals(mark.getText()));
        about.findViewById(R.id.about_update_row).performClick();
        // The update dialog must carry the server's release notes.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && StartTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复若干问题"));
    }

    /** Feedback is opened from the about screen's row. */
    @Test
    public void feedbackNeedsContentThenIsSent() throws Exception {
        Activity home = MyListsTest.home();
        AboutUsActivity about = (AboutUsActivity) StartTest.launch(setting(home, "关于我们", AboutUsActivity.class));
        TestServer.withText(about.getWindow().getDecorView(), "意见反馈").performClick();
        // The feedback screen is launched from the intent the about screen started.
        FeedbackActivity feedback = (FeedbackActivity) StartTest.launch(TestServer.started(about, FeedbackActivity.class));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty content is refused with a toast, before anything is sent.
        assertEquals(feedback.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13900000000");
        feedback.findViewById(R.id.btn_submit).performClick();
        TestServer.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
