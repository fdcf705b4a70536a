/*
 * Checks for a newer app version on the IntentService worker thread. onHandleIntent builds the
 * request manager and preferences, then posts a synchronous check and parses the JSON reply. Two
 * server flags are saved to preferences. If the server version compares newer than the installed
 * one, the download URL goes to the handler, which broadcasts it together with updateContent and
 * forceUpdate read back from this service, and the update flag is stored as well.
 */
package com.norreza.android.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.ApkInstaller;
import com.norreza.android.util.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersionService extends IntentService {

	private RequestManager requestManager;
	UserPrefs settings;
	/**
	 * parseVersion fills this and forceUpdate before it sends the handler message; VersionHandler
	 * reads both when it builds the broadcast.
	 */
	String updateContent;
	int forceUpdate = 0;

	public CheckVersionService() {
		super("UpdateService");
	}

	/**
	 * Built while the service object is constructed, so it binds to that thread's looper; the
	 * broadcast is sent there, not on the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new VersionHandler(this);

	/** 请求数据 */
	private void requestVersion() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("view", "android");
		// Blocks the worker thread until the reply arrives.
		HttpResult result = requestManager.postSync(
				"m.php?do=check_version", params, 0);
		handleResponse(result);
	}
	
	/**响应请求*/
	private void handleResponse(HttpResult result) {
		// Any status other than 1 ends the check without storing anything.
		if (result.getStatus() == 1) {
			parseVersion(result.getUnCoderData());
		}
	}

	/** 解析请求到的数据 */
	private void parseVersion(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 1) {
				JSONObject data = json.getJSONObject("data");
				String version = data.getString("version");
				String url = data.getString("url");
				forceUpdate = data.getInt("force_update");
				updateContent = data.getString("update_content");
				settings.setLoagWeike(data.getString("is_wkb"));
				settings.setLoagGuzhu(data.getString("is_gzb"));
				String curVersion = ApkInstaller.getVersionName(this);
				// A positive comparison takes the update branch; zero or negative records that no
				// update is pending.
				if (ApkInstaller.compareVersions(version, curVersion) > 0) {
					Message msg = handler.obtainMessage(1, url);
					handler.sendMessage(msg);
					settings.setUpdate(true);
				} else {
					settings.setUpdate(false);
				}
			}
		} catch (Exception e) {
			// A missing key stops parsing partway, so any fields set before it, such as
			// forceUpdate, keep their new values.
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Both fields are set here because requestVersion and parseVersion use them.
		requestManager = new RequestManager(this);
		settings = UserPrefs.getInstance(this);
		requestVersion();
	}

}
