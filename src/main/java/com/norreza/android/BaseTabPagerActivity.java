/*
 * Provides a base activity that links a ViewPager of fragments to a TabPageSlideIndicator tab
 * strip under an optional header, with subclasses supplying content and styling through the
 * abstract getters. onCreate runs initData, which pulls titles, fragments and optional per-tab
 * item views from those getters. It then inflates the root layout and header, sets them as
 * content, and runs initViews to configure the indicator and attach a TabPagerAdapter. Page events
 * come back through TabPageChangeListener to the abstract onPage methods, and setTabBarVisible
 * slides the tab bar with TabBarAnimationListener, which shares tabBar, tabBarOffset, tabParams
 * and animating with this class. A touch outside a focused EditText hides the soft keyboard.
 */
package com.norreza.android;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norreza.android.app.WKApplication;
import com.norreza.android.widget.TabPageSlideIndicator;
import com.norreza.android.widget.TabTitleAdapter;

import java.util.ArrayList;

/**
 * 定义一个适用于TabView和ViewPager联动的基本实现
 * 页面采用ViewPager来实现
 * <p/>使用步骤：1、继承此类
 * 2、实现对应的抽象方法
 * 3、在onCreate方法中调用父类方法
 */

public abstract class BaseTabPagerActivity extends FragmentActivity {


    /**
     * Rebuilt by TabBarAnimationListener at the end of each tab bar animation to pin the bar's
     * final top margin.
     */
    LinearLayout.LayoutParams tabParams;
    //viewpager
    private ViewPager viewPager;
    //tabview
    private TabPageSlideIndicator tabIndicator;
    //调用方提供的Fragment集合
    ArrayList fragments;
    //调用方注入的item布局集合
    private ArrayList pageViews;
    //调用方提供的TabTitleAdapter
    private TabTitleAdapter tabLine;
    //用于加载view
    private LayoutInflater inflater;
    //头部布局视图容器
    private LinearLayout headerContainer;
    //Tab是否显示
    private boolean tabVisible = true;
    //标题滑动偏移量
    int tabBarOffset = 45;
    //标题
    String[] titles;
    //屏幕信息
    protected DisplayMetrics displayMetrics;
    //标题栏
    View tabBar;
    //标题栏动画
    private TranslateAnimation tabAnimation;
    //标题栏状态
    private int tabState = 2;
    //标题栏动画是否进行中
    boolean animating = false;


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 45 dp gives
     * 67.5 + 0.5 = 68 px.
     */
    private int dpToPx(float v) {
        return (int) (getResources().getDisplayMetrics().density * v + 0.5f);
    }

    /**
     * A null token, as when nothing has focus, is skipped; HIDE_NOT_ALWAYS does not hide a
     * keyboard that was shown with SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only a focused EditText can give true, so other focused views never close the keyboard; the
     * bounds test is strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent e) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            return (!(e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN so each gesture hides the keyboard once, and the event is
        // always passed on to super so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Both branches measure travel as header height minus the 45 dp tab row; e.g. a 200 px header
     * at density 2 gives 200 - 90 = 110, so showing animates from 0 to -110 and hiding from 90 to
     * 110. tabState changes before the animation starts, and TabBarAnimationListener pins the
     * final position when it ends.
     */
    private void animateTabBar(boolean isShow) {



        if (isShow) {
            tabState = 1;
            tabBarOffset = -(headerContainer.getHeight() - dpToPx(45f));
            tabAnimation = new TranslateAnimation(0, 0, 0, tabBarOffset);
        } else {
            tabState = 2;
            tabBarOffset = headerContainer.getHeight() - dpToPx(45f);
            tabAnimation = new TranslateAnimation(0, 0, dpToPx(45f), tabBarOffset);
        }
        tabAnimation.setDuration(300);
        tabAnimation.setInterpolator(new AccelerateInterpolator());
        tabBar.setAnimation(tabAnimation);
        tabAnimation.setAnimationListener(new TabBarAnimationListener(this, isShow));
        tabBar.startAnimation(tabAnimation);
    }

