package com.norreza.android.widget;

import android.view.View;

/**
 * Cell source of a LinearGrid. Every setAdapter call builds all cells again.
 */
public interface ImageCarouselSource {
    int getCount();

    View getView(int position, View convertView);
}
