/*
 * A Robolectric test opens the photo wall on one image served by the test server and taps save. It
 * then checks the success toast, which names the directory, and compares the saved file byte for
 * byte with a fresh download of the same URL.
 */
package com.norreza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.norreza.android.constants.Constants;
import com.norreza.android.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** View photos in the photo wall and save the shown one to the card. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void saveCopiesTheShownPhotoToTheCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a card in the device
        // start returns the running server, and url() gives the base to which the image path is
        // appended.
        String url = TestServer.start().url() + "data/static/case1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotowallActivity.class)
                .putStringArrayListExtra("imgurls", new ArrayList<>(Arrays.asList(url)));
        PhotowallActivity wall = Robolectric.buildActivity(PhotowallActivity.class, intent).setup().get();
        wall.findViewById(R.id.save_btn).performClick();
        File dir = FileUtils.getSdcardSubDir(Constants.appName);
        // The file name is the whole URL encoded, with for example ':' becoming %3A and '/'
        // becoming %2F, so it is a single name inside dir.
        File saved = new File(dir, URLEncoder.encode(url));
        // Saving happens in the background, so the test waits for the file to appear before
        // reading it.
        TestServer.await(saved::exists);
        assertEquals(wall.getString(R.string.photo_save_success_toast, dir.getPath()),
                ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }
}
