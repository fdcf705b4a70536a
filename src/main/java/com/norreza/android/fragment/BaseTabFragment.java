/*
 * Hosts a set of child fragments in a ViewPager with a sliding tab strip, a type spinner and three
 * header views, and leaves the content to subclasses through the abstract hooks. onCreateView
 * builds the views once and caches the root view. onActivityCreated then attaches a
 * TabPagerAdapter, which reads titles and fragments back from this fragment. The helper listener
 * classes share this fragment's package-private state: activity, userCache and currentPage.
 * TabPageChangeListener writes currentPage and TabButtonClickListener reads it.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norreza.android.R;
import com.norreza.android.SlidingBaseActivity;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.widget.SpinnerListener;
import com.norreza.android.widget.SpinnerView;
import com.norreza.android.widget.TabPageSlideIndicator;

import java.util.ArrayList;

public abstract class BaseTabFragment extends Fragment {
	SlidingBaseActivity activity;
	String[] titles;
	/**
	 * Must hold one Fragment per entry of titles, in the same order, because the adapter counts
	 * pages from titles but fetches each page from this list.
	 */
	ArrayList fragments;
	protected abstract ArrayList createFragments();

	protected abstract void refreshData();

	protected abstract void onSpinnerItemSelected(int currentId, String title);

	protected abstract void onPageSelected(int position);

	/**
	 * Public entry point that lets outside callers make the subclass refresh its data.
	 */
	public void reload() {
		refreshData();
	}

	private View rootView;// fragments中的布局
	private ViewPager viewPager;// ViewPager控件
	private TabPageSlideIndicator tabIndicator;// 标签栏
	private int tabTextSize = 20;/* tab上text大小 */
	/**
	 * Holds a drawable resource id, and that id is what the indicator receives as its text color.
	 */
	private int tabTextColor = R.drawable.user_tab_text_style;
	private DisplayMetrics displayMetrics;
	private ImageView menuIcon;
	private Button leftButton;
	private Button rightButton;
	private SpinnerView typeSpinner;

	/**
	 * TabPageChangeListener updates this on every page change, before the subclass hook runs.
	 */
	int currentPage = 0;
	UserPrefs userCache;

	private View.OnClickListener buttonClickListener = new TabButtonClickListener(
			this);
	private SpinnerListener spinnerListener = new TabSpinnerListener(this);

	protected abstract String[] getTitles();

	/**
	 * Needs rootView to be inflated and displayMetrics and fragments to be set, so it must run
	 * last in onCreateView.
	 */
	private void initViews() {
		menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
		leftButton = (Button) rootView.findViewById(R.id.header_left_button);
		rightButton = (Button) rootView.findViewById(R.id.header_right_button);
		// The header listeners are attached only when the layout has all three views. The spinner,
		// pager and indicator below are used without such a check.
		if (menuIcon != null && leftButton != null && rightButton != null) {
			menuIcon.setOnClickListener(buttonClickListener);
			leftButton.setOnClickListener(buttonClickListener);
			rightButton.setOnClickListener(buttonClickListener);
		}
		typeSpinner = (SpinnerView) rootView.findViewById(R.id.find_spinner);
		typeSpinner.setType(0);
		typeSpinner.setOnSpinnerViewListener(spinnerListener);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		// Keeps up to three pages on either side of the current one alive instead of destroying
		// them.
		viewPager.setOffscreenPageLimit(3);
		tabIndicator = (TabPageSlideIndicator) rootView
				.findViewById(R.id.sliding_tabs);
		tabIndicator.setScreenWidth(getScreenWidth());
		// With a null list, the tab size stays at the indicator's default.
		if (fragments != null)
			tabIndicator.setTabSize(fragments.size());
		tabIndicator.setDefaultTablTextSize(tabTextSize);
		tabIndicator.setDefaultTablTextColor(tabTextColor);// 设置字体颜色
		tabIndicator.setTableBackgroundResource(R.color.tab_default_background);
		tabIndicator.setTableHeight(0.0F);
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once per fragment instance and reused each time the fragment's view is
		// recreated.
		if (rootView == null) {
			activity = (SlidingBaseActivity) getActivity();
			titles = getTitles();
			fragments = createFragments();
			displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			rootView = inflater.inflate(R.layout.fragment_base_tab_layout, null);
			userCache = UserPrefs.getInstance(activity);
			initViews();

		} else {
			// A reused view may still be attached to its previous container. A View can have only
			// one parent, so returning it without removing it first would make the next addView
			// throw.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any started activity that returns result code 1 triggers a refresh, for example the
		// login screen opened by TabButtonClickListener. Other codes are ignored.
		switch (resultCode) {
		case 1:
			refreshData();
			break;

		default:
			break;
		}
	}

	public void setTabType(int type) {
		typeSpinner.setType(type);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is attached here, after onCreateView has filled both arrays. If either is
		// null, the pager stays empty.
		if (fragments != null && titles != null) {
			TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			tabIndicator.setViewPager(viewPager);// 设置ViewPager
			// Calls the subclass hook directly for page 0 and bypasses TabPageChangeListener. As a
			// result, the sliding menu touch mode is not set here and currentPage keeps its
			// initial 0.
			this.onPageSelected(0);
		}
	}

	public String getTitle(int position) {
		// Throws ArrayIndexOutOfBoundsException for any position outside titles.
		return titles[position];
	}
}
