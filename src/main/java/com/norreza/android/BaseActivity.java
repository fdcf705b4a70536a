package com.norreza.android;

import android.view.View;
import android.widget.TextView;

/**
 * Common header: a title (R.id.base_title) and a back view (R.id.base_back) that closes the
 * screen. Layouts with a header of their own simply leave these ids out.
 */
public class BaseActivity extends TrackedFragmentActivity {

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View back = findViewById(R.id.base_back);
		if (back != null) {
			back.setOnClickListener(new BaseBackClickListener(this));
		}
	}

	/**
	 * Sets the header title.
	 */
	public void showErrorView(String title) {
		TextView titleView = (TextView) findViewById(R.id.base_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleText(String title) {
		showErrorView(title);
	}

	public void setHeaderTitle(String title) {
		showErrorView(title);
	}
}
