/*
 * Fetches an image over HTTP on a background thread, reusing a disk-cache entry keyed by the
 * encoded URL when one exists, and decodes it for the target view. A download is streamed either
 * into a new disk-cache entry or into memory, publishing percent progress as bytes arrive, then
 * decoded from that stored copy. loadInBackground makes up to two attempts with different request
 * headers and keeps the first non-null bitmap. Progress and the result go to the callback on the
 * main thread, and any exception becomes a null bitmap.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.norreza.android.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import disk.cache.CacheEditor;
import disk.cache.CacheSnapshot;
import disk.cache.DiskCache;

/**
 * 网络加载图片
 */
public class NetLoadTask extends AsyncTask<String, Integer, Bitmap> {

    private ImageLoadCallback listener;

    /**
     * Matters only when disk caching is off: 0 or less decodes to the view size, and a positive
     * value goes to decodeSampledByteArray.
     */
    private int sampleSize;
    /**
     * Decides whether a download is written to the disk cache; the cache lookup before the
     * download happens either way.
     */
    private boolean cacheEnabled;

    private ImageView imageView;
    private DiskCache diskCache;

    /**
     * Set in loadInBackground before any attempt and read by the callbacks afterwards.
     */
    private String url;

    /**
     * 构造方法初始化
     *
     * @param imageView
     * @param disk
     * @param cacheEnabled
     * @param sampleSize
     * @param listener
     */
    public NetLoadTask(ImageView imageView, DiskCache disk,
                       boolean cacheEnabled, int sampleSize, ImageLoadCallback listener) {
        this.imageView = imageView;
        this.cacheEnabled = cacheEnabled;
        this.sampleSize = sampleSize;
        this.diskCache = disk;
        this.listener = listener;
    }

