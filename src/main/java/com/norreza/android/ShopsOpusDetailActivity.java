/*
 * Shows a swipeable gallery of a shop's works, starting at a given index, with the current item's
 * label in the title bar. The list and start index come from the "shopsOpus" and "position"
 * extras, or from the saved bundle after recreation, and are saved back under the same keys.
 * initArgs must run before initViews, because it builds the adapter the pager is given. Page
 * changes update the title through onPageSelected.
 */
package com.norreza.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norreza.android.adapter.PhotoPagerAdapter2;
import com.norreza.android.model.LabeledValue;
import com.norreza.android.widget.WKViewPager;

import java.util.ArrayList;

public class ShopsOpusDetailActivity extends LoadingBaseActivity implements ViewPager.OnPageChangeListener {

    private ArrayList opusList;
    private int position;
    private WKViewPager viewPager;
    private TextView titleView;
    private PhotoPagerAdapter2 pagerAdapter;

    private void initArgs(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent i = getIntent();
            opusList = (ArrayList) i.getSerializableExtra("shopsOpus");
            position = i.getIntExtra("position", 0);
        } else {
            opusList = (ArrayList) savedInstanceState.getSerializable("shopsOpus");
            position = savedInstanceState.getInt("position", 0);
        }
        pagerAdapter = new PhotoPagerAdapter2(this);
        pagerAdapter.setItems(opusList);
        pagerAdapter.setTapListener(new ShopsOpusDetailBackCallback(this));
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.toptitlecontent);
        viewPager = (WKViewPager) findViewById(R.id.mHackyPager_gallery);
        // Keeps up to three pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
        // The page listener is attached after setCurrentItem, so the first title has to be set
        // directly here.
        showTitle(position);
    }

    private void showTitle(int position) {
        // Each item is cast to LabeledValue, and position must be a valid index into opusList.
        titleView.setText(((LabeledValue) opusList.get(position)).getValue());
    }

    @Override
    public void onPageSelected(int position) {
        showTitle(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_detail);
        initArgs(savedInstanceState);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("shopsOpus", opusList);
        outState.putInt("position", position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
