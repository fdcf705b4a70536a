/*
 * Animates a zoom on a PhotoAttacher's draw matrix, one frame per run. Each run multiplies the
 * scale by a fixed factor around the focal point, applies it with updateMatrix and reads back the
 * new scale. It reposts itself through ViewPoster until the scale reaches or passes the target,
 * then applies one ratio that lands exactly on the target.
 */
package com.norreza.android.photoview;

import android.widget.ImageView;

/**
 * 类名称：AnimatedZoomRunnable
 */
class AnimatedZoomRunnable implements Runnable {

    final PhotoAttacher photoView;
    private final float focalX, focalY;
    private final float scaleStep;
    private final float targetScale;

    public AnimatedZoomRunnable (final PhotoAttacher photoView,
                                 final float currentScale, final float targetScale,
                                 final float focalX, final float focalY) {
        this.photoView = photoView;
        this.targetScale = targetScale;
        this.focalX = focalX;
        this.focalY = focalY;
        // Zooming in uses a growth factor of 1.07 per frame, and zooming out uses a shrink factor
        // of 0.93; equal scales take the shrink branch.
        if (currentScale < targetScale) {
            scaleStep = 1.07F;
        } else {
            scaleStep = 0.93F;
        }
    }

    @Override
    public void run() {
        ImageView imageView = photoView.getImageView();
        // When getImageView returns null, the run does nothing and does not repost, so the
        // animation stops.
        if (imageView != null) {
            photoView.drawMatrix.postScale(scaleStep, scaleStep, focalX, focalY);
            photoView.updateMatrix();
            final float currentScale = photoView.getScale();

            // For example, going from 1.0 to 1.5 the reported scale climbs 1.07, 1.145, 1.225,
            // 1.311, 1.403, 1.501; at 1.501 the target is passed, so the final ratio is 1.5/1.501
            // ≈ 0.9995.
            if ((scaleStep > 1.0F && currentScale < targetScale)
                    || (scaleStep < 1.0F && targetScale < currentScale)) {
                ViewPoster.postOnAnimation(imageView, this);
            } else {
                // We're pretty close, but let's just adjust it to be exactly at the target
                final float deltaScale = targetScale / currentScale;
                photoView.drawMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
                photoView.updateMatrix();
            }
        }
    }
}
