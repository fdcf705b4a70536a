/*
 * Thin static wrappers over the statistics service: page resume and pause calls plus key-value
 * events. trackPageView reports a "tableview" event whose "page" property is the view name.
 * beginEvent and endEvent pair by eventId to mark a timed event.
 */
package com.norreza.android.util;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

public class StatHelper {

	public static void onResume(Context context) {
		StatService.onResume(context);
	}

	public static void trackPageView(Context context, String viewName) {
		Properties prop = new Properties();
		prop.put("page", viewName);
		StatService.trackCustomKVEvent(context, "tableview", prop);
	}

	public static void beginEvent(Context context, String eventId,
			Properties prop) {
		StatService.trackCustomBeginKVEvent(context, eventId, prop);
	}

	public static void onPause(Context context) {
		StatService.onPause(context);
	}

	public static void endEvent(Context context, String eventId,
			Properties prop) {
		StatService.trackCustomEndKVEvent(context, eventId, prop);
	}

	public static void trackEvent(Context context, String eventId,
			Properties prop) {
		StatService.trackCustomKVEvent(context, eventId, prop);
	}

}
