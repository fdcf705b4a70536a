/*
 * Stores countdown state in the private time_prefs file: the SMS code time, account phone and
 * password with a count, registration start, length and phone, and the withdraw time and count.
 * Each getter returns 0 or "" when nothing is stored, and each setter writes one key.
 */
package com.norreza.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SMS and withdraw countdowns that survive a restart. Start times and durations are in ms.
 */
public class TimePrefs {

	private static TimePrefs instance;
	private SharedPreferences prefs;

	private TimePrefs(Context context) {
		// The application context is kept, so the singleton never holds an Activity.
		prefs = context.getApplicationContext().getSharedPreferences("time_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two first calls cannot build two instances. The Context passed on later
	 * calls is ignored.
	 */
	public static synchronized TimePrefs getInstance(Context context) {
		if (instance == null) {
			instance = new TimePrefs(context);
		}
		return instance;
	}

	public long getCodeTime() {
		// This code_time lives in time_prefs and is separate from the key of the same name in
		// UserPrefs.
		return prefs.getLong("code_time", 0);
	}

	public void setCodeTime(long codeTime) {
		// commit() writes to disk on the calling thread, and its boolean result is dropped. Every
		// setter here works the same way.
		prefs.edit().putLong("code_time", codeTime).commit();
	}

	public int getAccTimeCount() {
		return prefs.getInt("acc_time_count", 0);
	}

	public void setAccTimeCount(int count) {
		prefs.edit().putInt("acc_time_count", count).commit();
	}

	public String getAccPhone() {
		return prefs.getString("acc_phone", "");
	}

	public void setAccPhone(String phone) {
		prefs.edit().putString("acc_phone", phone).commit();
	}

	public String getAccPwd() {
		// The stored value is returned as it was saved, or "" if it was never set.
		return prefs.getString("acc_pwd", "");
	}

	public void setAccPwd(String pwd) {
		prefs.edit().putString("acc_pwd", pwd).commit();
	}

	public long getRegisterStartTime() {
		// Stays 0 until a start time is stored. The count kept in register_time is separate and
		// defaults to 0 as well.
		return prefs.getLong("register_start_time", 0);
	}

	public void setRegisterStartTime(long time) {
		prefs.edit().putLong("register_start_time", time).commit();
	}

	public int getRegisterTime() {
		return prefs.getInt("register_time", 0);
	}

	public void setRegisterTime(int time) {
		prefs.edit().putInt("register_time", time).commit();
	}

	public String getRegisterPhone() {
		return prefs.getString("register_phone", "");
	}

	public void setRegisterPhone(String phone) {
		prefs.edit().putString("register_phone", phone).commit();
	}

	public long getWithdrawTime() {
		// A withdraw countdown holds two keys: this time and the count under withdraw_count.
		return prefs.getLong("withdraw_time", 0);
	}

	public void setWithdrawTime(long time) {
		prefs.edit().putLong("withdraw_time", time).commit();
	}

	public int getWithdrawCount() {
		return prefs.getInt("withdraw_count", 0);
	}

	public void setWithdrawCount(int count) {
		prefs.edit().putInt("withdraw_count", count).commit();
	}
}
