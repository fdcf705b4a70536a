/*
 * Holds the conditions of one task as nine values with plain getters and setters. Six are int
 * codes that read 0 until set; the ids and location names stay as text. Being Serializable, it can
 * travel inside a serialized task.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * The "condition" block of a task (task_detail condition).
 */
public class UserProfile implements Serializable {

	/**
	 * Fixed stream version for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private int aftermarket; // aftermarket_status
	private int carryOut; // carry_out_status
	private int original; // original_status
	private String cityId; // w_city_id
	private String provinceId; // w_province_id
	/**
	 * An int code that decides how province and district apply; its values are not checked here.
	 */
	private int locationMode; // w_province_status
	private String province; // w_province_res
	private String district; // w_city_res
	/**
	 * A required level code, kept as given and 0 until set.
	 */
	private int level; // w_level

	public int getAftermarket() {
		return aftermarket;
	}

	public void setAftermarket(int aftermarket) {
		this.aftermarket = aftermarket;
	}

	public int getCarryOut() {
		return carryOut;
	}

	public void setCarryOut(int carryOut) {
		this.carryOut = carryOut;
	}

	public int getOriginal() {
		return original;
	}

	public void setOriginal(int original) {
		this.original = original;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public int getLocationMode() {
		return locationMode;
	}

	public void setLocationMode(int locationMode) {
		this.locationMode = locationMode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
