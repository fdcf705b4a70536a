/*
 * Holds three badge counts with plain getters and setters; all read 0 until set. ShopInfo keeps
 * one of these as its level.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * The credit badges of a shop.
 */
public class ShopLevel implements Serializable {

	/**
	 * Fixed stream version, so a ShopLevel can be serialized as part of a ShopInfo.
	 */
	private static final long serialVersionUID = 1L;

	private int zuanshi; // zuanshi
	private int huangguan; // huangguan
	private int wanguan; // wanguan

	public int getZuanshi() {
		return zuanshi;
	}

	public void setZuanshi(int zuanshi) {
		this.zuanshi = zuanshi;
	}

	public int getHuangguan() {
		return huangguan;
	}

	public void setHuangguan(int huangguan) {
		this.huangguan = huangguan;
	}

	public int getWanguan() {
		return wanguan;
	}

	public void setWanguan(int wanguan) {
		this.wanguan = wanguan;
	}
}
