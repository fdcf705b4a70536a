package com.norreza.android.model;

/**
 * A downloadable app from the version check (check_version): the address of its apk.
 */
public class AppVersion {

	private String url = "";

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getDownloadUrl() {
		return url;
	}
}
