package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for ShareSDK's PlatformDb: holds the stand-in account of one platform. exportData()
 * gives it as JSON (userID, nickname, icon, token, expiresIn), which the app sends to its server
 * (do=oauth, json_info).
 */
public class PlatformDb {

	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String exportData() {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", "standin_" + platformName);
			json.put("nickname", platformName + "用户");
			json.put("icon", "");
			json.put("token", "standin_token_" + platformName);
			json.put("expiresIn", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
