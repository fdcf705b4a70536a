package com.norreza.android;

import com.norreza.android.widget.LoadingDialog;

/**
 * Holds one lazily created LoadingDialog, as fragment/BaseLoadingFragment does. Every failure is
 * swallowed, so these calls never throw.
 */
public class LoadingBaseActivity extends BaseActivity {

	private LoadingDialog loadingDialog;

	public void showLoading() {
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
	 * The message is applied only when the dialog is hidden; a call while it shows keeps the old
	 * text.
	 */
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

	public void dismissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void showLoadingDialog() {
		showLoading();
	}

	public void dismissLoadingDialog() {
		dismissLoading();
	}

	public void hideLoadingDialog() {
		dismissLoading();
	}

	public void showLoadingText(String message) {
		showLoadingWithMessage(message);
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}
}
