/*
 * Downloads one image URL into HtmlImageGetter's cache folder on a background thread. Back on the
 * UI thread, it has the owner's TextView render its tagged HTML again, and the getter now finds
 * the cached file. The file name is the URL's last path segment, the same key HtmlImageGetter
 * looks up. The first parameter must be the URL. The streams and the target file sit in fields
 * shared between the two phases.
 */
package com.norreza.android.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Void> {

    final HtmlImageGetter owner;
    private InputStream input = null;
    private FileOutputStream output = null;
    private File targetFile;

    ImageDownloadTask(HtmlImageGetter owner) {
        this.owner = owner;
    }

    /**
     * 下载图片.
     *
     * @param params
     */
    private void downloadImage(String... params) {
        String urlString = params[0];
        String sourceName = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());

        targetFile = new File(owner.cacheDir, sourceName);
        try {
            URL url = new URL(urlString);

            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestMethod("GET");
            // A non-200 response writes no file, so onPostExecute finds nothing and skips
            // re-rendering.
            if (httpConn.getResponseCode() == 200) {
                input = httpConn.getInputStream();
                output = new FileOutputStream(targetFile);

                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted so that a broken download is not later taken for a
            // cached image.
            if (output != null) {
                targetFile.delete();
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        downloadImage(params);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // Runs on the UI thread and renders the text again, task links included, once the
            // image is on file. Failures, such as a missing container or a non-string tag, are
            // printed and the text stays unchanged.
            if (targetFile.exists()) {
                HtmlTextHelper.getInstance().setRichText(owner.context, (String) owner.textView.getTag(), owner.textView);
            }
        } catch (Exception e) {
            System.out.println("e=" + e.toString());
            e.printStackTrace();
        }

    }

}
