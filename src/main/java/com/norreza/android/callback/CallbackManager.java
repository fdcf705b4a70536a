package com.norreza.android.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ReloadCallbacks to tell after a login. A listener added twice is kept once.
 */
public class CallbackManager {

	private static CallbackManager instance;
	private List listeners = new ArrayList();

	public static synchronized CallbackManager getInstance() {
		if (instance == null) {
			instance = new CallbackManager();
		}
		return instance;
	}

	public void addListener(ReloadCallback callback) {
		if (callback != null && !listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public void removeListener(ReloadCallback callback) {
		listeners.remove(callback);
	}

	/**
	 * Runs on the caller's thread, over a copy, so a listener may remove itself.
	 */
	public void notifyReload() {
		List copy = new ArrayList(listeners);
		for (Object callback : copy) {
			((ReloadCallback) callback).onReload();
		}
	}
}
