/*
 * Two hooks: one called when a load begins and one called when it ends.
 */
package com.norreza.android.util;

public interface LoadCallback {

	void onLoadStart();

	void onLoadEnd();
}
