/*
 * Home screen fragment with two tabs, a task list and a talent list, that keeps both tabs on the
 * chosen category. createFragments builds the two pages and publishes them through the static
 * HomeActivity.fragments list, and onActivityCreated fetches the owning HomeActivity.
 * getScreenWidth needs both before it pushes currentPage2 and the activity's menu into the pages.
 * Spinner picks and setCurrentPage change currentPage2, while page swipes update the static
 * currentIndex that dispatchItem and refreshData read.
 */
package com.norreza.android;

import android.os.Bundle;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.BaseTabFragment;
import com.norreza.android.fragment.FindTaskFragment;
import com.norreza.android.fragment.TalentListFragment;
import com.norreza.android.model.OrderPackage;
import com.norreza.android.util.StatHelper;

import java.util.ArrayList;

/**
 * 首页：找任务、找人才两页
 *
 */
public class HomeContentFragment extends BaseTabFragment {

    /**
     * 所属的首页
     */
    private HomeActivity homeActivity;


    /**
     * -1 means no category has been chosen yet: getScreenWidth skips all updates while it stays
     * -1, and dispatchItem turns it into 0.
     */
    private int currentPage2 = -1;
    private FindTaskFragment pageOne;
    private TalentListFragment pageTwo;

    /**
     * 设置左右两页的工作类型
     */
    private void getScreenWidth() {
        if (currentPage2 > -1) {
            pageOne.switchCategory(currentPage2, homeActivity.getMenu());
            pageTwo.selectCategory(currentPage2, homeActivity.getMenu());
        }
    }

    /**
     * 分类控制
     */
    private void dispatchItem(OrderPackage item) {
        // An item that arrives before any category was picked is treated as index 0. Only the page
        // matching currentIndex receives it, so with currentIndex 1 only the talent list gets it.
        if (currentPage2 == -1)
            currentPage2 = 0;
        if (HomeActivity.currentIndex == 0) {
            pageOne.switchCategory(currentPage2, item);
        } else if (HomeActivity.currentIndex == 1) {
            pageTwo.selectCategory(currentPage2, item);
        }
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.findtask_main),
                getString(R.string.findtalent_main)
        };
    }

    @Override
    protected ArrayList createFragments() {
        // Each call replaces the shared static list, so HomeActivity always refers to the pages
        // built by the latest call.
        HomeActivity.fragments = new ArrayList<>();
        pageOne = FindTaskFragment.newInstance();
        pageTwo = TalentListFragment.newInstance();
        HomeActivity.fragments.add(pageOne);
        HomeActivity.fragments.add(pageTwo);
        return HomeActivity.fragments;
    }

    @Override
    protected void refreshData() {
        // Only the task page at index 0 has a refresh path, so a refresh while index 1 is showing
        // does nothing.
        switch (HomeActivity.currentIndex) {
            case 0:
                initViews();
                break;
        }
    }

    public void initViews() {
        // The flag is cleared before reset, so the task page resets once each time the flag is set
        // rather than on every visit to the tab.
        if (WKApplication.isOnline) {
            WKApplication.isOnline = false;
            pageOne.reset();
        }
    }

    @Override
    protected void onSpinnerItemSelected(int position, String name) {
        currentPage2 = position;
        if (currentPage2 == 0) {
            HomeActivity.instance.displayMessage(position, name);
        } else {
            // Names found in categoryNames become the new current category and are tracked alone.
            // Other names are tracked under the current category, so "Design" followed by "Logo"
            // is tracked as "Design->Logo".
            if (HomeActivity.categoryNames.contains(name)) {
                HomeActivity.currentCategory = name;
                HomeActivity.trackCategory(getActivity(), HomeActivity.currentCategory);
            } else {
                HomeActivity.trackCategory(getActivity(), HomeActivity.currentCategory + "->" + name);
            }
        }
        getScreenWidth();
    }

    public void onItemChanged(OrderPackage item) {
        dispatchItem(item);
    }

    @Override
    protected void onPageSelected(int position) {
        // Stores the page index that dispatchItem and refreshData use to choose a page.
        HomeActivity.currentIndex = position;
        StatHelper.trackPageView(getActivity(), getClass().getSimpleName() + "->" + getTitle(position));
        getScreenWidth();
        if (position == 0) {
            initViews();
        }

    }


    /**
     * 切换当前分类并刷新两页
     */
    public void setCurrentPage(int currentPage) {

        currentPage2 = currentPage;

        getScreenWidth();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeActivity = HomeActivity.restoreMainContent();
    }

}
