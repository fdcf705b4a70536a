/*
 * Robolectric tests edit the profile opened from the avatar and upload a certificate image, then
 * read the stored values back from the server. Picking an image is simulated. pickPhoto writes a
 * small PNG into the cache, registers Gallery for the "media" authority, and answers the
 * ACTION_PICK intent the activity started with a MediaStore image URI. When the app queries that
 * URI, it gets the PNG's path in the DATA column. Gallery.path is static and is set before each
 * registration, so queries return the file written most recently.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norreza.android.manager.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Edit the personal profile; upload certificates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The gallery of the tests: every picked image is one small PNG file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pickPhoto can set it without holding the provider instance that Robolectric
         * creates.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has one DATA column and one row, whatever uri, projection or selection is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Answers the gallery the activity (or its fragment) just opened with a picked photo. */
    static void pickPhoto(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 bitmap. PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = file.getPath();
        // a device with its storage mounted, where the app keeps the picked photo for upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "media" is the authority of MediaStore URIs, so the content URI in the reply below
        // resolves to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Consumes the intent the preceding click started for a result, so it must run after the
        // click that opened the gallery.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The image id "1" has no effect on the result, because Gallery.query ignores the URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    @Test
    public void editProfileFromTheAvatar() throws Exception {
        TestUsers.newLoggedIn();
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        // Seeds qq on the server before the screen opens, so the wait below shows the screen
        // loaded the server's data.
        TestUsers.post("do=modify", "access_token", token, "qq", "10001", "email", "me@example.com");
        HomeActivity home = UserCenterTest.openUserCentre();
        home.findViewById(R.id.avatar_image).performClick();
        Activity profile = StartTest.launch(shadowOf(home).getNextStartedActivity());
        assertTrue(profile instanceof PersonBaseDataAvitvity);
        EditText qq = profile.findViewById(R.id.info_qq);
        // the profile shows what the server holds
        TestServer.await(() -> qq.getText().toString().equals("10001"));
        qq.setText("20002");
        ((EditText) profile.findViewById(R.id.info_address)).setText("人民路1号");
        // The location row opens a region popup, and view_result accepts its current choice. The
        // province check at the end depends on this step.
        profile.findViewById(R.id.info_location_row).performClick();
        PopupWindow region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        region.getContentView().findViewById(R.id.view_result).performClick();
        profile.findViewById(R.id.info_avatar).performClick();
        ListView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // Position 1 of the source list leads to the gallery pick that pickPhoto asserts is
        // ACTION_PICK.
        sources.performItemClick(null, 1, 1);
        pickPhoto(profile);
        profile.findViewById(R.id.info_submit).performClick();
        TestServer.await(profile::isFinishing);
        assertEquals(10100, shadowOf(profile).getResultCode());
        // The profile is read back from the server, so the asserts cover what was submitted and
        // not just what the screen shows.
        JSONObject info = TestUsers.post("do=user", "view", "info", "access_token", token).getJSONObject("data");
        assertEquals("20002", info.getString("qq"));
        assertEquals("人民路1号", info.getString("address"));
        assertFalse(info.getString("province").isEmpty());
        assertFalse(info.getString("pic").isEmpty());
    }

    @Test
    public void uploadCertificates() throws Exception {
        TestUsers.newLoggedIn();
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        TestServer.start();
        // The profile page is built directly, with the server already started for its requests.
        Activity profile = Robolectric.buildActivity(PersonalprofileActivity.class).setup().get();
        // Finds the entry by its label text in the window and clicks it.
        TestUsers.click(profile.getWindow().getDecorView(), profile.getString(R.string.user_certification));
        TestServer.await(() -> profile.findViewById(R.id.fpc_image1) != null);
        profile.findViewById(R.id.fpc_image1).performClick();
        pickPhoto(profile);
        ((EditText) profile.findViewById(R.id.fpc_name1)).setText("设计师证");
        // the page's own submit button (the profile page has one under the same id)
        View page = profile.findViewById(R.id.fpc_image1);
        // findViewById on a view searches that view and its descendants. Walking up from the image
        // therefore stops at the nearest ancestor that holds a submit button, which is the
        // certification page's own.
        while (page.findViewById(R.id.info_submit) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.info_submit).performClick();
        // Success shows only as a toast, so the test waits for that exact text.
        TestServer.await(() -> profile.getString(R.string.toast_9).equals(ShadowToast.getTextOfLatestToast()));
        // The new user's first certificate is the one just uploaded.
        JSONObject cert = TestUsers.post("do=cert", "view", "info", "access_token", token)
                .getJSONArray("data").getJSONObject(0);
        assertEquals("设计师证", cert.getString("cert_name"));
    }
}
