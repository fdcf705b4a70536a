/*
 * Holds one work entry of a task's work list: identifiers, text, location, status codes and a like
 * count, plus its files split into two Comment lists, one for images and one for other files.
 * Every field is a mutable bean property. The class is Serializable, which also works on a filled
 * object because both lists are ArrayList and Comment is Serializable. Two accessors return fixed
 * values instead of stored state: a zero status type and a fresh, empty JSON object.
 */
package com.norreza.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A work (manuscript, bid) of a task's work list.
 */
public class ManuscriptData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workId; // work_id
	/**
	 * Holds a string, so test the no-shop case with equals("0"), not a null check or ==.
	 */
	private String shopId; // shop_id, "0" = no shop
	private String uid; // uid
	private String taskId; // task_id
	private String title; // username
	private String name; // work_title
	private String desc; // work_desc
	/**
	 * Kept as the raw string received. String order matches numeric order only when both strings
	 * have the same length, so parse before comparing two times.
	 */
	private String workTime; // work_time
	/**
	 * A string, so an amount such as "12.50" keeps its exact text. Convert with BigDecimal rather
	 * than double before doing arithmetic.
	 */
	private String quote; // quote
	private int visible; // isshow: 0 = hidden
	private int taskType; // work_status
	private int taskStatus; // task_status
	private String province; // work_province
	private String city; // work_city
	private String area; // work_area
	private String taskUsername; // task_username
	/**
	 * An int flag rather than a boolean; the like total itself is kept separately as text in
	 * count.
	 */
	private int liked; // can_dz: 0 = liking not allowed
	private String count; // dz_count
	/**
	 * Both file lists stay null until their setters run, so check for null before iterating.
	 * Images go only in pictures, and every other file goes here.
	 */
	private ArrayList<Comment> attachments; // work_file entries that are not images
	private ArrayList<Comment> pictures; // work_file images
	private String taskUid; // task_uid
	private String cycle; // cycle
	private int workCompositor; // work_compositor

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTaskUsername() {
		return taskUsername;
	}

	public void setTaskUsername(String taskUsername) {
		this.taskUsername = taskUsername;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<Comment> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<Comment> attachments) {
		this.attachments = attachments;
	}

	public ArrayList<Comment> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<Comment> pictures) {
		this.pictures = pictures;
	}

	public void setTaskUid(String taskUid) {
		this.taskUid = taskUid;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public void setWorkCompositor(int workCompositor) {
		this.workCompositor = workCompositor;
	}

	/**
	 * No reply key fills it; 0 keeps the plain text colour.
	 */
	public int getStatusType() {
		// A constant, so any caller branching on the status type always takes the zero case,
		// whatever fields are set.
		return 0;
	}

	/**
	 * The work list carries no shop object, so this is empty.
	 */
	public JSONObject getShopData() {
		// Builds a new JSONObject on every call, so two calls never return the same instance and
		// any change a caller makes to it is lost.
		return new JSONObject();
	}
}
