/*
 * Decodes an image file off the main thread at the view's current width and height, then passes
 * the bitmap to its listener's onLoaded2 on the main thread. The path is saved in url during
 * doInBackground, and the later callbacks report it.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

/**
 * 本地加载图片
 */
public class LocalLoadTask extends AsyncTask<String, Integer, Bitmap> {

    private ImageView imageView;
    private ImageLoadListener listener;

    private String url;

    public LocalLoadTask(ImageView imageView, ImageLoadListener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    protected Bitmap loadFromFile(String... params) {
        url = params[0];
        // A view that has not been laid out yet reports 0 for width and height, and those zeros go
        // to the decoder.
        return BitmapDecoder.decodeFile(url, imageView.getWidth(), imageView
                .getHeight());
    }

    protected void deliverResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (listener != null) {
            listener.onLoaded2(imageView, url, bitmap);
        }
    }

    protected void publishProgress2(Integer... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            listener.onProgress2(imageView, url, progress[0]);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadFromFile(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("LoadFileTask", "开始执行本地读取线程");
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        publishProgress2(progress);
    }

}
