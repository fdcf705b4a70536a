/*
 * Abstract base for fragments that talk to the server. onCreate gets the shared RequestManager
 * from the application context and registers this fragment as its HttpListener under a tag equal
 * to its hashCode. Every sendRequest overload forwards to the manager with that same tag, and
 * onDestroy unregisters the fragment. The send methods must therefore only run between onCreate
 * and onDestroy, because requestManager is null before onCreate.
 */
package com.norreza.android.fragment;

import android.os.Bundle;

import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.handler.RequestManager;

import java.util.HashMap;

public abstract class BaseRequestFragment extends BaseLoadingFragment implements
		HttpListener {

	private RequestManager requestManager;
	private int requestTag;

	/**
	 * requestManager is set in onCreate, so subclasses may send from onCreateView on.
	 */
	public void sendRequest(String serverUrl, HashMap<String, String> bizParams) {
		requestManager.postWithRequestCode(serverUrl, bizParams, requestTag);
	}

	public void sendRequest(String serverUrl,
			HashMap<String, String> bizParams, int code, int second, String str) {
		requestManager.postPaged(serverUrl, bizParams, code, second, str,
				requestTag);
	}

	public void sendRequest(String serverUrl,
			HashMap<String, String> bizParams, int code, LoadMode setCacheKey,
			String str) {
		requestManager.postWithLoadMode(serverUrl, bizParams, code,
				setCacheKey, str, requestTag);
	}

	public void sendRequestWithFiles(String serverUrl,
			HashMap<String, String> bizParams,
			HashMap<String, String> fileParams, int code) {
		requestManager.upload(serverUrl, bizParams, fileParams, code,
				requestTag);
	}

	@Override
	public void onError() {
		// Any error reported through this listener closes the whole hosting activity, not just
		// this fragment.
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestTag = hashCode();
		requestManager = RequestManager.getInstance(getActivity()
				.getApplicationContext());
		requestManager.registerCallback(this, requestTag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requestManager.unregisterCallback(this);
	}
}
