package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on an image of a WkImageViewList; the image id is position + 1.
 */
class ImageClickListener implements View.OnClickListener {
    final WkImageViewList owner;

    ImageClickListener(WkImageViewList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onImageItemClick((SquareWidthImageView) v, v.getId() - 1);
        }
    }
}
