package com.norreza.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.android.R;

/**
 * Environment settings chosen at start-up: server root URL, debug and online flags, and the uc key
 * that Crypto derives its key from.
 */
public class ModelPrefs {

	private static ModelPrefs instance;
	private Context context;
	private SharedPreferences prefs;

	private ModelPrefs(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("model_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized ModelPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ModelPrefs(context);
		}
		return instance;
	}

	/**
	 * Ends with "/": callers append "m.php?do=...". Until set, the online root URL.
	 */
	public String getRootUrl() {
		return prefs.getString("root_url", context.getString(R.string.root_url_online));
	}

	public void setRootUrl(String rootUrl) {
		prefs.edit().putString("root_url", rootUrl).commit();
	}

	public boolean isDebug() {
		return prefs.getBoolean("debug", false);
	}

	public void setDebug(boolean debug) {
		prefs.edit().putBoolean("debug", debug).commit();
	}

	public boolean isOnline() {
		return prefs.getBoolean("online", true);
	}

	public void setOnline(boolean online) {
		prefs.edit().putBoolean("online", online).commit();
	}

	public String getUckey() {
		return prefs.getString("uckey", "");
	}

	public void setUckey(String uckey) {
		prefs.edit().putString("uckey", uckey).commit();
	}
}
