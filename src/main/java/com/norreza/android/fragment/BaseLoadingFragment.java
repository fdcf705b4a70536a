/*
 * Lazily creates one LoadingDialog on the first show call and reuses it for later show and hide
 * calls. Every exception thrown while creating, showing or dismissing it is caught and dropped, so
 * failures never reach the caller.
 */
package com.norreza.android.fragment;

import android.support.v4.app.Fragment;

import com.norreza.android.widget.LoadingDialog;

public class BaseLoadingFragment extends Fragment {

	private LoadingDialog loadingDialog;

	public void showLoading() {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The message is applied only when the dialog is not already showing, so a call while it is
	 * visible keeps the old text.
	 */
	public void showLoadingWithMessage(String message) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}

			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.setMessage(message);
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
