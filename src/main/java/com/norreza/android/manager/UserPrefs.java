/*
 * Wraps the private user_prefs file in a singleton of typed getters and setters, each setter
 * committing one key at once. Several name pairs share a key (uid, username, balance, pic, phone,
 * province, city, auth_email, auth_mobile), so writing through one name changes what the other
 * returns. resetUser removes LOGIN_KEYS in one commit, and every other key outlives logout.
 */
package com.norreza.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, as the login reply gave it (keys are the reply's keys), plus a few local
 * flags. String getters return "" for a missing value. An empty access token means logged out.
 */
public class UserPrefs {

	private static UserPrefs instance;
	private SharedPreferences prefs;

	/**
	 * What resetUser drops: everything the login reply filled. The account and remembered
	 * password stay so the login form can be filled again, as do the push filter, the guide flag
	 * and the countdowns.
	 */
	private static final String[] LOGIN_KEYS = {"access_token", "uid", "email", "phone", "qq",
			"balance", "pic", "g_pic", "w_pic", "isvip", "vip_id", "vipname", "auth_realname",
			"auth_email", "auth_mobile", "auth_bank", "is_company", "is_security_code", "shop_id",
			"realname", "bank_account", "bank_id", "province", "city", "area", "province_id",
			"city_id", "area_id", "address", "alipay_img", "alipay_title", "alipay_desc",
			"cash_cove_arr", "reg_time", "login_time", "service_name", "work_hide_privilege"};

	private UserPrefs(Context context) {
		// The application context is kept, so the singleton never holds an Activity.
		prefs = context.getApplicationContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two first calls cannot build two instances. The Context passed on later
	 * calls is ignored.
	 */
	public static synchronized UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
		return instance;
	}

	/** Logout: clears the login-derived keys. */
	public void resetUser() {
		// All removals share one editor, so logout is a single write. Removing a key that was
		// never stored does nothing.
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : LOGIN_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}

	/** True until the guide has been shown once. */
	public boolean isLoading() {
		// The default is true, so a fresh install, or one whose data was cleared, reads true until
		// setLoading(false).
		return prefs.getBoolean("loading", true);
	}

	public void setLoading(boolean loading) {
		prefs.edit().putBoolean("loading", loading).commit();
	}

	public String getAccessToken() {
		// access_token is in LOGIN_KEYS, so after resetUser this returns "".
		return prefs.getString("access_token", "");
	}

	public void setAccessToken(String accessToken) {
		prefs.edit().putString("access_token", accessToken).commit();
	}

	public String getUserId() {
		return prefs.getString("uid", "");
	}

	public void setUserId(String userId) {
		prefs.edit().putString("uid", userId).commit();
	}

	public String getAccount() {
		// username is not in LOGIN_KEYS and survives logout. getUsername reads the same key.
		return prefs.getString("username", "");
	}

	public void setAccount(String account) {
		prefs.edit().putString("username", account).commit();
	}

	public String getPassword() {
		// password is not in LOGIN_KEYS, so resetUser leaves it in place.
		return prefs.getString("password", "");
	}

	public void setPassword(String password) {
		prefs.edit().putString("password", password).commit();
	}

	public String getEmail() {
		return prefs.getString("email", "");
	}

	public void setEmail(String email) {
		prefs.edit().putString("email", email).commit();
	}

	public String getPhone() {
		return prefs.getString("phone", "");
	}

	public void setPhone(String phone) {
		prefs.edit().putString("phone", phone).commit();
	}

	public String getQq() {
		return prefs.getString("qq", "");
	}

	public void setQq(String qq) {
		prefs.edit().putString("qq", qq).commit();
	}

	public String getBalance() {
		return prefs.getString("balance", "");
	}

	public void setBalance(String balance) {
		prefs.edit().putString("balance", balance).commit();
	}

	public String getUserIcon() {
		return prefs.getString("pic", "");
	}

	public void setUserIcon(String userIcon) {
		prefs.edit().putString("pic", userIcon).commit();
	}

	/**
	 * g_pic and w_pic are written here but read by no method of this class. resetUser clears both.
	 */
	public void setGPic(String gPic) {
		prefs.edit().putString("g_pic", gPic).commit();
	}

	public void setWPic(String wPic) {
		prefs.edit().putString("w_pic", wPic).commit();
	}

	/**
	 * isvip is stored as an int, default 0.
	 */
	public int getVip() {
		return prefs.getInt("isvip", 0);
	}

	public void setVip(int vip) {
		prefs.edit().putInt("isvip", vip).commit();
	}

	public String getVipId() {
		return prefs.getString("vip_id", "");
	}

	public void setVipId(String vipId) {
		prefs.edit().putString("vip_id", vipId).commit();
	}

	public String getVipName() {
		return prefs.getString("vipname", "");
	}

	public void setVipName(String vipName) {
		prefs.edit().putString("vipname", vipName).commit();
	}

	public int getAuthRealname() {
		return prefs.getInt("auth_realname", 0);
	}

	public void setAuthRealname(int authRealname) {
		prefs.edit().putInt("auth_realname", authRealname).commit();
	}

	/**
	 * auth_email is read back through getEmailVerified.
	 */
	public void setAuthEmail(int authEmail) {
		prefs.edit().putInt("auth_email", authEmail).commit();
	}

	public int getAuthMobile() {
		return prefs.getInt("auth_mobile", 0);
	}

	public void setAuthMobile(int authMobile) {
		prefs.edit().putInt("auth_mobile", authMobile).commit();
	}

	public int getAuthBank() {
		return prefs.getInt("auth_bank", 0);
	}

	public void setAuthBank(int authBank) {
		prefs.edit().putInt("auth_bank", authBank).commit();
	}

	public int getIsCompany() {
		return prefs.getInt("is_company", 0);
	}

	public void setIsCompany(int isCompany) {
		prefs.edit().putInt("is_company", isCompany).commit();
	}

	/**
	 * is_security_code is kept as a String, while the auth_* flags are ints.
	 */
	public String getSecurityCode() {
		return prefs.getString("is_security_code", "");
	}

	public void setSecurityCode(String securityCode) {
		prefs.edit().putString("is_security_code", securityCode).commit();
	}

	public String getShopId() {
		return prefs.getString("shop_id", "");
	}

	public void setShopId(String shopId) {
		prefs.edit().putString("shop_id", shopId).commit();
	}

	/**
	 * Reads the realname key, which resetUser clears.
	 */
	public String getUnkeyedValue() {
		return prefs.getString("realname", "");
	}

	public void setUnkeyedValue(String unkeyedValue) {
		prefs.edit().putString("realname", unkeyedValue).commit();
	}

	public String getBankAccount() {
		return prefs.getString("bank_account", "");
	}

	public void setBankAccount(String bankAccount) {
		prefs.edit().putString("bank_account", bankAccount).commit();
	}

	public String getBankId() {
		return prefs.getString("bank_id", "");
	}

	public void setBankId(String bankId) {
		prefs.edit().putString("bank_id", bankId).commit();
	}

	public String getProvince() {
		return prefs.getString("province", "");
	}

	public void setProvince(String province) {
		prefs.edit().putString("province", province).commit();
	}

	public String getCity() {
		return prefs.getString("city", "");
	}

	public void setCity(String city) {
		prefs.edit().putString("city", city).commit();
	}

	public String getArea() {
		return prefs.getString("area", "");
	}

	public void setArea(String area) {
		prefs.edit().putString("area", area).commit();
	}

	public String getProvinceId() {
		return prefs.getString("province_id", "");
	}

	public void setProvinceId(String provinceId) {
		prefs.edit().putString("province_id", provinceId).commit();
	}

	public String getCityId() {
		return prefs.getString("city_id", "");
	}

	public void setCityId(String cityId) {
		prefs.edit().putString("city_id", cityId).commit();
	}

	/**
	 * area_id is written here but read by no method of this class. It is in LOGIN_KEYS.
	 */
	public void setAreaId(String areaId) {
		prefs.edit().putString("area_id", areaId).commit();
	}

	public String getAddress() {
		return prefs.getString("address", "");
	}

	public void setAddress(String address) {
		prefs.edit().putString("address", address).commit();
	}

	public String getAlipayImg() {
		return prefs.getString("alipay_img", "");
	}

	public void setAlipayImg(String alipayImg) {
		prefs.edit().putString("alipay_img", alipayImg).commit();
	}

	public String getAlipayTitle() {
		return prefs.getString("alipay_title", "");
	}

	public void setAlipayTitle(String alipayTitle) {
		prefs.edit().putString("alipay_title", alipayTitle).commit();
	}

	/**
	 * alipay_desc is write-only in this class and is cleared by resetUser.
	 */
	public void setAlipayDesc(String alipayDesc) {
		prefs.edit().putString("alipay_desc", alipayDesc).commit();
	}

	public String getCashCoveArr() {
		return prefs.getString("cash_cove_arr", "");
	}

	public void setCashCoveArr(String cashCoveArr) {
		prefs.edit().putString("cash_cove_arr", cashCoveArr).commit();
	}

	/**
	 * reg_time is a long, default 0.
	 */
	public long getRegisterTime() {
		return prefs.getLong("reg_time", 0);
	}

	public void setRegisterTime(long registerTime) {
		prefs.edit().putLong("reg_time", registerTime).commit();
	}

	/**
	 * login_time is write-only in this class.
	 */
	public void setLoginTime(long loginTime) {
		prefs.edit().putLong("login_time", loginTime).commit();
	}

	/**
	 * The default of -1 tells "never set" apart from any stored value. push_set is not in
	 * LOGIN_KEYS, so it survives logout.
	 */
	public int getPushSet() {
		return prefs.getInt("push_set", -1);
	}

	public void setPushSet(int pushSet) {
		prefs.edit().putInt("push_set", pushSet).commit();
	}

	/**
	 * This code_time in user_prefs is separate from the one in TimePrefs, and logout does not
	 * clear it.
	 */
	public long getCodeTime() {
		return prefs.getLong("code_time", 0);
	}

	public void setCodeTime(long codeTime) {
		prefs.edit().putLong("code_time", codeTime).commit();
	}

	/**
	 * time_count is not in LOGIN_KEYS and survives logout.
	 */
	public int getTimeCount() {
		return prefs.getInt("time_count", 0);
	}

	public void setTimeCount(int timeCount) {
		prefs.edit().putInt("time_count", timeCount).commit();
	}

	/**
	 * set_account is not in LOGIN_KEYS and survives logout.
	 */
	public String getSetAccount() {
		return prefs.getString("set_account", "");
	}

	public void setSetAccount(String setAccount) {
		prefs.edit().putString("set_account", setAccount).commit();
	}

	/**
	 * Returns the alipay_title value, the same as getAlipayTitle.
	 */
	public String getServiceName() {
		return prefs.getString("alipay_title", "");
	}

	/**
	 * work_hide_privilege has no setter in this class. The value defaults to 0 and is cleared by
	 * resetUser.
	 */
	public int getWorkHidePrivilege() {
		return prefs.getInt("work_hide_privilege", 0);
	}

	/**
	 * The update flag is not in LOGIN_KEYS and is never read in this class.
	 */
	public void setUpdate(boolean update) {
		prefs.edit().putBoolean("update", update).commit();
	}

	/**
	 * is_wkb and is_gzb are write-only here and survive logout.
	 */
	public void setLoagWeike(String loagWeike) {
		prefs.edit().putString("is_wkb", loagWeike).commit();
	}

	public void setLoagGuzhu(String loagGuzhu) {
		prefs.edit().putString("is_gzb", loagGuzhu).commit();
	}

	/**
	 * Same uid key as getUserId.
	 */
	public String getUid() {
		return prefs.getString("uid", "");
	}

	/**
	 * Same username key as getAccount.
	 */
	public String getUsername() {
		return prefs.getString("username", "");
	}

	/**
	 * Same balance key as getBalance and setBalance.
	 */
	public String getUserBalance() {
		return prefs.getString("balance", "");
	}

	public void setUserBalance(String value) {
		prefs.edit().putString("balance", value).commit();
	}

	/**
	 * Same pic key as getUserIcon and setUserIcon.
	 */
	public String getAvatarUrl() {
		return prefs.getString("pic", "");
	}

	public void setAvatarUrl(String value) {
		prefs.edit().putString("pic", value).commit();
	}

	/**
	 * Same province key as getProvince.
	 */
	public String getProvinceName() {
		return prefs.getString("province", "");
	}

	/**
	 * Same city key as getCity.
	 */
	public String getCityName() {
		return prefs.getString("city", "");
	}

	/**
	 * Same phone key as getPhone and setPhone.
	 */
	public String getMobile() {
		return prefs.getString("phone", "");
	}

	public void setMobile(String value) {
		prefs.edit().putString("phone", value).commit();
	}

	/**
	 * Reads auth_email, which setAuthEmail writes.
	 */
	public int getEmailVerified() {
		return prefs.getInt("auth_email", 0);
	}

	/**
	 * Same auth_mobile key as getAuthMobile.
	 */
	public int getPhoneVerified() {
		return prefs.getInt("auth_mobile", 0);
	}
}
