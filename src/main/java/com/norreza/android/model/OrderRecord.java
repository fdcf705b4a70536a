package com.norreza.android.model;

/**
 * A record of the finance list.
 */
public class OrderRecord {

	private long time; // fina_time, in seconds
	private String status; // task_id, "0" = none
	private String subStatus; // task_title
	private String remark; // desc
	private String payItemName; // payitem_name
	private String in; // in
	private String out; // out

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubStatus() {
		return subStatus;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPayItemName() {
		return payItemName;
	}

	public void setPayItemName(String payItemName) {
		this.payItemName = payItemName;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public void setOut(String out) {
		this.out = out;
	}

	/**
	 * The amount: "+in" when in is above zero (not "", "0" or "0.00"), else "-out".
	 */
	public String getTitle() {
		if (in != null && !in.matches("[0.]*")) {
			return "+" + in;
		}
		return "-" + out;
	}
}
