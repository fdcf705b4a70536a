/*
 * Holds one task attachment as six strings: size, name, path, id, a type word and a default image
 * value. It is Serializable, so ProjectDetail's photos array of these can be serialized with it.
 * For an image attachment, deadline holds "image" and the file path is read from price.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A file attached to a task (task_detail task_file).
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author; // file_size
	private String cover; // name
	private String price; // path
	private String category; // file_id
	/**
	 * One of three words, so compare the text exactly, for example "image".equals(getDeadline()).
	 * That form also returns false, rather than throwing, when the field is null.
	 */
	private String deadline; // type: flash, image or other
	private String status; // default_image

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
