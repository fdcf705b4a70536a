/*
 * Robolectric tests that start the download services with the same intents the app sends, then
 * wait on their visible effects: a notification, an installer intent or a killed process. Files
 * are checked byte for byte against what TestServer serves. The update tests first drive
 * HomeActivity's update notice to capture the intent that starts UpdateService, then start that
 * service themselves.
 */
package com.norreza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.android.constants.Constants;
import com.norreza.android.service.FileDownloadServer;
import com.norreza.android.service.UpdateService;
import com.norreza.android.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

/** Download a file attachment; download and install an update (optional and forced). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so downloads can be written to external storage.
     */
    @Before
    public void cardIn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the first posted notification whose content text equals text, or null;
     * String.valueOf turns a missing text into "null" instead of failing.
     */
    private Notification notified(String text) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Reads the file straight from the server as the reference for byte comparisons.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void confirmedAttachmentDownloadsToTheCardAndOpensFromTheNotification() throws Exception {
        String url = TestServer.start().url() + "data/static/case1.png";
        // what the task detail's download confirmation starts (FileDownloadListener)
        File dir = FileUtils.getSdcardSubDir(Constants.appName);
        Intent start = new Intent(app, FileDownloadServer.class).putExtra("url", url)
                .putExtra("name", "需求说明.png").putExtra("paths", dir.getPath());
        // Flags 0 and start id 1 for onStartCommand.
        Robolectric.buildService(FileDownloadServer.class, start).create().startCommand(0, 1);
        String complete = app.getString(R.string.download_complete);
        TestServer.await(() -> notified(complete) != null);
        Notification done = notified(complete);
        assertEquals("需求说明.png", shadowOf(done).getContentTitle().toString());
        File file = new File(dir, "需求说明.png");
        // Tapping the notification opens the saved file, so its intent's data must be that file's
        // URI.
        assertEquals(Uri.fromFile(file), shadowOf(done.contentIntent).getSavedIntent().getData());
        assertArrayEquals(served(url), Files.readAllBytes(file.toPath()));
    }

    static HomeActivity home() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home gets the update notice (the version check's broadcast), the user accepts it; returns UpdateService's start. */
    private Intent acceptUpdate(HomeActivity home, String url, int force) {
        home.sendBroadcast(new Intent("updata").putExtra("url", url)
                .putExtra("updataContent", "修复若干问题").putExtra("force_update", force));
        // Idling the main looper delivers the broadcast, which puts up the update notice.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(StartTest.shows(notice.getWindow().getDecorView(), "修复若干问题"));
        TestUsers.click(notice.getWindow().getDecorView(), "立即更新");
        Intent next;
        // Other services started along the way are skipped until UpdateService's intent comes up.
        do {
            next = shadowOf(home).getNextStartedService();
        } while (!next.getComponent().getClassName().equals(UpdateService.class.getName()));
        return next;
    }


    private Intent installer() {
        // peek leaves the intent queued, so repeated polls keep seeing it; only an APK install
        // intent counts.
        Intent started = shadowOf(app).peekNextStartedActivity();
        return started != null && "application/vnd.android.package-archive".equals(started.getType()) ? started : null;
    }

    @Test
    public void acceptedUpdateDownloadsAndOffersToInstall() throws Exception {
        String url = TestServer.start().url() + "data/static/app.apk";
        HomeActivity home = home();
        Robolectric.buildService(UpdateService.class, acceptUpdate(home, url, 0)).create().startCommand(0, 1);
        TestServer.await(() -> installer() != null);
        String name = app.getString(R.string.app_name);
        // The APK is saved under wkApp with the app name as its file name.
        File apk = new File(FileUtils.getOrCreateDir(app, "wkApp", true), name);
        assertEquals(Uri.fromFile(apk), installer().getData());
        assertArrayEquals(served(url), Files.readAllBytes(apk.toPath()));
        assertEquals(name, shadowOf(notified(app.getString(R.string.download_complete))).getContentTitle().toString());
        // An optional update leaves the process running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forcedUpdateShowsProgressThenInstallsAndExits() throws Exception {
        // Grants the overlay permission so UpdateProgressDialog.show displays on Android 8 and
        // later.
        ShadowSettings.setCanDrawOverlays(true);
        String url = TestServer.start().url() + "data/static/app.apk";
        HomeActivity home = home();
        Robolectric.buildService(UpdateService.class, acceptUpdate(home, url, 1)).create().startCommand(0, 1);
        // With force set to 1, the progress dialog is up straight after the service starts.
        assertTrue(StartTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在下载新版本"));
        // A forced update ends the process after the download; by then an installer must have been
        // started and home must be finishing.
        TestServer.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(installer() != null);
        assertTrue(home.isFinishing());
    }
}
