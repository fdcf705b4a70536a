package com.norreza.android.model;

/**
 * A rating tab: its name (token) and its total (userName).
 */
public class AuthInfo {

	private String token; // name
	private String userName; // total

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
