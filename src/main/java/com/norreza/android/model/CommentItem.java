/*
 * Holds one evaluation a shop received. Score, money and task id stay as the strings received,
 * markTime is a long count of seconds, and markStatus is an int. Every field has a setter; all
 * except markStatus also have a getter.
 */
package com.norreza.android.model;

/**
 * An evaluation a shop received.
 */
public class CommentItem {

	private String score; // fen
	private String taskTitle; // task_title
	private String content; // mark_content
	private String money; // money
	/**
	 * Stored in seconds, while java.util.Date and similar APIs take milliseconds, so a value of
	 * 1500000000 becomes 1500000000000 there.
	 */
	private long markTime; // mark_time, in seconds
	private int markStatus; // mark_status
	private String taskId; // task_id

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getMarkTime() {
		return markTime;
	}

	public void setMarkTime(long markTime) {
		this.markTime = markTime;
	}

	public void setMarkStatus(int markStatus) {
		this.markStatus = markStatus;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
