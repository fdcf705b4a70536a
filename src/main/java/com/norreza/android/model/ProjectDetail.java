/*
 * Holds a task copied out of the task detail reply so it can be edited. Ids, title, description,
 * industry ids, cash, counts, contact details, duration and paid-item choice are all kept as
 * strings, beside an array of attached files (Product) and an array of prize rows (Photo). Every
 * field is a plain mutable property; date has a setter only. It is Serializable, which works on a
 * filled object because Product and Photo are Serializable too.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A task copied from view=task_detail for editing.
 */
public class ProjectDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // task_id
	private String subtitle; // model_id
	private String workCount; // work_count
	private String price; // task_title
	private String contact; // task_desc
	private String author; // indus_id
	private String publisher; // indus_pid
	private String isbn; // indus_gid
	/**
	 * Kept as text, so parse before comparing amounts: as strings, "100" sorts before "20".
	 */
	private String taskCash; // task_cash
	private String cashCoverage; // task_cash_coverage
	private String taskType; // task_type
	private String rewardNum; // bid_count: number of winners
	private String date; // notice_count
	/**
	 * The phone number and qq stay strings, so leading zeros and a plus sign survive unchanged.
	 */
	private String phone; // mobile
	private String qq; // qq
	private String taskDay; // task_day
	private String payItemCash; // att_cash
	private String itemCode; // pay_item
	/**
	 * Both arrays are stored and returned by reference, and each stays null until set, so check
	 * for null before iterating.
	 */
	private Product[] photos; // task_file
	private Photo[] prizes; // prize_arr

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getWorkCount() {
		return workCount;
	}

	public void setWorkCount(String workCount) {
		this.workCount = workCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getTaskCash() {
		return taskCash;
	}

	public void setTaskCash(String taskCash) {
		this.taskCash = taskCash;
	}

	public String getCashCoverage() {
		return cashCoverage;
	}

	public void setCashCoverage(String cashCoverage) {
		this.cashCoverage = cashCoverage;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(String rewardNum) {
		this.rewardNum = rewardNum;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTaskDay() {
		return taskDay;
	}

	public void setTaskDay(String taskDay) {
		this.taskDay = taskDay;
	}

	public String getPayItemCash() {
		return payItemCash;
	}

	public void setPayItemCash(String payItemCash) {
		this.payItemCash = payItemCash;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public Product[] getPhotos() {
		return photos;
	}

	public void setPhotos(Product[] photos) {
		this.photos = photos;
	}

	public Photo[] getPrizes() {
		return prizes;
	}

	public void setPrizes(Photo[] prizes) {
		this.prizes = prizes;
	}
}
