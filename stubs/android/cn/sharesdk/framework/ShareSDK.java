package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK: no SDK is set up; a platform is looked up by name only.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
