/*
 * Shows a search box above a three-tab pager. The child fragments in the tabs report the user's
 * choices back through callbacks, and this fragment gathers them into one HomeSearchParams object
 * that getHomeParams exposes. onCreateView builds the view once and reuses it. initData creates
 * the children and starts location updates, then initViews wires the pager and tab indicator to
 * those children. Each location result updates province, which the province filter uses. Selecting
 * a tab tells every child the new position, and the search button launches SearchActivity with the
 * typed word.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.norreza.android.HomeActivity;
import com.norreza.android.R;
import com.norreza.android.SearchActivity;
import com.norreza.android.SlidingBaseActivity;
import com.norreza.android.callback2.ResponseCallback;
import com.norreza.android.location.LocationCallback;
import com.norreza.android.location.LocationManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.HomeSearchParams;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.widget.PageChangeListener;
import com.norreza.android.widget.TabPageSlideIndicator;
import com.norreza.android.widget.ToastUtil;

import java.util.ArrayList;

public class HomeFragment extends BaseLoadingFragment implements View.OnClickListener, LocationCallback, ResponseCallback,PageChangeListener {
    private View rootView;
    private SlidingBaseActivity activity;
    private EditText searchInput;
    private Button searchButton;
    private ViewPager viewPager;
    private TabPageSlideIndicator tabIndicator;
    private HomeSearchParams homeParams;
    /**
     * Tab titles in page order. Their count is the pager's page count, so they must line up
     * one-to-one with fragments.
     */
    String[] tabTitles;
    /**
     * Child fragments in tab order. HomePagerAdapter returns entry i for page i, so this list must
     * hold at least as many entries as tabTitles.
     */
    ArrayList fragments;
    private ShopMenuFragment recentFragment;
    private RadioChoiceFragment nearbyFragment;
    private ReasonFragment featuredFragment;
    private HomeActivity homeActivity;
    private FragmentPagerAdapter pagerAdapter;
    private UserPrefs cityCache;
    public int currentTab = 0;
    private int pageSize = 20;
    private int placeholderIcon = R.drawable.find_recommend;
    /**
     * Per-filter state for onResultWithFlag. Slot i holds i+1 when filter i is checked and -1 when
     * it is unchecked. A 0 means the slot was never touched, and both 0 and -1 are left out of the
     * joined list.
     */
    int[] selectedFilters = new int[3];
    /**
     * Province from the last location fix. It starts empty rather than null, but onLocation stores
     * null when a fix carries no province.
     */
    private String province = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view is inflated and initialised only on the first call. Later calls return the same
        // view after detaching it from its old parent, because a view can have only one parent and
        // adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_content, null);
            initData();
            initViews();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run before initViews, which sizes the tab indicator from fragments and hands fragments
     * to the adapter. Registers this fragment as the callback of each of the three children.
     */
    private void initData() {
        cityCache = UserPrefs.getInstance(getActivity());
        this.activity = (SlidingBaseActivity) getActivity();
        homeActivity = HomeActivity.restoreMainContent();
        tabTitles = new String[]{getString(R.string.task_work),getString(R.string.shop_service),getString(R.string.selected_task)};
        fragments = new ArrayList();
        recentFragment = new ShopMenuFragment();
        nearbyFragment= new RadioChoiceFragment();
        featuredFragment = new ReasonFragment();
        fragments.add(recentFragment);
        fragments.add(nearbyFragment);
        fragments.add(featuredFragment);
        recentFragment.setCallback(this);
        featuredFragment.setReasonListener(this);
        nearbyFragment.setListener(this);
        // The listener is added before start so that the first fix reaches onLocation.
        LocationManager.getInstance(getActivity()).addListener(this);
        LocationManager.getInstance(getActivity()).start();
    }

    private void initViews(){
        searchInput = (EditText) rootView.findViewById(R.id.search_edit);
        searchButton = (Button) rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Both fragments inflate the same layout and share the activity's FragmentManager, whose
        // pager pages are tagged and placed by pager id: each pager needs its own id.
        viewPager.setId(R.id.home_viewpager);
        // With three pages, a limit of 3 keeps every page alive at once.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator = (TabPageSlideIndicator) rootView.findViewById(R.id.tabIndicator);
        tabIndicator.setScreenWidth(ScreenUtil.getScreenWidth(activity));
        if (fragments != null) {
            tabIndicator.setTabSize(fragments.size());
        }
        tabIndicator.setDefaultTablTextSize(pageSize);
        tabIndicator.setDefaultTablTextColor(placeholderIcon);
        tabIndicator.setTableBackgroundResource(R.color.blue);
        tabIndicator.setTableHeight(0);
        tabIndicator.setDefaultTbalBackgroundResource(R.drawable.slidingmenu_tab_bottombg);
        // The adapter reads fragments and tabTitles straight from this fragment, so both must be
        // filled before setAdapter.
        pagerAdapter = new HomePagerAdapter(this,getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Page changes are observed through the indicator rather than the pager, and
        // onPageSelected passes the new position to refreshTabs.
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onCancel() {
        // A child's cancel callback opens or closes the activity's sliding menu.
        activity.getSlidingMenu().toggle();
    }

    @Override
    public void onResult(int position, String param) {
        // homeParams is created by whichever callback fires first, so getHomeParams returns null
        // until some child has reported a choice.
        if (homeParams == null) {
            homeParams = new HomeSearchParams();
        }
        // Stores the position as text, e.g. 1 becomes "1": the shop type (0 all, 1–3).
        homeParams.setType(position+"");
    }

    @Override
    public void onResultWithFlag(int position, String param, boolean flag) {
        if (homeParams == null) {
            homeParams = new HomeSearchParams();
        }
        // Only slot position changes, and only when position is 0, 1 or 2. For any other position
        // every slot stays as it is, yet the list is still rebuilt. Example: checking position 1
        // stores 2 in slot 1.
        for (int i = 0;i<selectedFilters.length;i++){
            if (position == i){
                if(flag){
                    selectedFilters[i] = position+1;
                }
                else {
                    selectedFilters[i] = -1;
                }
            }
        }
        // Join the checked filters (stored 1-based) into a comma-separated list
        String filters = "";
        // Example: slots {1, -1, 3} give "1,3". When no slot is checked the result is an empty
        // string, and that empty string is still passed to setIntegrityIds.
        for (int j = 0;j<selectedFilters.length;j++){
            if (filters.length() == 0){
                if (selectedFilters[j] > 0){
                    filters = String.valueOf(selectedFilters[j]);
                }
            }
            else {
                if (selectedFilters[j] > 0){
                    filters = filters+","+String.valueOf(selectedFilters[j]);
                }
            }
        }
        homeParams.setIntegrityIds(filters);
    }


    @Override
    public void onLocation(BDLocation bdLocation) {
        // getProvince may return null. In that case updates keep running and province stays null
        // until a later fix.
        province = bdLocation.getProvince();
        if (province != null) {
            // One fix that carries a province is enough, so updates stop once it arrives.
            LocationManager.getInstance(getActivity()).stop();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        refreshTabs(i);
    }

    @Override
    public void onError(int position, String param) {
        if (homeParams == null) {
            homeParams = new HomeSearchParams();
        }
        // Positions 0–5 and 7 set a sort code and clear province. Position 6 filters by province
        // and clears the sort. Any other position leaves homeParams unchanged.
        switch (position) {
            case 0:
                homeParams.setOrder("0");
                homeParams.setProvince(null);
                break;
            case 1:
                homeParams.setOrder("4");
                homeParams.setProvince(null);
                break;
            case 2:
                homeParams.setOrder("5");
                homeParams.setProvince(null);
                break;
            case 3:
                homeParams.setOrder("7");
                homeParams.setProvince(null);
                break;
            case 4:
                homeParams.setOrder("6");
                homeParams.setProvince(null);
                break;
            case 5:
                homeParams.setOrder("3");
                homeParams.setProvince(null);
                break;
            case 6:
                // Resolution order: the located province is used if it is non-empty, otherwise the
                // cached one. Whenever a cached city is set, the cached province replaces the
                // located one.
                if (province == null || province.isEmpty()) {
                    province = cityCache.getProvince();
                }
                if(!cityCache.getCity().isEmpty())province = cityCache.getProvince();
                // When the resolved province is empty, neither field changes and a toast reports
                // the error.
                if(!province.isEmpty()) {
                    homeParams.setProvince(province);
                    homeParams.setOrder(null);
                }
                else {
                    ToastUtil.show(getActivity(), getString(R.string.order_error));
                }
                break;
            case 7:
                homeParams.setOrder("2");
                homeParams.setProvince(null);
                break;
        }
    }

    public void refreshTabs(int position) {
        // Each child is told the same newly selected position.
        this.recentFragment.setButtonVisible(position);
        this.featuredFragment.setTipVisible(position);
        this.nearbyFragment.setHintVisible(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                // Input that is blank or only whitespace is ignored without feedback.
                String searchWord = searchInput.getText().toString().trim();
                if (!searchWord.equals("")) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("searchWord", searchWord);
                    // The type extra is added only when restoreMainContent returned an activity.
                    // Its value comes from the static getCurrentIndex, not from this fragment's
                    // currentTab.
                    if(homeActivity!=null){
                        intent.putExtra("type",HomeActivity.getCurrentIndex());
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * May return null before any child callback has fired. The same object is returned each time,
     * so later callbacks change what the caller holds.
     */
    public HomeSearchParams getHomeParams(){
        return  this.homeParams;
    }
}
