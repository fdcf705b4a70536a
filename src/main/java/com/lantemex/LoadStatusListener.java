/*
 * Receives ImageLoader's per-view outcomes: success, failure with a reason text, and percent
 * progress.
 */
package com.lantemex;

import android.widget.ImageView;

public interface LoadStatusListener {

    void onSuccess(ImageView imageView, String imageUrl);

    void onFailure(ImageView imageView, String imageUrl, String failReason);

    void onProgress(ImageView imageView, String imageUrl, int progress);

}
