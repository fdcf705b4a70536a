/*
 * Turns JPush custom messages into a status-bar notification that opens MyMailboxActivity.
 * onReceive filters on the message-received action and sets nm, notifyIfLoggedIn drops the message
 * unless a non-empty user id is stored, and showNotification builds the notification and posts it
 * through that nm, so onReceive has to run before it.
 */
package com.norreza.android.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norreza.android.MyMailboxActivity;
import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.manager.UserPrefs;

public class PushReceiver extends BroadcastReceiver{
	
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
			notifyIfLoggedIn (context, bundle);
		} 
	}

	private void notifyIfLoggedIn(Context context, Bundle bundle) {
		String messageStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		if (!UserPrefs.getInstance(context).getUserId().equals("")) {
			// The fixed id 1 means each new message replaces the one already shown instead of
			// stacking.
			showNotification(context, messageStr, 1);
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String content, int id) {
		Intent intent = new Intent(context, MyMailboxActivity.class);
		WKApplication.isDebug = true;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
		// and refreshes its extras.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification();  
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.icon = R.drawable.ic_notice;
		n.tickerText = content;
		n.defaults = Notification.DEFAULT_SOUND;
		n.setLatestEventInfo(context, WKApplication.getInstance().getString(R.string.app_name) , content, pi);
		nm.notify(id, n);
	}
	

}
