/*
 * Callback for an update url, a force flag and the update text.
 */
package com.norreza.android.broadcastreceiver;

public interface UpdateListener {
	public void onUpdate(String url, int update_force, String updateContent);
}
