/*
 * Receives show, hide and visibility-change notifications, plus onRefresh4.
 */
package com.norreza.android.util;

public interface ViewStateListener {

	void onShow();

	void onHide();

	void onRefresh4();

	void onVisibilityChanged(boolean visible);
}
