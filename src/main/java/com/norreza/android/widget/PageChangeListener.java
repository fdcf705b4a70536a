package com.norreza.android.widget;

/**
 * Page events forwarded by TabPageSlideIndicator. Only the idle scroll state is forwarded.
 */
public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    default void onPageScrollStateChanged(int state) {
    }
}
