/*
 * Lets a network load task report percent progress and its result bitmap, which is null on
 * failure.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {

	public void onProgress(ImageView imageView, String imageUrl, int progress);

	public void onLoaded(ImageView imageView, String imageUrl, Bitmap bitmap);

}
