/*
 * Finds the distribution channel by checking three places in turn. First a static value, then a
 * preferences copy saved under the current version code, and then the name of a META-INF entry in
 * the installed APK that starts with cztchannel. A value found in the APK is saved with the
 * version code, so later launches skip the zip scan. After an upgrade the version mismatch forces
 * a new scan. The caller's default is returned only when all three are empty.
 */
package com.norreza.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

	private static String cachedChannel;

	/**
	 * Returns empty when the version code cannot be read, was never stored, or differs from the
	 * stored one.
	 */
	private static String readCachedChannel(Context mContext) {

		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		int currentVersion = getVersionCode(mContext);
		if (currentVersion == -1) {
			return "";
		}
		int channelVersion = mPreferences.getInt("cztchannel_version", -1);

		if (channelVersion == -1) {
			return "";
		}
		if (currentVersion != channelVersion) {
			return "";
		}
		return mPreferences.getString("cztchannel", "");
	}

	public static String getChannel(Context mContext, String defaultChannel) {

		if (!TextUtils.isEmpty(cachedChannel)) {
			return cachedChannel;
		}
		cachedChannel = readCachedChannel(mContext);
		if (!TextUtils.isEmpty(cachedChannel)) {
			return cachedChannel;
		}

		String activityName = "cztchannel";
		cachedChannel = readChannelFromApk(mContext, activityName);

		if (!TextUtils.isEmpty(cachedChannel)) {
			saveChannel(mContext, cachedChannel);
			return cachedChannel;
		}
		return defaultChannel;
	}

	private static int getVersionCode(Context mContext) {

		int versionCode = -1;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Scans the APK entries for the first name starting with META-INF/ followed by the prefix.
	 */
	private static String readChannelFromApk(Context mContext, String prefix) {

		String sourceDir = mContext.getApplicationInfo().sourceDir;
		String keyWord = "META-INF/" + prefix;
		String resultStr = "";
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(keyWord)) {
					resultStr = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Keeps everything after the first underscore. Example: META-INF/cztchannel_abc_1 gives
		// abc_1. A name without an underscore, or no match at all, gives an empty string.
		String[] split = resultStr.split("_");
		if (split != null && split.length >= 2) {
			return resultStr.substring(split[0].length() + 1);
		}
		return "";
	}

	/**
	 * Storing the version code ties the saved channel to this build. commit writes synchronously.
	 */
	private static void saveChannel(Context context, String channel) {
		SharedPreferences prefrences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefrences.edit();
		editor.putString("cztchannel", channel);
		editor.putInt("cztchannel_version", getVersionCode(context));
		editor.commit();
	}
}
