/*
 * Builds a three-tab VIP screen whose titles pair by index with three web fragments. The user's
 * VIP name goes with the main page, the equity title with a fragment built from the VIP id, and
 * the comparison title with a fragment built from position. Position and type come from the intent
 * or, after recreation, from the saved bundle. A buy request that carries a position opens on the
 * comparison tab.
 */
package com.norreza.android;

import android.os.Bundle;

import com.norreza.android.fragment.VipCompareWebFragment;
import com.norreza.android.fragment.VipMyWebFragment;
import com.norreza.android.fragment.VipWebFragment;
import com.norreza.android.manager.UserPrefs;

import java.util.ArrayList;

public class VipActivity extends BaseToolbarActivity {
    /**
     * -1 when the extra is missing; the same value is handed to the comparison fragment.
     */
    private int position = -1;
    private String type = "";
    private String[] titles;
    private ArrayList fragments;
    private VipWebFragment vipWebFragment;
    private VipMyWebFragment vipMyWebFragment;
    private VipCompareWebFragment vipCompareWebFragment;
    private UserPrefs userPrefs;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.title_layout_three;
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            position = getIntent().getIntExtra("position", -1);
            type = getIntent().getStringExtra("type");
        } else {
            position = savedInstanceState.getInt("position", -1);
            type = savedInstanceState.getString("type");
        }
        userPrefs = UserPrefs.getInstance(this);
        fragments = new ArrayList();
        vipWebFragment = new VipWebFragment();
        vipMyWebFragment = new VipMyWebFragment();
        vipMyWebFragment = VipMyWebFragment.newInstance(Integer.valueOf(userPrefs.getVipId()));
        vipCompareWebFragment = VipCompareWebFragment.newInstance(position);
        fragments.add(vipWebFragment);
        fragments.add(vipMyWebFragment);
        fragments.add(vipCompareWebFragment);
        titles = new String[]{userPrefs.getVipName(), getString(R.string.vip_equity), getString(R.string.vip_company)};
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public ArrayList getFragmentList() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so getTitles and getFragmentList return built
        // values rather than null, even if they are read during the base onCreate.
        initData(savedInstanceState);
        super.onCreate(savedInstanceState);
        setupTitle();
    }

    private void setupTitle() {
        showErrorView(getString(R.string.activity_vip_hint));
        // Literal-first equals keeps a missing (null) type from throwing. For example, position 0
        // with type "buy" selects tab 2, the comparison page; position -1 stays on the default
        // tab.
        if (position >= 0 && "buy".equals(type)) {
            setCurrentTab(2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前的位置和购买标志
        outState.putInt("position", position);
        outState.putString("type", type);
    }
}
