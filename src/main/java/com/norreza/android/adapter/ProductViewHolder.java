/*
 * Caches the title, price, radio button and divider of one product row so ProductListAdapter can
 * rebind recycled rows without new lookups.
 */
package com.norreza.android.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class ProductViewHolder {
    TextView title;
    TextView price;
    RadioButton radio;
    View divider;
    final ProductListAdapter adapter;

    ProductViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }
}