    /**
     * 下载图片
     *
     * @param contentType
     * @param agent
     * @return
     */
    private Bitmap downloadBitmap(String contentType, String agent) {
        Bitmap bitmap = null;
        try {
            // A hit skips the network; it reads entry 0 of the snapshot, the same index a download
            // writes.
            CacheSnapshot cacheFile = diskCache
                    .get(encodeUrl(url));
            if (cacheFile != null) {
                //如果磁盘缓存中已经有对应的缓存文件，那么就取出来
                bitmap = BitmapDecoder.decodeStream(
                        (FileInputStream) cacheFile.getInputStream(0),
                        imageView.getWidth(), imageView.getHeight());
                diskCache.flush();
            } else {
                //没有缓存文件，那就执行网络请求
                Log.d("LoadNetTask", "开始网络下载");
                URL serviceUrl = new URL(url);
                HttpURLConnection httpUrlConnection = (HttpURLConnection) serviceUrl
                        .openConnection();
                try {
                // The two arguments become one request header, a name and a value chosen by
                // loadInBackground.
                httpUrlConnection.setRequestProperty(contentType, agent);
                // Sets a 20-second connect timeout and a 20-second read timeout.
                httpUrlConnection.setConnectTimeout(20000);
                httpUrlConnection.setReadTimeout(20000);
                httpUrlConnection.setRequestMethod("GET");
                // getResponseCode sends the request; any status other than 200 skips the read and
                // returns null.
                int responseCode = httpUrlConnection.getResponseCode();
                Log.e("LoadNetTask", "请求返回码：" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // With no length header this is -1, so each division below is negative, never
                    // beats progress, and no progress is published; a length of 0 throws
                    // ArithmeticException instead.
                    int contentLength = httpUrlConnection.getContentLength();
                    int readBytes = 0;
                    int progress = 0;
                    CacheEditor editor = null;
                    OutputStream outputStream = null;
                    ByteArrayOutputStream arrayOutputStream = null;
                    InputStream inputStream;

                    try {
                    // With caching on, bytes go straight into entry 0 of a new edit for the
                    // encoded URL; otherwise they are gathered in memory.
                    if (cacheEnabled) {
                        editor = diskCache.edit(encodeUrl(url));
                        outputStream = editor.newOutputStream(0);
                    } else {
                        LogUtil.log("不做本地缓存");
                        arrayOutputStream = new ByteArrayOutputStream();
                    }

                    inputStream = httpUrlConnection
                            .getInputStream();
                    byte[] buffer = new byte[1024];//分配内存
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        readBytes += length;
                        // Publishes only when the whole percent rises; for example 5120 of 20480
                        // bytes read gives 25, and later reads still at 25 publish nothing.
                        if (progress < 100 * readBytes / contentLength) {
                            progress = 100 * readBytes / contentLength;
                            publishProgress(progress);
                        }
                        if (cacheEnabled) {//缓存图片
                            outputStream.write(buffer, 0, length);
                        } else {
                            arrayOutputStream.write(buffer, 0, length);
                        }
                    }
                    // Committing makes the entry readable by the get below. On any exception the
                    // edit is aborted instead of committed and the exception goes on to the outer
                    // catch.
                    if (editor != null) {
                        outputStream.flush();
                        editor.commit();
                        diskCache.flush();
                    } else {
                        arrayOutputStream.flush();
                    }
                    } catch (Exception e) {
                        if (editor != null) {
                            editor.abort();
                        }
                        throw e;
                    }

                    inputStream.close();
                    httpUrlConnection.disconnect();

                    // The bitmap is read back from the committed disk entry, and both sampleSize
                    // branches here decode to the view's size.
                    if (cacheEnabled) {
                        FileInputStream fileInputStream = (FileInputStream) diskCache
                                .get(encodeUrl(url)).getInputStream(0);
                        if (sampleSize <= 0) {
                            bitmap = BitmapDecoder.decodeStream(fileInputStream,
                                    imageView.getWidth(), imageView.getHeight());
                        } else {
                            bitmap = BitmapDecoder.decodeStream(fileInputStream,
                                    imageView.getWidth(), imageView.getHeight());
                        }
                    } else {
                        byte[] byteArray = arrayOutputStream.toByteArray();
                        if (sampleSize <= 0) {
                            bitmap = BitmapDecoder.decodeByteArray(byteArray,
                                    imageView.getWidth(), imageView.getHeight());
                        } else {
                            bitmap = BitmapDecoder.decodeSampledByteArray(byteArray,
                                    sampleSize);
                        }
                    }

                }
                } finally {
                    // Releases the connection on success, on failure, and when the status was not
                    // 200.
                    httpUrlConnection.disconnect();
                }
            }
        } catch (Exception exception) {
            // Any exception, including a malformed URL or a null view, ends with a null bitmap.
            exception.printStackTrace();
        }
        return bitmap;
    }

    /**
     * URL编码
     *
     * @param sourceUrl
     * @return
     */
    private String encodeUrl(String sourceUrl) {
        // Must give the same key as ImageLoader's encodeUrl, since ImageLoader removes disk
        // entries under that key.
        return URLEncoder.encode(sourceUrl);
    }

    protected Bitmap loadInBackground(String... params) {
        // Stored first because downloadBitmap and both callbacks read the URL from this field.
        url = params[0];
        Bitmap bitmap = null;
        // The first attempt sends a form-encoded Content-Type header and the second a User-agent
        // header; a non-null result from the first skips the second.
        for (int i = 0; i < 2; i++) {
            switch (i) {
                case 0:
                    bitmap = downloadBitmap("Content-Type",
                            "application/x-www-form-urlencoded");
                    break;
                case 1:
                    bitmap = downloadBitmap("User-agent", "acme-ImageLoader");
                    break;
            }
            if (bitmap != null) {
                break;
            }
        }
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (listener != null) {
            // Receives null when both attempts failed, which ImageLoader handles as a failure for
            // the view and its waiters.
            listener.onLoaded(imageView, url, bitmap);
        }
    }

    /**
     * Runs on the main thread for each publishProgress call made in downloadBitmap, by way of
     * onProgressUpdate.
     */
    protected void publishProgress2(Integer... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            listener.onProgress(imageView, url, progress[0]);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("LoadNetTask", "开始执行网络下载线程");
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        publishProgress2(progress);
    }

}
