/*
 * Holds one slide's image address, file id and pixel size as mutable fields set one at a time.
 * Width and height stay 0, and the strings stay null, until their setters run.
 */
package com.norreza.android.model;

/**
 * One slide of a slide view.
 */
public class AdSlideData {

	private String imageUrl; // ad_file / save_name
	private String fileId; // file_id
	private int width; // width
	private int height; // height

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
