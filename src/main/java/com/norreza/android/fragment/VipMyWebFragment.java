/*
 * Shows the user's VIP page in a ProgressWebView. On first view creation the URL is built from the
 * ModelPrefs root URL, the position as top, the app version and the access token from UserPrefs. A
 * debug flag is added only when ModelPrefs is both debug and online. The view is cached and
 * reparented on later onCreateView calls, and the web view is destroyed in onDestroy.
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

public class VipMyWebFragment extends BaseRequestFragment {
	private View rootView;

	private ProgressWebView webView;

	private String url;

	private int position = 0;

	private ModelPrefs modelPrefs;
	private UserPrefs account;

	private void initWebView() {
		webView = (ProgressWebView) rootView.findViewById(R.id.fragment_web);
		webView.init();
		webView.loadUrl(url);
	}

	public static VipMyWebFragment newInstance(int position) {
		VipMyWebFragment f = new VipMyWebFragment();
		// Negative positions are clamped to 0, so newInstance(-1) loads top=0.
		if (position < 0) {
			f.position = 0;
		} else {
			f.position = position;
		}
		return f;
	}

	private void readArguments(Bundle state) {
		modelPrefs = ModelPrefs.getInstance(getActivity());
		account = UserPrefs.getInstance(getActivity());
		// getInt without a default returns 0 when the key is missing, so such a bundle resets
		// position to 0.
		if (state != null) {
			// restore the saved position
			position = state.getInt("position");
		}
		buildUrl();
	}

	private void buildUrl() {
		// The loaded page keeps the token read when the view was first created; a later change is
		// not picked up while rootView is cached.
		String path = "m.php?do=vip&view=my&top=" + position + "&ver="
				+ getString(R.string.eptm_app_ver) + "&access_token="
				+ account.getAccessToken();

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
