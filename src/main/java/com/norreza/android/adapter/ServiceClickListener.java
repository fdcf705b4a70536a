/*
 * Handles a tap on a task row's button. With an empty access token it opens LoginActivity;
 * otherwise it calls the adapter's ServiceActionListener, if one is set. The flag is true when the
 * task's state is 0 and false otherwise. The task's url is sent as proId, the bound position as
 * position, and the session account as taskName.
 */
package com.norreza.android.adapter;

import android.content.Intent;
import android.view.View;

import com.norreza.android.LoginActivity;
import com.norreza.android.model.TaskItem;

class ServiceClickListener implements android.view.View.OnClickListener {
	final ServiceListAdapter adapter;
	private final int position;
	private final TaskItem item;

	ServiceClickListener(ServiceListAdapter adapter, TaskItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public void onClick(View view) {
		String account = adapter.session.getAccount();

		if (adapter.session.getAccessToken().equals("")) {

			Intent intent = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);

		} else {

			if (adapter.listener != null) {
				if (0 == item.getState()) {
					adapter.listener.onServiceAction(true, item.getTaskId(),
							item.getUrl(),position,
							account);
				} else {
					adapter.listener.onServiceAction(false, item.getTaskId(),
							item.getUrl(),position,
							account);
				}
			}

		}

	}
}
