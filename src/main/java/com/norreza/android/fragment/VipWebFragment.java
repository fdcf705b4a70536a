/*
 * Loads a fixed VIP page into a ProgressWebView. The URL comes from the ModelPrefs root URL, the
 * app version and the access token from UserPrefs, with a debug flag only when ModelPrefs is both
 * debug and online. initData sets account and modelPrefs before calling buildUrl, and must run
 * before initWebView loads url. The inflated view is kept and detached from its old parent on
 * later onCreateView calls.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.widget.ProgressWebView;

public class VipWebFragment extends BaseRequestFragment {
	private View rootView;

	private ProgressWebView webView;

	private String url;

	private ModelPrefs modelPrefs;
	private UserPrefs account;

	private void buildUrl() {
		String path = "m.php?do=vip&view=tuo&ver="
				+ getString(R.string.eptm_app_ver) + "&access_token="
				+ account.getAccessToken();
		if (modelPrefs.isDebug() && modelPrefs.isOnline()) {
			path += "&debug=1";
		}
		url = modelPrefs.getRootUrl() + path;
	}

	private void initWebView() {
		webView = (ProgressWebView) rootView.findViewById(R.id.fragment_web);
		webView.init();
		webView.loadUrl(url);
	}

	private void initData() {
		account = UserPrefs.getInstance(getActivity());
		modelPrefs = ModelPrefs.getInstance(getActivity());
		buildUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_web, null);
			initData();
			initWebView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResult(HttpResult result) {

	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
