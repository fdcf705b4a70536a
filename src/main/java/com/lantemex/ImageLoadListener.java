/*
 * Lets a local file load task report percent progress and its decoded bitmap.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {

	public void onProgress2(ImageView imageView, String imageUrl, int progress);

	public void onLoaded2(ImageView imageView, String imageUrl, Bitmap bitmap);

}
