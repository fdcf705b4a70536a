/*
 * Holds one task as plain fields with a getter and setter for each. TaskListParser fills it from a
 * JSON row: text keys are read with optString and number keys with optInt, so a key the row lacks
 * becomes "" or 0 rather than null. Only serviceIds may be left null, when the row has no service
 * array. Being Serializable, a filled TaskItem can be passed whole, and the service icons go with
 * it.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A task, as a list row (TaskListParser) or as the task tile (TaskJsonParser). Comments name the
 * JSON key of each field.
 */
public class TaskItem implements Serializable {

	/**
	 * Fixed stream version for Java serialization; the ItemIcon array is serialized along with the
	 * task.
	 */
	private static final long serialVersionUID = 1L;

	private String taskId; // task_id
	private String cashStatus; // cash_status
	private String taskStatusNames; // task_status_names
	private String timeTitle; // time_title
	private String share; // share
	private String username; // username
	private String mobile; // mobile
	/**
	 * Filled from work_num, so it counts works, not list rows.
	 */
	private int count; // work_num
	private String priceText; // task_cash
	private int modelId; // model_id
	private String taskTitle; // task_title
	private String moneyCover; // money_cover
	private String taskName; // task_name
	/**
	 * Holds the publisher uid as TaskListParser fills it, not a web address.
	 */
	private String url; // uid (publisher)
	/**
	 * Any value other than 1, including the 0 given for a missing is_favor key, means not in the
	 * favourites.
	 */
	private int state; // is_favor: 1 = in the favourites
	private String description; // indus_name
	/**
	 * Null when the row has no service array, and an empty array when that array is empty; each
	 * ItemIcon keeps one service code in its thumb URL field.
	 */
	private ItemIcon[] serviceIds; // service: value-added service codes

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getCashStatus() {
		return cashStatus;
	}

	public void setCashStatus(String cashStatus) {
		this.cashStatus = cashStatus;
	}

	public String getTaskStatusNames() {
		return taskStatusNames;
	}

	public void setTaskStatusNames(String taskStatusNames) {
		this.taskStatusNames = taskStatusNames;
	}

	public String getTimeTitle() {
		return timeTitle;
	}

	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPriceText() {
		return priceText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getMoneyCover() {
		return moneyCover;
	}

	public void setMoneyCover(String moneyCover) {
		this.moneyCover = moneyCover;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show in this item.
	 */
	public ItemIcon[] getServiceIds() {
		return serviceIds;
	}

	public void setServiceIds(ItemIcon[] serviceIds) {
		this.serviceIds = serviceIds;
	}
}
