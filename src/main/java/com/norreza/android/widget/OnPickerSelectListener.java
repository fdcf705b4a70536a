package com.norreza.android.widget;

import android.view.View;

import com.norreza.android.model.Product;

/**
 * Events of an ImageContainer: a tap on a local item (path), a tap on a server attachment
 * (Product), and the strip becoming non-empty or empty.
 */
public interface OnPickerSelectListener {
    void onImageClick(View view, String path);

    void onPickerSelect(View view, Product product);

    void showImageContainer();

    void hideImageContainer();
}
