/*
 * Holds one case category as a pair of strings, its name in account and its id in password. It is
 * Serializable, so it can be passed whole through Java serialization.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A case category.
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account; // cate_name
	private String password; // cate_id

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
