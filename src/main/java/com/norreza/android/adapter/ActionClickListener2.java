/*
 * Handles a tap on the star button of an ActionItemAdapter row. It first checks the adapter's
 * shared UserPrefs session. Then it either sends the user to login or passes the task id, url, row
 * position and account id to the adapter's OnActionListener.
 */
package com.norreza.android.adapter;

import android.content.Intent;
import android.view.View;

import com.norreza.android.LoginActivity;
import com.norreza.android.model.TaskItem;

class ActionClickListener2 implements android.view.View.OnClickListener {

    ActionClickListener2(ActionItemAdapter actionitemadapter, TaskItem item, int position) {
        adapter = actionitemadapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View view) {
    	String uid = adapter.session.getAccount();
    	// When the stored access token is empty, the tap opens LoginActivity and returns without
    	// notifying the listener.
    	if(adapter.session.getAccessToken().equals("")){
     	   Intent it = new Intent(adapter.context,LoginActivity.class);
     	   adapter.context.startActivity(it);
     	   return;
        }
        if (adapter.listener != null){
        	// State 0 is reported as true and every other state as false, so a starred item (state
        	// 1) reports false.
        	if (item.getState() == 0) {
                adapter.listener.onActionClick(true, item.getTaskId(), item.getUrl(), position, uid);
                return;
            } else {
                adapter.listener.onActionClick(false, item.getTaskId(), item.getUrl(), position, uid);
                return;
            }
        }
    }

    final ActionItemAdapter adapter;
    private final TaskItem item;
	private final int position;
}
