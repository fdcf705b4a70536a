package com.norreza.android.callback;

/**
 * Told by CallbackManager when the login state changed and the view must be rebuilt.
 */
public interface ReloadCallback {

	public void onReload();
}
