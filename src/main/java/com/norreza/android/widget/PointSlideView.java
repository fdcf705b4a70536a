/*
 * Stacks a SlideBanner and a centered row of dots in a FrameLayout, and listens to the banner
 * itself. setDatas hands the items to the banner and builds one dot per item. Page selections from
 * the banner recolor the dots, and item taps go on to the SlideClickListener. startPlay starts the
 * banner's auto scroll.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Ad banner: a SlideBanner with a row of dots over its bottom edge, one per page, the current
 * one highlighted. The dots are hidden for a single page.
 */
public class PointSlideView extends FrameLayout implements SlideItemClickListener,
        ViewPager.OnPageChangeListener {
    private SlideBanner banner;
    private LinearLayout dotRow;
    private SlideClickListener clickListener;

    public PointSlideView(Context context) {
        super(context);
        init(context);
    }

    public PointSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rounds to the nearest pixel; at density 2.0, 6 dp gives 12 px and 3 dp gives 6 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {
        banner = new SlideBanner(context, null);
        banner.setOnSlideViewItemClick(this);
        banner.setOnPageChangeListener(this);
        // The banner is added before the dot row, so the dots draw over it.
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotRow = new LinearLayout(context);
        dotRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rowParams.bottomMargin = dpToPx(8);
        addView(dotRow, rowParams);
    }

    /**
     * Each call rebuilds the dots, so their count matches the list last given; with one item or
     * none the row is hidden.
     */
    public void setDatas(ArrayList items) {
        banner.setImageDatas(items);
        dotRow.removeAllViews();
        int size = dpToPx(6);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dpToPx(3);
            params.rightMargin = dpToPx(3);
            dotRow.addView(dot, params);
        }
        dotRow.setVisibility(items.size() > 1 ? VISIBLE : GONE);
        // Colors the dots for whatever page the banner reports as current after it gets the new
        // data.
        selectDot(banner.getCurrentItem());
    }

    public void startPlay() {
        banner.startAutoScroll();
    }

    public void setOnPointSlideViewClickListener(SlideClickListener listener) {
        clickListener = listener;
    }

    /**
     * Gives each dot a new oval shape, opaque white for the selected index and translucent white
     * for the others; an index outside the row leaves every dot dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotRow.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xffffffff : 0x88ffffff);
            dotRow.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (clickListener != null) {
            clickListener.onSlideClick(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    /**
     * Only selection matters for the dots, so scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
