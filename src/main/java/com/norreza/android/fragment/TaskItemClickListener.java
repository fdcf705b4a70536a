/*
 * Opens the detail screen for a tapped task. If the task carries label type 4 and the user has no
 * access token, the login screen opens instead. The item travels under "FindRequireData" with
 * request code 100, which TaskListFragment.onActivityResult handles.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norreza.android.LoginActivity;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.model.ItemIcon;
import com.norreza.android.model.TaskItem;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskListFragment fragment;
	
	TaskItemClickListener(TaskListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TaskItem menuItem = (TaskItem) ((Adapter) parent.getAdapter()).getItem(position);
		if (menuItem != null) {
			ItemIcon[] iconLabels = menuItem.getServiceIds();
			if (iconLabels != null && iconLabels.length > 0) {
				// Each icon's thumb URL field is parsed as an integer label type; the loop stops
				// at the first type 4.
				for (int i = 0; i < iconLabels.length; i++) {
					// 如果抽取信息有私密标 则去登录
					int labType = Integer.valueOf(
							iconLabels[i].getThumbUrl()).intValue();
					if (labType == 4) {
						if(fragment.userInfo.getAccessToken().equals("")){
							fragment.startActivity(new Intent(
									fragment.getActivity(),
									LoginActivity.class));
							return;
						}
						break;
					}
				}
			}
			Intent intent = new Intent(fragment.getActivity(),
					TaskDetailActivity.class);
			intent.putExtra("FindRequireData", menuItem);
			// Sent as the list position minus two. TaskListFragment passes the "position" it gets
			// back to adapter.replaceItem.
			intent.putExtra("position", position - 2);
			fragment.startActivityForResult(intent, 100);
		}
	}
}
