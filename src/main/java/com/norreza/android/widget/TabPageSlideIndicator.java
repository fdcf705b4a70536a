/*
 * Draws a thin indicator bar under a horizontal tab strip and moves it one tab width per page as a
 * ViewPager scrolls. The strip is created in init and sends pager events and tab clicks back here.
 * Each handler rewrites the bar's left margin from the current position and the shared tabWidth,
 * then passes the event on to the optional PageChangeListener. setScreenWidth must be called
 * before setTabSize, because tabWidth is screenWidth divided by the tab count and the bar's width
 * comes from it. scrollState and dragging, updated by the state and click callbacks, decide
 * whether a settling scroll moves the bar smoothly or snaps it.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabPageSlideIndicator extends LinearLayout implements
        ViewPager.OnPageChangeListener, OnTabClickListener, OnScrollWidthListener {
    private int currentPosition;
    private boolean dragging = false;
    /**
     * Bar thickness in dp; init converts it to pixels.
     */
    private float lineHeight = 2;
    private View indicatorLine;
    private LayoutParams lineParams;
    /**
     * Reset to 0 whenever the pager returns to idle.
     */
    private int scrollOffset = 0;
    private int scrollState;
    private int screenWidth;
    private PageChangeListener pageChangeListener;
    private int tabCount;
    private TabStrip tabStrip;
    /**
     * Pixel width of one tab, which is also how far the bar moves per page; it stays 0 until
     * setTabSize runs.
     */
    private int tabWidth;

    public TabPageSlideIndicator(Context context) {
        super(context);
        init(context);
    }

    public TabPageSlideIndicator(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context);
    }

    @SuppressLint("NewApi")
    public TabPageSlideIndicator(Context context, AttributeSet attribute,
                                 int defStyle) {
        super(context, attribute, defStyle);
        init(context);
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 1.5 gives (int)(3.0 + 0.5) = 3.
     */
    private int dpToPx(float dip) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }

    /**
     * Share of one tab width the bar has travelled: with tabWidth 270 and slideOffset 0.5 the
     * result is 135.
     */
    private int computeLineOffset(float slideOffset, int mscrollOffset) {
        return (int) (tabWidth * slideOffset);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        tabStrip = new TabStrip(context);
        tabStrip.setOnTablViewClickListener(this);
        tabStrip.setOnHorizontalScrollViewWidthListener(this);
        // The strip fills the width. The bar is added after it, so the vertical layout places the
        // bar underneath.
        LayoutParams tablParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tabStrip, tablParams);
        indicatorLine = new View(context);
        indicatorLine.setBackgroundColor(getResources().getColor(
                2131099649));
        addView(indicatorLine);
        // addView without params gives the bar default LinearLayout params, so this cast holds.
        // Later changes to lineParams are pushed back with setLayoutParams.
        lineParams = (LayoutParams) indicatorLine.getLayoutParams();
        lineParams.height = dpToPx(lineHeight);
    }

    private void updateLinePosition(int position, float slideOffset,
                                    int mScrollOffset) {
        // Left margin is the page start plus the partial travel: position 1, offset 0.5 and
        // tabWidth 270 give 270 + 135 = 405.
        int offset = computeLineOffset(slideOffset, scrollOffset);
        int distance = position * tabWidth;
        lineParams.leftMargin = distance + offset;
        indicatorLine.setLayoutParams(lineParams);
    }

    private void setTabBarWidth(int width) {
        lineParams.width = width;
        indicatorLine.setLayoutParams(lineParams);
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Snaps the bar to the start of the selected tab.
        lineParams.leftMargin = currentPosition * tabWidth;
        indicatorLine.setLayoutParams(lineParams);
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // While the pager is being dragged, the bar follows the scroll continuously.
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            updateLinePosition(position, positionOffset, positionOffsetPixels);
        } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // dragging is set by a tab click, so a settle that starts from a tab click moves the
            // bar along with it. Any other settle keeps the bar pinned to currentPosition.
            if (dragging) {
                updateLinePosition(position, positionOffset,
                        positionOffsetPixels);
            } else {
                lineParams.leftMargin = currentPosition * tabWidth;
                indicatorLine.setLayoutParams(lineParams);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    public void setTabTitle(int tabIndex, String title) {
        tabStrip.setTabTitle(tabIndex, title);
    }

    public void setTabs(ArrayList arrayList, TabTitleAdapter adapter) {
        tabStrip.setTabs(arrayList, adapter);
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Only the idle state is forwarded to pageChangeListener; dragging and settling changes
        // stay inside this view.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollOffset = 0;
            dragging = false;
            // Idle clears the click flag and lines the bar up exactly on the current tab, dropping
            // any rounding left from partial offsets.
            lineParams.leftMargin = currentPosition * tabWidth;
            indicatorLine.setLayoutParams(lineParams);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void onScrollWidthChanged(int width) {
        // A strip wider than screenWidth hides the bar; while screenWidth is still 0, any positive
        // width hides it.
        if (width > screenWidth) {
            indicatorLine.setVisibility(GONE);
        }
    }

    @Override
    public void onTabClick(int tabIndex) {
        // Marks the next settling scroll as coming from a tab click, so onPageScrolled moves the
        // bar with it.
        dragging = true;// 设置为true
    }

    public void setDefaultTablTextColor(int textColor) {
        tabStrip.setDefaultTablTextColor(textColor);
    }

    public void setDefaultTablTextSize(float textSize) {
        tabStrip.setDefaultTablTextSize(textSize);
    }

    public void setDefaultTbalBackgroundResource(int tablBackgroundResId) {
        tabStrip.setDefaultTbalBackgroundResource(tablBackgroundResId);
    }

    /**
     * Extra views are added below the bar in the vertical layout; null is ignored.
     */
    public void setLineView(View view) {
        if (view != null) {
            addView(view);
        }
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTabSize(int tabSize) {
        tabCount = tabSize;
        // tabSize must be nonzero, because integer division by zero throws. The remainder is
        // dropped, so 1080 over 7 gives 154 px per tab.
        tabWidth = screenWidth / tabCount;
        setTabBarWidth(tabWidth);
    }

    public void setTableBackgroundColor(int color) {
        // A color value of 0 is ignored and the current color stays.
        if (color != 0) {
            indicatorLine.setBackgroundColor(color);
        }
    }

    public void setTableBackgroundResource(int backgroundResource) {
        if (backgroundResource != 0) {
            indicatorLine.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * Places the bar under the given page directly, without changing currentPosition.
     */
    public void setTableBarLp(int pageIndex) {
        int distance = pageIndex * tabWidth;
        lineParams.leftMargin = distance;
        indicatorLine.setLayoutParams(lineParams);
    }

    public void setTableHeight(float lineHeight) {
        // Values at or below -1 leave the height unchanged; anything else is taken as dp.
        if (lineHeight <= -1) {
            return;
        }
        lineParams.height = dpToPx(lineHeight);
        indicatorLine.setLayoutParams(lineParams);
    }

    public void setTableVisibility(boolean isShowLine) {
        if (isShowLine) {
            indicatorLine.setVisibility(VISIBLE);
        } else {
            indicatorLine.setVisibility(GONE);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // The strip receives the pager and is handed this indicator as its page-change listener,
        // so pager events arrive here through the strip.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

}
