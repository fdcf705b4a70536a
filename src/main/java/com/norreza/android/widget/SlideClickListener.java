package com.norreza.android.widget;

/**
 * A page of a PointSlideView was tapped.
 */
public interface SlideClickListener {
    void onSlideClick(int position);
}
