/*
 * Shows a VIP compare page in a ProgressWebView. On first view creation the URL is built from the
 * ModelPrefs root URL, the position as the top parameter and the app version. A debug flag is
 * added only when ModelPrefs reports both debug and online. The view is cached and reparented on
 * recreation, and the web view is destroyed in onDestroy.
 */
package com.norreza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.android.R;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.widget.ProgressWebView;

public class VipCompareWebFragment extends BaseRequestFragment {
	private View rootView;

	private ProgressWebView webView;

	private String url;

	private int position = 0;

	private ModelPrefs modelPrefs;

	private void initWebView() {
		webView = (ProgressWebView) rootView.findViewById(R.id.fragment_web);
		webView.init();
		webView.loadUrl(url);
	}

	/**
	 * Negative positions are clamped to 0, so newInstance(-3) loads top=0.
	 */
	public static VipCompareWebFragment newInstance(int position) {
		VipCompareWebFragment f = new VipCompareWebFragment();
		if (position < 0) {
			f.position = 0;
		} else {
			f.position = position;
		}
		return f;
	}

	private void readArguments(Bundle state) {
		if (state != null) {
			// A saved position overrides the one from newInstance; if the key is missing, the
			// current value is kept.
			position = state.getInt("position", position);
		}
		modelPrefs = ModelPrefs.getInstance(getActivity());
		buildUrl();
	}

	private void buildUrl() {
		String path = "m.php?do=vip&view=compare&top=" + position + "&ver="
				+ getString(R.string.eptm_app_ver);
		if (modelPrefs.isDebug() && modelPrefs.isOnline()) {
			path += "&debug=1";
		}
		url = modelPrefs.getRootUrl() + path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_web, null);
			readArguments(savedInstanceState);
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
