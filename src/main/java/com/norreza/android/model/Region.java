/*
 * Pairs a certificate's name with the address of its picture, both plain mutable strings set one
 * at a time.
 */
package com.norreza.android.model;

/**
 * A personal certificate.
 */
public class Region {

	private String name; // cert_name
	private String picUrl; // cert_pic

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
