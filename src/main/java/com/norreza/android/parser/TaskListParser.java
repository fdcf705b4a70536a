/*
 * Turns the first count rows of a task-list "data" array into TaskItems in the same order. Each
 * key is copied into the TaskItem field shown by that field's comment, through optString or
 * optInt, so missing keys become "" or 0. The optional service array becomes ItemIcon objects, one
 * per code.
 */
package com.norreza.android.parser;

import com.norreza.android.model.ItemIcon;
import com.norreza.android.model.TaskItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the "data" array of a task list reply (do=search action=task, do=my) into TaskItems.
 * Absent keys read as "" or 0; a non-object row throws.
 */
public class TaskListParser {

	/**
	 * The caller supplies count. With a count larger than data.length(), getJSONObject throws
	 * JSONException once the index passes the end, and no partial list is returned.
	 */
	public static ArrayList<TaskItem> parse(JSONArray data, int count) throws JSONException {
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		for (int i = 0; i < count; i++) {
			JSONObject obj = data.getJSONObject(i);
			TaskItem item = new TaskItem();
			item.setTaskId(obj.optString("task_id"));
			item.setUrl(obj.optString("uid"));
			item.setUsername(obj.optString("username"));
			item.setTaskName(obj.optString("task_name"));
			item.setTaskTitle(obj.optString("task_title"));
			// optInt also converts numeric strings such as "2", and gives 0 for a missing key or
			// one that cannot be read as a number.
			item.setModelId(obj.optInt("model_id"));
			item.setPriceText(obj.optString("task_cash"));
			item.setMoneyCover(obj.optString("money_cover"));
			item.setCashStatus(obj.optString("cash_status"));
			item.setTaskStatusNames(obj.optString("task_status_names"));
			item.setTimeTitle(obj.optString("time_title"));
			item.setCount(obj.optInt("work_num"));
			item.setShare(obj.optString("share"));
			item.setMobile(obj.optString("mobile"));
			item.setState(obj.optInt("is_favor"));
			item.setDescription(obj.optString("indus_name"));
			// optJSONArray returns null when the key is missing or its value is not an array;
			// serviceIds then keeps its default of null.
			JSONArray service = obj.optJSONArray("service");
			if (service != null) {
				ItemIcon[] icons = new ItemIcon[service.length()];
				for (int j = 0; j < icons.length; j++) {
					icons[j] = new ItemIcon();
					// Each service code is stored as the icon's thumb URL. getString converts
					// numbers to text and throws on a null element.
					icons[j].setThumbUrl(service.getString(j));
				}
				item.setServiceIds(icons);
			}
			items.add(item);
		}
		return items;
	}
}
