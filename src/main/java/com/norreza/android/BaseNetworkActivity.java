package com.norreza.android;

import android.os.Bundle;

import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.handler.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for screens that post through the shared RequestManager, like fragment/BaseRequestFragment:
 * replies come back on the main thread to onResult, matched by this screen's tag; an expired
 * login comes to onError, which closes the screen. Requests may be sent right after
 * super.onCreate. Parameter maps are copied, because the manager adds "source" to the map it
 * gets; keys and values must be Strings.
 */
public abstract class BaseNetworkActivity extends LoadingBaseActivity implements HttpListener {

	private RequestManager requestManager;
	private int requestTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestTag = hashCode();
		requestManager = RequestManager.getInstance(getApplicationContext());
		requestManager.registerCallback(this, requestTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestManager.unregisterCallback(this);
	}

	public void sendRequest(String url, Map<String, ?> params) {
		requestManager.postWithRequestCode(url, new HashMap(params), requestTag);
	}

	/**
	 * tag comes back as HttpResult.getRequestUrl(), loadMode as getLoadMode().
	 */
	public void sendRequest(String url, Map<String, ?> params, int requestCode, LoadMode loadMode,
			String tag) {
		requestManager.postWithLoadMode(url, new HashMap(params), requestCode, loadMode, tag,
				requestTag);
	}

	public void sendRequest(String url, Map<String, ?> params, int requestCode, int page, String tag) {
		requestManager.postPaged(url, new HashMap(params), requestCode, page, tag, requestTag);
	}

	/**
	 * files maps a form field to a local file path.
	 */
	public void sendRequest(String url, Map<String, ?> params, Map<String, ?> files, int requestCode) {
		requestManager.upload(url, new HashMap(params), new HashMap(files), requestCode, requestTag);
	}

	public void sendRequestWithFiles(String url, Map<String, ?> params, Map<String, ?> files,
			int requestCode) {
		sendRequest(url, params, files, requestCode);
	}

	public void uploadRequest(String url, Map<String, ?> params, Map<String, ?> files, int requestCode) {
		sendRequest(url, params, files, requestCode);
	}

	public void postRequest(String url, Map<String, ?> params) {
		sendRequest(url, params);
	}

	public void postRequest(String url, Map<String, ?> params, int requestCode, LoadMode loadMode,
			String tag) {
		sendRequest(url, params, requestCode, loadMode, tag);
	}

	@Override
	public void onError() {
		finish();
	}
}
