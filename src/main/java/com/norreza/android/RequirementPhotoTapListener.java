/*
 * Closes the full-size photo preview on tap. It drops the image from the view first, then hides
 * the preview panel.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.photoview.OnViewTapListener;

class RequirementPhotoTapListener implements OnViewTapListener {
    private final RequirementAcitivty activity;

    RequirementPhotoTapListener(RequirementAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.photoView.setImageBitmap(null);
        activity.previewPanel.setVisibility(View.GONE);
    }
}
