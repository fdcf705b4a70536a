/*
 * Builds one tab per page of a ViewPager in a horizontal LinearLayout inside this scroll view, and
 * keeps tab selection in step with the pager. setViewPager is the build step: it installs the
 * strip's own page listener on the pager, and setTabs must come before it for custom tabs to be
 * used. Taps reach onTabClick and move the pager, while onPageSelected marks and centres a tab.
 * The style setters store a value and restyle the tabs that already exist, so they work before or
 * after the build.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row of equal-width tabs for a ViewPager, one per page, titled from the adapter's page titles
 * unless the caller gives its own tab views (setTabs). The selected tab is setSelected(true). A
 * tap selects the page; page events are passed on to the listener of setOnPageChangeListener.
 * After layout the width of the row is reported.
 */
public class TabStrip extends HorizontalScrollView {
    private LinearLayout row;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabClickListener tabClickListener;
    private OnScrollWidthListener widthListener;
    /**
     * Views of the caller's own tabs, matched to pages by index; null means every tab is a
     * TextView made by the strip.
     */
    private ArrayList customTabs;
    private TabTitleAdapter tabAdapter;
    private ColorStateList textColor;
    /**
     * For textSize and tabBackgroundResId, 0 means no value was set, and styleTab then leaves that
     * property alone.
     */
    private float textSize = 0;
    private int tabBackgroundResId = 0;
    /**
     * Starts at -1, a width no layout yields, so the first layout always reports, even a width of
     * 0.
     */
    private int reportedWidth = -1;

    public TabStrip(Context context) {
        super(context);
        // fillViewport stretches the row to at least the strip's width, which gives the weighted
        // tabs room to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTablViewClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnHorizontalScrollViewWidthListener(OnScrollWidthListener listener) {
        widthListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * A colour state list resource id, or a plain colour value.
     */
    public void setDefaultTablTextColor(int color) {
        try {
            // getColorStateList throws NotFoundException when the int is not a resource id, so a
            // plain colour value falls through to a single-colour list.
            textColor = getResources().getColorStateList(color);
        } catch (Resources.NotFoundException e) {
            textColor = ColorStateList.valueOf(color);
        }
        // Restyles the existing tabs so the setter also works after setViewPager.
        for (int i = 0; i < row.getChildCount(); i++) {
            styleTab(row.getChildAt(i));
        }
    }

    /**
     * Size in sp.
     */
    public void setDefaultTablTextSize(float size) {
        textSize = size;
        for (int i = 0; i < row.getChildCount(); i++) {
            styleTab(row.getChildAt(i));
        }
    }

    public void setDefaultTbalBackgroundResource(int resId) {
        tabBackgroundResId = resId;
        for (int i = 0; i < row.getChildCount(); i++) {
            styleTab(row.getChildAt(i));
        }
    }

    /**
     * The caller's own tab views, one per page; the adapter puts the titles in.
     */
    public void setTabs(ArrayList tabs, TabTitleAdapter adapter) {
        customTabs = tabs;
        tabAdapter = adapter;
    }

    public void setTabTitle(int index, String title) {
        // Out-of-range indexes are ignored, including every call made before setViewPager has
        // built any tabs.
        if (index < 0 || index >= row.getChildCount()) {
            return;
        }
        View tab = row.getChildAt(index);
        if (customTabs != null) {
            tabAdapter.bindTab(tab, index, title);
        } else {
            ((TextView) tab).setText(title);
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any page listener already on the pager, so outside code hears page events only
        // through pageListener.
        pager.setOnPageChangeListener(new StripPageListener(this));
        // Rebuilds from scratch, so calling it again with another pager or a changed adapter drops
        // the old tabs.
        row.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence pageTitle = adapter.getPageTitle(i);
            String title = pageTitle == null ? "" : pageTitle.toString();
            View tab;
            // Custom tabs are used by position, and pages past the end of the list get strip-made
            // TextViews: with 3 custom tabs and 5 pages, pages 3 and 4 get TextViews.
            if (customTabs != null && i < customTabs.size()) {
                tab = (View) customTabs.get(i);
                tabAdapter.bindTab(tab, i, title);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine(true);
                text.setText(title);
                tab = text;
                // Only strip-made tabs are styled at build time; custom tabs get no colour, size
                // or background here.
                styleTab(tab);
            }
            tab.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 gives each tab an equal share of the row.
            row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(pager.getCurrentItem());
    }

    /**
     * The background goes on every tab passed in; colour and size go only on tabs not in
     * customTabs, which are cast to TextView.
     */
    private void styleTab(View tab) {
        if (tabBackgroundResId != 0) {
            tab.setBackgroundResource(tabBackgroundResId);
        }
        if (customTabs == null || !customTabs.contains(tab)) {
            TextView text = (TextView) tab;
            if (textColor != null) {
                text.setTextColor(textColor);
            }
            if (textSize > 0) {
                text.setTextSize(textSize);
            }
        }
    }

    /**
     * Exactly the tab at position ends up selected; a position outside the row deselects all and
     * skips the scroll, since getChildAt returns null there.
     */
    private void selectTab(int position) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == position);
        }
        View tab = row.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a tab at left 300 and 100 wide in a 400-wide strip scrolls to 300 -
            // (400 - 100) / 2 = 150, so it spans 150 to 250 of the visible part.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * The tap listener hears of the tap before the pager moves; selection is not changed here but
     * follows from onPageSelected.
     */
    void onTabClick(int index) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
        viewPager.setCurrentItem(index);
    }

    void onPageSelected(int position) {
        selectTab(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    void onPageScrolled(int position, float offset, int offsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measures only after super.onLayout so the row's width is current; repeated layouts at
        // the same width stay silent.
        super.onLayout(changed, l, t, r, b);
        int width = row.getWidth();
        if (width != reportedWidth) {
            reportedWidth = width;
            if (widthListener != null) {
                widthListener.onScrollWidthChanged(width);
            }
        }
    }
}
