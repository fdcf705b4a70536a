package com.tencent.stat;

/**
 * Stand-in for Tencent MTA's StatConfig: settings are ignored.
 */
public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}
}
