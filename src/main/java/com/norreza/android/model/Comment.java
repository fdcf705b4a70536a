package com.norreza.android.model;

import java.io.Serializable;

/**
 * A file attached to a work or a task.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname; // name
	private String avatar; // path / pic
	private int level; // 1 image, 2 audio, 3 other; 0 unset

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
