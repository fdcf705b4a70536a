package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocation: a place given by province, city and district, each
 * null until set.
 */
public class BDLocation {

	private String province;
	private String city;
	private String district;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
