/*
 * Holds one site message: ids and user names as strings, the send time as a string of seconds, the
 * source kind in type, and two int status flags. msgPid, toUid, msgStatus and viewStatus have
 * setters only. The object is Serializable, so it can be passed intact.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A site message.
 */
public class MailMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgId; // msg_id
	private String msgPid; // msg_pid
	private String uid; // uid
	private String username; // username
	private String toUid; // to_uid
	private String toUsername; // to_username
	private String title; // title
	/**
	 * Kept as text, so a reader must parse it, and a non-numeric value throws
	 * NumberFormatException. For example, Long.parseLong("1500000000") * 1000 gives the
	 * milliseconds that Java date APIs take.
	 */
	private String time; // on_time, in seconds
	private String content; // msg_content
	private String type; // source: accept, system, top, ...
	private int msgStatus; // msg_status
	/**
	 * Defaults to 0 until set, which is the unread value, so a message built without setViewStatus
	 * counts as unread.
	 */
	private int viewStatus; // view_status: 0 = unread

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgPid(String msgPid) {
		this.msgPid = msgPid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public String getToUsername() {
		return toUsername;
	}

	public void setToUsername(String toUsername) {
		this.toUsername = toUsername;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setViewStatus(int viewStatus) {
		this.viewStatus = viewStatus;
	}
}
