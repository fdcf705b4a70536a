package com.norreza.android;

import android.view.View;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.widget.LoadingDialog;
import com.norreza.android.widget.TabTitleAdapter;

/**
 * BaseTabPagerActivity with the defaults its tab screens share (the look of the home tabs), a
 * header title (R.id.base_title) and back view (R.id.base_back) inside the header layout, and a
 * loading dialog. Subclasses give the fragments, titles and header layout.
 */
public abstract class BaseToolbarActivity extends BaseTabPagerActivity {

	private LoadingDialog loadingDialog;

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

	/**
	 * Shows the loading dialog.
	 */
	public void initData() {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses the loading dialog.
	 */
	public void initViews() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showLoadingWithMessage(String message) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.setMessage(message);
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the label of tab position.
	 */
	public void showMessage(int position, String text) {
		setTabTitle(position, text);
	}

	/**
	 * Hook for subclasses that reload their content.
	 */
	public void refreshAll() {
	}

	/**
	 * Public, for subclasses that also implement a callback with a public onStart().
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		initViews();
		WKApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public int getPageLayoutId() {
		return 0;
	}

	@Override
	public TabTitleAdapter getItemAdapter() {
		return null;
	}

	@Override
	public int getDefaultTextColor() {
		return R.drawable.find_recommend;
	}

	@Override
	public int getDefaultTabBackground() {
		return R.drawable.slidingmenu_tab_bottombg;
	}

	@Override
	public float getDefaultTextSize() {
		return 20;
	}

	@Override
	public float getTabHeight() {
		return 0;
	}

	@Override
	public int getTableBackgroundResource() {
		return R.color.white;
	}

	@Override
	public int getTableBackgroundColor() {
		return 0;
	}

	@Override
	public View getLineView() {
		return null;
	}

	/**
	 * Every page is kept alive.
	 */
	@Override
	public int getOffscreenLimit() {
		return fragments.size();
	}

	@Override
	public boolean isTabVisible() {
		return true;
	}

	@Override
	public int getBackgroundRes() {
		return 0;
	}

	@Override
	public float getHeaderHeight() {
		return 0;
	}
}
