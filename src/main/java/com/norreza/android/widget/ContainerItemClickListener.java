package com.norreza.android.widget;

import android.view.View;

import com.norreza.android.model.Product;

/**
 * Tap on one ImageContainer item: its path, and its Product for a server attachment.
 */
class ContainerItemClickListener implements View.OnClickListener {
    final ImageContainer owner;
    private final String path;
    private final Product product;

    ContainerItemClickListener(ImageContainer owner, String path, Product product) {
        this.owner = owner;
        this.path = path;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        owner.onItemClick(v, path, product);
    }
}
