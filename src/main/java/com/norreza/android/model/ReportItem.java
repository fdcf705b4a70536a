/*
 * Holds one worker waiting to be evaluated: a display name, a user id, a work id and an int mark
 * status that reads 0 until set. The user id, stored in type, has a setter only, and the class is
 * Serializable so it can be passed whole.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A worker to evaluate (work_zb_user_list user_list).
 */
public class ReportItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // username
	private String type; // uid
	private String remark; // work_id
	private int count; // mark_status

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
