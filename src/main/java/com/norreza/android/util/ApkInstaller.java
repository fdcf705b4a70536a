package com.norreza.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norreza.android.R;

import java.io.File;

public class ApkInstaller {

	/**
	 * The channel written into the APK, or "official" when there is none.
	 */
	public static String getChannel(Context context) {
		return ChannelUtil.getChannel(context, "official");
	}

	/**
	 * versionName, e.g. "2.1"; the update checks compare it part by part. "0" when unreadable.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/** 按点分隔的各段数字依次比较版本号: "2.10" is newer than "2.9". */
	public static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * The app name: the update's file name and notification title.
	 */
	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	/**
	 * Opens the system installer on the downloaded APK; callable from a service.
	 */
	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installApk(Context context, File apk) {
		install(context, apk);
	}

	/**
	 * Opens the installed app named by its package (HomeLinkCallback's "url") at its launcher screen.
	 */
	public static void openLink(Context context, String url) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(url);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
