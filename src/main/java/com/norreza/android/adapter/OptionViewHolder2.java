/*
 * Caches the label, price and check icon views of one option row; OptionAdapter2 stores it in the
 * row's tag.
 */
package com.norreza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class OptionViewHolder2 {
    public TextView label;
    public TextView price;
    ImageView checkIcon;
    final OptionAdapter2 adapter;

    public OptionViewHolder2(OptionAdapter2 adapter) {
        this.adapter = adapter;
    }
}
