package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for Tencent MTA's StatService: no statistics are sent; every call does nothing.
 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}

	public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
	}

	public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
	}
}
