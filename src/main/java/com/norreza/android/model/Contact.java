package com.norreza.android.model;

/**
 * A credential row of a shop (do=talent view=cred weishi).
 */
public class Contact {

	private String name; // name
	private String phone; // title
	private String address; // content
	private int age; // level: 20, 30 or 40

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
