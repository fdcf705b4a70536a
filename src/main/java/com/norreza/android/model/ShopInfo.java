/*
 * Holds one shop or talent record, filled field by field through setters and read back through
 * getters. Three methods derive values instead of returning a field: getScore and getBadgeType
 * parse the text fields haoping and userType into numbers and fall back to 0, and getSkillText
 * joins the codes of the skill entries. getShopStatus and getAddressCertStatus return fixed values
 * whatever the fields hold. The nested ShopLevel and the skill list are held by reference, so they
 * travel with the record when it is serialized.
 */
package com.norreza.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop or talent (do=shop view=shop_info, do=talent view=list).
 */
public class ShopInfo implements Serializable {

	/**
	 * Fixed stream version for Java serialization; ShopLevel, the other Serializable member,
	 * carries its own.
	 */
	private static final long serialVersionUID = 1L;

	private String uid; // uid
	private String username; // username
	private String shopName; // shop_name
	private String shopId; // shop_id
	private int shopLevel; // shop_level
	/**
	 * Stays null until setLevel is called; nothing here creates a default ShopLevel.
	 */
	private ShopLevel level; // zuanshi, huangguan, wanguan
	private int isVip; // isvip
	/**
	 * Province and city start as "" rather than null, so readers get an empty string when no
	 * setter ran; a setter can still store null.
	 */
	private String province = ""; // province
	private String city = ""; // city
	private String mobile; // mobile
	private String pic; // pic / user_pic
	private String levelText; // w_level_txt
	private String shopLevelText; // shop_level_txt
	private int integrity; // integrity
	private int authRealname; // auth_realname
	private int authEmail; // auth_email
	private int authMobile; // auth_mobile
	private int authBank; // auth_bank
	private String shopDesc; // shop_desc
	/**
	 * Kept as text and converted only when read through getScore.
	 */
	private String haoping; // haoping: good-review rate 0-100, read by getScore
	private int totalSale; // totalsale
	private String moneyTotal; // moneytotal
	private int fengsu; // fengsu
	private int mobileHidden; // mobile_hidden
	/**
	 * Kept as text and converted only when read through getBadgeType.
	 */
	private String userType; // user_type, read by getBadgeType
	private int chiefDesigner; // chief_designer
	/**
	 * Raw list; getSkillText casts each element to ItemWithCount, so any other element type there
	 * throws ClassCastException when the text is built.
	 */
	private ArrayList skills; // skill_list: ItemWithCount

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public int getShopLevel() {
		return shopLevel;
	}

	public void setShopLevel(int shopLevel) {
		this.shopLevel = shopLevel;
	}

	public ShopLevel getLevel() {
		return level;
	}

	public void setLevel(ShopLevel level) {
		this.level = level;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLevelText() {
		return levelText;
	}

	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}

	public void setShopLevelText(String shopLevelText) {
		this.shopLevelText = shopLevelText;
	}

	public int getIntegrity() {
		return integrity;
	}

	public void setIntegrity(int integrity) {
		this.integrity = integrity;
	}

	public int getAuthRealname() {
		return authRealname;
	}

	public void setAuthRealname(int authRealname) {
		this.authRealname = authRealname;
	}

	public int getAuthEmail() {
		return authEmail;
	}

	public void setAuthEmail(int authEmail) {
		this.authEmail = authEmail;
	}

	public int getAuthMobile() {
		return authMobile;
	}

	public void setAuthMobile(int authMobile) {
		this.authMobile = authMobile;
	}

	public int getAuthBank() {
		return authBank;
	}

	public void setAuthBank(int authBank) {
		this.authBank = authBank;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public void setHaoping(String haoping) {
		this.haoping = haoping;
	}

	public int getTotalSale() {
		return totalSale;
	}

	public void setTotalSale(int totalSale) {
		this.totalSale = totalSale;
	}

	public void setMoneyTotal(String moneyTotal) {
		this.moneyTotal = moneyTotal;
	}

	public void setFengsu(int fengsu) {
		this.fengsu = fengsu;
	}

	public int getMobileHidden() {
		return mobileHidden;
	}

	public void setMobileHidden(int mobileHidden) {
		this.mobileHidden = mobileHidden;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setChiefDesigner(int chiefDesigner) {
		this.chiefDesigner = chiefDesigner;
	}

	public ArrayList getSkills() {
		return skills;
	}

	public void setSkills(ArrayList skills) {
		this.skills = skills;
	}

	/**
	 * haoping as a number; 0 when it is empty or not a number.
	 */
	public double getScore() {
		// Double.parseDouble throws NullPointerException for a null field and
		// NumberFormatException for text such as "abc" or ""; both are caught and give 0. "85.5"
		// gives 85.5.
		try {
			return Double.parseDouble(haoping);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * user_type as a number; 0 when it is empty or not a number.
	 */
	public int getBadgeType() {
		// Integer.parseInt accepts only whole numbers: "2" gives 2, while "2.0", "", null or text
		// give 0 through the catch.
		try {
			return Integer.parseInt(userType);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The skill names joined by spaces; "" without skills.
	 */
	public String getSkillText() {
		// With codes "logo" and "web" the loop yields "logo web". A space goes in only once the
		// builder already holds text, so there is no leading space; a null list or an empty list
		// gives "".
		StringBuilder text = new StringBuilder();
		if (skills != null) {
			for (int i = 0; i < skills.size(); i++) {
				if (text.length() > 0) {
					text.append(" ");
				}
				text.append(((ItemWithCount) skills.get(i)).getCode());
			}
		}
		return text.toString();
	}

	/**
	 * No reply key fills the shop status; "" reads as status 0 (open).
	 */
	public String getShopStatus() {
		// Constant result; no field of the record affects it.
		return "";
	}

	/**
	 * The replies carry no address certification; 0 = not certified.
	 */
	public int getAddressCertStatus() {
		// Constant result; no field of the record affects it.
		return 0;
	}
}
