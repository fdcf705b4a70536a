package com.norreza.android.widget;

import android.view.View;

/**
 * Events of a WkImageViewList: the add button, a delete button (label = path or URL of the
 * image, position 0-based) and a tap on an image.
 */
public interface CateSelectListener {
    void addImage(View addButton);

    void showImageMenu(View v, String label, int position);

    void onImageItemClick(SquareWidthImageView v, int position);
}
