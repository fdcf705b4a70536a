/*
 * Builds a TaskItem from the "data" object of a task response, with the task id supplied by the
 * caller. Every field is read before the item is created. A missing key or a wrong type throws
 * JSONException, which is caught, so the method returns null rather than a partly filled item.
 */
package com.norreza.android.util;

import com.norreza.android.model.TaskItem;

import org.json.JSONObject;

public class TaskJsonParser {
	public static TaskItem parseTask(JSONObject json, String taskId) {
		TaskItem item = null;
		try {
			JSONObject jsondata = json.getJSONObject("data");
			String status = jsondata.getString("cash_status");
			String time_title = jsondata.getString("time_title");
			String taskStatus = jsondata.getString("task_status_names");
			String isShare = jsondata.getString("share");

			// The "username" value is stored with setUsername.
			String free = jsondata.getString("username");
			String mobile = jsondata.getString("mobile");

			// Android's org.json getInt also accepts numeric strings such as "5", but not
			// non-numeric text.
			int work_num = jsondata.getInt("work_num");
			String task_cash = jsondata.getString("task_cash");

			int model_id = jsondata.getInt("model_id");

			String task_title = jsondata.getString("task_title");
			String money_cover = jsondata.getString("money_cover");
			String task_name = jsondata.getString("task_name");
			item = new TaskItem();

			// The id comes from the argument, not from the JSON.
			item.setTaskId(taskId);
			item.setCashStatus(status);
			item.setTimeTitle(time_title);
			item.setTaskStatusNames(taskStatus);
			item.setShare(isShare);
			item.setUsername(free);
			item.setMobile(mobile);
			item.setMobile(mobile);
			item.setCount(work_num);
			item.setPriceText(task_cash);
			item.setModelId(model_id);
			item.setTaskTitle(task_title);
			item.setMoneyCover(money_cover);
			item.setTaskName(task_name);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