    /**
     * Must run after inflater is set and before initViews, which reads fragments, pageViews and
     * tabVisible. Per-tab item views are inflated only when both a positive layout id and an item
     * adapter are given, one per fragment; otherwise pageViews stays null and setTabs is skipped.
     */
    private void initData() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        titles = getTitles();
        fragments = getFragmentList();
        int pageLayoutId = getPageLayoutId();
        tabLine = getItemAdapter();
        if (pageLayoutId > 0)
            if (tabLine != null) {
                pageViews = new ArrayList();
                for (int j = 0; j < fragments.size(); j++) {
                    pageViews.add(inflater.inflate(pageLayoutId, null));
                }
            }
        tabVisible = isTabVisible();
    }

    /**
     * Expects the content view set in onCreate to contain basePager, tabBar and tabbar. The
     * indicator is configured before setViewPager, and onPageSelected(0) is called directly so the
     * subclass runs its setup for the first page.
     */
    private void initViews() {
        viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.basePager);
        tabBar = (View) findViewById(R.id.tabBar);
        viewPager.setOffscreenPageLimit(getOffscreenLimit());
        tabIndicator = (TabPageSlideIndicator) findViewById(R.id.tabbar);
        tabIndicator.setScreenWidth(getScreenWidth());
        tabIndicator.setTabSize(fragments.size());//此处参数为页面的个数
        tabIndicator.setDefaultTablTextSize(getDefaultTextSize());
        tabIndicator.setDefaultTablTextColor(getDefaultTextColor());
        tabIndicator.setDefaultTbalBackgroundResource(getDefaultTabBackground());
        tabIndicator.setTableBackgroundResource(getTableBackgroundResource());
        tabIndicator.setTableBackgroundColor(getTableBackgroundColor());
        tabIndicator.setTableHeight(getTabHeight());
        if (pageViews != null)
            tabIndicator.setTabs(pageViews, tabLine);

        tabIndicator.setTableVisibility(tabVisible);
        tabIndicator.setLineView(getLineView());
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));//与ViewPager设置listener的方法相同
        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //需要放在viewpager.setAdapter后面
        tabIndicator.setViewPager(viewPager);
        onPageSelected(0);
    }

    /**
     * 设置Tab标题
     *
     * @param position 位置，从0开始
     * @param title    标题文本
     */
    public void setTabTitle(int position, String title) {
        tabIndicator.setTabTitle(position, title);
    }

    /**
     * 设置当前Tab
     *
     * @param currentPager 位置，从0开始
     */
    public void setCurrentTab(int currentPager) {
        // The indicator bar is moved before the pager changes page; the position must be valid for
        // both.
        tabIndicator.setTableBarLp(currentPager);
        viewPager.setCurrentItem(currentPager);
    }

    /**
     * 显示或隐藏标题
     *
     * @param isShow true显示false隐藏
     */
    public void setTabBarVisible(boolean isShow) {
        // tabState 1 means shown and 2 hidden, starting at 2, so a request matching the current
        // state returns at once; a request made while an animation runs is dropped, not queued.
        if ((tabState == 1 && isShow) || (tabState == 2 && !isShow))
            return;
        if (!animating) {
            animateTabBar(isShow);
        }
    }

    /**
     * currentIndex must lie within the array from getTitles(), or Java throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTabTitle(int currentIndex) {
        return titles[currentIndex];
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WKApplication.getInstance().addActivity(this);
        // requestFeature comes before setContentView, as Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(this);
        initData();
        rootView = inflater.inflate(R.layout.base_activity_bar, null);
        rootView.setBackgroundResource(getBackgroundRes());
        headerContainer = (LinearLayout) rootView.findViewById(R.id.headerContainer);
        View view;
        // Any inflation failure, such as an invalid header layout id, is caught and leaves the
        // screen without a header.
        try {
            view = inflater.inflate(getHeaderLayoutId(), null);

        } catch (Exception e) {
            view = null;
            e.printStackTrace();
        }
        if (view != null) {
            // The header defaults to 45 dp; a positive getHeaderHeight() overrides it, e.g. 60
            // gives 60 dp in pixels, while zero or less keeps 45 dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(45f));
            int headerHeight = dpToPx(getHeaderHeight());
            if (headerHeight > 0) lp.height = headerHeight;
            // 999表示按头部布局自身大小添加
            if (getHeaderHeight() == 999f) {
                headerContainer.addView(view);
            } else {
                headerContainer.addView(view, lp);
            }

        }
        // initViews must follow setContentView because it looks up the pager and indicator in the
        // content view.
        setContentView(rootView);

		/*
         * 初始化view的各控件
		 */
        initViews();

    }

    /**
     * @param arg0 当前ViewPager选择的页面的position
     * @description：滑动结束后,显示新的ViewPager页面的内容
     */
    public abstract void onPageSelected(int arg0);

    /**
     * @param arg0 当前ViewPager选择的页面的position
     * @param arg1 表示页面偏移百分比(0,1)
     * @param arg2 偏移的第一个像素
     * @description：从左向右  arg0-0、arg1-0-->1、arg2-0-->page_width;
     * 从右向左  arg0-1-->0、arg1-1-->0、arg2-page_width-->0
     */
    public abstract void onPageScrolled(int arg0, float arg1, int arg2);

    /**
     * @param arg0 滑动状态
     * @description：滑动过程发生的变化
     */
    public abstract void onPageScrollStateChanged(int arg0);

    /**
     * Holds the inflated base_activity_bar layout, set once in onCreate and used as the content
     * view.
     */
    private View rootView;

    public abstract ArrayList getFragmentList();

    public abstract String[] getTitles();

    /**
     * A value above zero, together with a non-null getItemAdapter(), makes initData inflate one
     * tab item view per fragment.
     */
    public abstract int getPageLayoutId();

    public abstract TabTitleAdapter getItemAdapter();

    public abstract int getDefaultTextColor();

    public abstract int getDefaultTabBackground();

    public abstract float getDefaultTextSize();

    public abstract float getTabHeight();

    public abstract int getTableBackgroundResource();

    public abstract int getTableBackgroundColor();

    public abstract View getLineView();

    /**
     * Passed straight to ViewPager.setOffscreenPageLimit.
     */
    public abstract int getOffscreenLimit();

    public abstract boolean isTabVisible();

    public abstract int getBackgroundRes();

    public abstract int getHeaderLayoutId();

    /**
     * Read as dp; zero or less keeps the 45 dp default.
     */
    public abstract float getHeaderHeight();

    /**
     * Uses the metrics captured in initData, so it is valid only after initData has run.
     */
    private int getScreenWidth() {
        return displayMetrics.widthPixels;
    }
}
