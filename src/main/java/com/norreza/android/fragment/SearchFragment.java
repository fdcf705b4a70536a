/*
 * Shows a task search box, submitted by its button or by the keyboard's search key, above a
 * three-tab pager of option fragments. The children report choices through StatusCallback methods.
 * Each of these methods creates one shared OrderInfo if it does not exist yet and sets fields on
 * it, and getSearchParams exposes that object. Location updates started in initData supply the
 * province used by one filter option. Selecting a page tells every child the current position.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.norreza.android.R;
import com.norreza.android.SearchActivity;
import com.norreza.android.SlidingBaseActivity;
import com.norreza.android.callback2.StatusCallback;
import com.norreza.android.location.LocationCallback;
import com.norreza.android.location.LocationManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.OrderInfo;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.widget.PageChangeListener;
import com.norreza.android.widget.TabPageSlideIndicator;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;

public class SearchFragment extends BaseLoadingFragment implements View.OnClickListener, LocationCallback,StatusCallback,PageChangeListener {
    private View rootView;
    private SlidingBaseActivity activity;
    private EditText searchInput;
    private Button searchButton;
    private ViewPager viewPager;
    private TabPageSlideIndicator tabIndicator;
    /**
     * Tab titles in page order. SearchPagerAdapter uses their count as the page count.
     */
    String[] tabTitles;
    /**
     * Child fragments in page order. SearchPagerAdapter returns entry i for page i.
     */
    ArrayList fragments;
    private OptionFragmentType0 optionFragmentType0;
    private OptionFragmentType2 optionFragmentType2;
    private OptionFragmentType1 optionFragmentType1;
    private int pageSize = 20;
    private int placeholderIcon = R.drawable.find_recommend;
    private OrderInfo searchParams;
    private UserPrefs cityCache;
    /**
     * Province from the last location fix. It starts empty, but onLocation stores null when a fix
     * carries none.
     */
    private String province = "";

    @Override
    public void onCancel() {
        activity.getSlidingMenu().toggle();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The first call inflates and initialises the view. Later calls reuse it, first detaching
        // it from any old parent, because a view can be attached to only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_content, null);
            initData();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Must run before initViews, which sizes the indicator from fragments and lets the adapter
     * serve them.
     */
    private void initData() {
        this.activity = (SlidingBaseActivity) getActivity();
        tabTitles = new String[]{getString(R.string.newest_published),getString(R.string.hot_task),getString(R.string.money_task)};
        fragments = new ArrayList();
        optionFragmentType0 = new OptionFragmentType0();
        optionFragmentType2 = new OptionFragmentType2();
        optionFragmentType1 = new OptionFragmentType1();
        // Pages follow the order of these adds, not the order of creation: page 1 is
        // OptionFragmentType1 and page 2 is OptionFragmentType2.
        fragments.add(optionFragmentType0);
        fragments.add(optionFragmentType1);
        fragments.add(optionFragmentType2);
        optionFragmentType0.setListener(this);
        optionFragmentType2.setListener(this);
        optionFragmentType1.setListener(this);
        cityCache = UserPrefs.getInstance(getActivity());
        // The listener is added before start so that the first fix reaches onLocation.
        LocationManager.getInstance(getActivity()).addListener(this);
        LocationManager.getInstance(getActivity()).start();
    }

    private void initViews() {
        searchInput = (EditText) rootView.findViewById(R.id.search_edit);
        // The keyboard's search key runs performSearch, the same path as the button.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchButton = (Button) rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Both fragments inflate the same layout and share the activity's FragmentManager, whose
        // pager pages are tagged and placed by pager id: each pager needs its own id.
        viewPager.setId(R.id.search_viewpager);
        // With three pages, a limit of 3 keeps all of them alive at once.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator = (TabPageSlideIndicator) rootView.findViewById(R.id.tabIndicator);
        tabIndicator.setScreenWidth(ScreenUtil.getScreenWidth(activity));
        if (fragments != null) {
            tabIndicator.setTabSize(fragments.size());
        }
        tabIndicator.setDefaultTablTextSize(pageSize);
        tabIndicator.setDefaultTablTextColor(placeholderIcon);
        tabIndicator.setTableBackgroundResource(R.color.blue);
        tabIndicator.setDefaultTbalBackgroundResource(R.drawable.slidingmenu_tab_bottombg);
        tabIndicator.setTableHeight(0);
        // The adapter reads tabTitles and fragments directly, so initData must already have run.
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(this, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                performSearch();
                break;
        }
    }

    /**
     * Shared by the button and the keyboard action. Leading and trailing spaces are trimmed, and
     * empty input starts nothing. Only the search word is sent, with no type extra.
     */
    final void performSearch() {
        String searchWord = searchInput.getText().toString().trim();
        if (!searchWord.equals("")) {
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("searchWord", searchWord);
            startActivity(intent);
        }
    }


    public void refreshTabs(int position) {
        // Each child is told the newly selected page.
        this.optionFragmentType0.updateTipVisibility(position);
        this.optionFragmentType2.updateTipVisibility(position);
        this.optionFragmentType1.updateTipVisibility(position);
    }

    @Override
    public void onError(int position, String value) {
        // searchParams is created by whichever callback fires first, so getSearchParams returns
        // null until then.
        if (searchParams == null) {
            searchParams = new OrderInfo();
        }
            // Stores the raw position as text with no range check; for example, 2 becomes "2".
            searchParams.setOrderId(position + "");

    }

    @Override
    public void onFailure(int position, String value) {
        if (searchParams == null) {
            searchParams = new OrderInfo();
        }
        // Positions 0 to 2 set a user id code and clear the amount. Position 3 sets the amount and
        // clears the user id. Other positions change nothing.
        switch (position) {
            case 0:
                searchParams.setUserId("2");
                searchParams.setAmount(null);
                break;
            case 1:
                searchParams.setUserId("0");
                searchParams.setAmount(null);
                break;
            case 2:
                searchParams.setUserId("1");
                searchParams.setAmount(null);
                break;
            case 3:
                searchParams.setAmount("1");
                searchParams.setUserId(null);
                break;
        }
    }

    @Override
    public void onComplete(int position, String value) {
        if (searchParams == null) {
            searchParams = new OrderInfo();
        }
        // Positions 0 to 3 set a named sort key and clear the province-based status. Position 4
        // filters by province instead and clears the sort key.
        switch (position) {
            case 0:
                searchParams.setRemark("all");
                searchParams.setStatus(null);
                break;
            case 1:
                searchParams.setRemark("time");
                searchParams.setStatus(null);
                break;
            case 2:
                searchParams.setRemark("money");
                searchParams.setStatus(null);
                break;
            case 3:
                searchParams.setRemark("num");
                searchParams.setStatus(null);
                break;
            case 4:
                // The located province is used first, and the cached one if it is empty. The
                // cached province also overrides the located one whenever a cached city is set.
                if (province == null || province.isEmpty()) {
                    province = cityCache.getProvince();
                }
                if(!cityCache.getCity().isEmpty())province = cityCache.getProvince();
                // When the resolved province is empty, neither field changes and an error toast is
                // shown.
                if(!province.isEmpty()) {
                    searchParams.setStatus(province);
                    searchParams.setRemark(null);
                }
                else {
                    ToastUtil.show(getActivity(), getString(R.string.order_error));
                }
                break;
        }
    }

    @Override
    public void onLocation(BDLocation location) {
        // getProvince may be null. In that case updates keep running until a fix carries a
        // province, and then they stop.
        province = location.getProvince();
        if (province != null) {
            LocationManager.getInstance(getActivity()).stop();
        }
    }

    /**
     * Returns the shared object itself, so changes from later child callbacks show through to the
     * caller.
     */
    public OrderInfo getSearchParams(){
        return this.searchParams;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        refreshTabs(i);
    }
}
