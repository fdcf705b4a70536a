/*
 * Holds, for one page of a work list, how many more times each work action may be used, one int
 * per action, together with the action buttons as NamedItem entries. Each count reads 0 until set,
 * so an unset count looks the same as none left. It is Serializable, which holds for a filled
 * object because NamedItem is Serializable.
 */
package com.norreza.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The remaining uses of each work action and the action buttons of a work list page.
 */
public class RemainData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The plain bid count sits beside five numbered ones, bid_1 to bid_5, each with its own getter
	 * and setter. A caller that picks a count by number must map 1 to getWorkBid1Count, 2 to
	 * getWorkBid2Count, and so on.
	 */
	private int workBidCount; // remain.bid
	private int workBid1Count; // remain.bid_1
	private int workBid2Count; // remain.bid_2
	private int workBid3Count; // remain.bid_3
	private int workBid4Count; // remain.bid_4
	private int workBid5Count; // remain.bid_5
	private int workInCount; // remain.work_in
	/**
	 * Null until setActions runs, then kept by reference, so changes the caller makes to that list
	 * show here.
	 */
	private ArrayList<NamedItem> actions; // button

	public int getWorkBidCount() {
		return workBidCount;
	}

	public void setWorkBidCount(int workBidCount) {
		this.workBidCount = workBidCount;
	}

	public int getWorkBid1Count() {
		return workBid1Count;
	}

	public void setWorkBid1Count(int workBid1Count) {
		this.workBid1Count = workBid1Count;
	}

	public int getWorkBid2Count() {
		return workBid2Count;
	}

	public void setWorkBid2Count(int workBid2Count) {
		this.workBid2Count = workBid2Count;
	}

	public int getWorkBid3Count() {
		return workBid3Count;
	}

	public void setWorkBid3Count(int workBid3Count) {
		this.workBid3Count = workBid3Count;
	}

	public int getWorkBid4Count() {
		return workBid4Count;
	}

	public void setWorkBid4Count(int workBid4Count) {
		this.workBid4Count = workBid4Count;
	}

	public int getWorkBid5Count() {
		return workBid5Count;
	}

	public void setWorkBid5Count(int workBid5Count) {
		this.workBid5Count = workBid5Count;
	}

	public int getWorkInCount() {
		return workInCount;
	}

	public void setWorkInCount(int workInCount) {
		this.workInCount = workInCount;
	}

	public ArrayList<NamedItem> getActions() {
		return actions;
	}

	public void setActions(ArrayList<NamedItem> actions) {
		this.actions = actions;
	}
}
