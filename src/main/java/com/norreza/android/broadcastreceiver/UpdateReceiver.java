/*
 * Relays an "updata" broadcast to a registered UpdateListener, passing the download url, force
 * flag and update text from the intent extras.
 */
package com.norreza.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver {

	private UpdateListener listener;
	private String updateAction = "updata";

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!(action.equals(updateAction))) {
			return;
		}
		if (listener != null) {
			// force_update falls back to 0 when the extra is missing; without a listener the
			// broadcast is ignored.
			listener.onUpdate(intent.getStringExtra("url"),
					intent.getIntExtra("force_update", 0),
					intent.getStringExtra("updataContent"));
		}
	}
}
