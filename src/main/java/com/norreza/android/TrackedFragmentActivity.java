package com.norreza.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norreza.android.app.WKApplication;
import com.norreza.android.util.StatHelper;

/**
 * Counts page views (StatHelper) and keeps the screen in the application's list, so exitApp
 * closes it.
 */
public class TrackedFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WKApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatHelper.onPause(this);
	}

	@Override
	protected void onDestroy() {
		WKApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
