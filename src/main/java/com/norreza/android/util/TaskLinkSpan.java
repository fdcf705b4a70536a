/*
 * Link span that handles taps on task links in rich text. For a URL the owner recognizes, it
 * extracts the task id and posts it with the access token to toptasktile. The post goes through a
 * new RequestManager stored on the owner, with this span as its listener. A good response is
 * parsed into a model TaskItem that opens TaskDetailActivity, and other outcomes show a data-error
 * toast. Any other URL gets the normal URLSpan handling.
 */
package com.norreza.android.util;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.norreza.android.R;
import com.norreza.android.TaskDetailActivity;
import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.TaskItem;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TaskLinkSpan extends URLSpan implements HttpListener{

	/**
	 * Set in onClick and read when the response arrives. A second tap before the first response
	 * overwrites it.
	 */
	private String taskId;
	final HtmlTextHelper owner;

	public TaskLinkSpan(HtmlTextHelper owner, String url) {
		super(url);
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		String url = getURL();
		if (owner.containsTaskLink(url)) {
			this.taskId = owner.extractTaskId(url);
			// A fresh RequestManager is created and stored on the owner on every tap.
			owner.richTextHandler = new RequestManager(owner.context);
			owner.richTextHandler.setListener(this);
			HashMap<String, String> params = new HashMap<>();
			params.put("task_id", taskId);
			params.put("access_token", UserPrefs.getInstance(owner.context).getAccessToken());
			owner.richTextHandler.post("m.php?do=toptasktile", params);
			// Reported after the post is queued. onResult or onError reports onLoadEnd.
			if(owner.listener != null){
				owner.listener.onLoadStart();
			}
		} else {
			super.onClick(widget);
		}
	}

	/**
	 * A failed request only ends the loading state and shows no toast.
	 */
	@Override
	public void onError() {
		if(owner.listener != null){
			owner.listener.onLoadEnd();
		}
	}

	@Override
	public void onResult(HttpResult httpResult) {
		if(owner.listener != null){
			owner.listener.onLoadEnd();
		}
		// Status 1 here covers the request itself. parseAndOpenTask then checks the body for its
		// own status 1.
		if (httpResult.getStatus() == 1) {
			parseAndOpenTask(httpResult.getUnCoderData());
		} else {
			ToastUtil.show(owner.context, owner.context.getString(R.string.data_error));
		}
	}

	/**
	 * Every listed key is required. A missing key or wrong type throws, the exception is
	 * swallowed, and the result is the same data-error toast as a non-1 status.
	 */
	private void parseAndOpenTask(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			if (jObj.getInt("status") == 1) {
				JSONObject data = jObj.getJSONObject("data");
				String cash_status = data.getString("cash_status");
				String time_title = data.getString("time_title");
				String task_status_names = data.getString("task_status_names");
				String share = data.getString("share");
				String username = data.getString("username");
				String mobile = data.getString("mobile");
				int work_num = data.getInt("work_num");
				String task_cash = data.getString("task_cash");
				int model_id = data.getInt("model_id");
				String task_title = data.getString("task_title");
				String money_cover = data.getString("money_cover");
				String task_name = data.getString("task_name");
				// The single-type import makes this the model package's TaskItem, not this
				// package's holder of the same name.
				TaskItem taskItem = new TaskItem();
				taskItem.setTaskId(taskId);
				taskItem.setCashStatus(cash_status);
				taskItem.setTimeTitle(time_title);
				taskItem.setTaskStatusNames(task_status_names);
				taskItem.setShare(share);
				taskItem.setUsername(username);
				taskItem.setMobile(mobile);
				taskItem.setMobile(mobile);
				taskItem.setCount(work_num);
				taskItem.setPriceText(task_cash);
				taskItem.setModelId(model_id);
				taskItem.setTaskTitle(task_title);
				taskItem.setMoneyCover(money_cover);
				taskItem.setTaskName(task_name);
				Intent i = new Intent(owner.context, TaskDetailActivity.class);
				i.putExtra("FindRequireData", taskItem);
				i.putExtra("position", 0);
				owner.context.startActivity(i);
				return;
			}
		} catch (Exception e) {
		}
		ToastUtil.show(owner.context, owner.context.getString(R.string.data_error));
	}

}
