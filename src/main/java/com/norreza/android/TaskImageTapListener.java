package com.norreza.android;

import android.view.View;

import com.norreza.android.photoview.OnViewTapListener;

/**
 * A tap on the full-size preview clears its bitmap and hides the viewer.
 */
class TaskImageTapListener implements OnViewTapListener {

    final TaskMyTurnaroundActivity owner;

    TaskImageTapListener(TaskMyTurnaroundActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.photoView.setImageBitmap(null);
        owner.previewLayout.setVisibility(View.GONE);
    }

}
