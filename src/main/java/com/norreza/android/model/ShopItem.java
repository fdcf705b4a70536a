/*
 * Holds one comment as six values with plain getters and setters. The images list can hold further
 * ShopItem objects, the replies, which can nest in the same way to any depth.
 */
package com.norreza.android.model;

import java.util.ArrayList;

/**
 * A comment or a reply.
 */
public class ShopItem {

	private String title; // comment_id
	private String subtitle; // username
	private String price; // p_username
	private String content; // content
	private String status; // on_time
	/**
	 * Raw list with no element type; null until set, so readers check for null before walking the
	 * replies.
	 */
	private ArrayList images; // son: the replies, ShopItem too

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList getImages() {
		return images;
	}

	public void setImages(ArrayList images) {
		this.images = images;
	}
}
