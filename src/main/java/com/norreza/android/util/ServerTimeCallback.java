/*
 * Delivers a fetched server time as a long, or signals failure.
 */
package com.norreza.android.util;

public interface ServerTimeCallback {
	void onTimeReceived(long time_ms);

	void onFailure();
}
