/*
 * Shows the main layout and fills its ViewPager with the pages of a MainPagerAdapter built on the
 * support fragment manager, with no other setup.
 */
package com.norreza.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.norreza.android.adapter.MainPagerAdapter;

public class GuideActivity extends FragmentActivity{
	private MainPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.

				activity_main
		);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.main_tab_content);
		viewPager.setAdapter(pagerAdapter);
	}	
}
