/* Part of the stand-in of the app's HTTP server: accounts (sendcode, register, login, oauth, logout,
   forget, password, user, modify, realauth, phone, bank, cert). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Accounts extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("sendcode", Accounts::sendcode);
		m.put("register", Accounts::register);
		m.put("login", Accounts::login);
		m.put("oauth", Accounts::oauth);
		m.put("logout", Accounts::logout);
		m.put("forget", Accounts::forget);
		m.put("password", Accounts::password);
		m.put("user", Accounts::user);
		m.put("modify", Accounts::modify);
		m.put("realauth", Accounts::realauth);
		m.put("phone", Accounts::phone);
		m.put("bank", Accounts::bank);
		m.put("cert", Accounts::cert);
	}

	/** The user object of login, oauth and register replies. */
	static Map<String, Object> userObj(Req r, Store.User u, String token) {
		List<Object> rules = new ArrayList<>();
		for (Object[] c : Seed.CASH_RULES) {
			rules.add(Json.obj("cash_rule_id", c[0], "cove_desc", c[1], "start_cove", c[2], "end_cove", c[3]));
		}
		Object[] level = Seed.vipLevel("", String.valueOf(u.vip()));
		Map<String, Object> bank = u.bank;
		return Json.obj("uid", String.valueOf(u.uid), "username", u.username, "reg_time", u.regTime,
				"email", u.email, "phone", u.mobile, "qq", u.qq, "balance", Store.money(u.balance),
				"pic", r.abs(u.pic), "g_pic", r.abs(u.pic), "w_pic", r.abs(u.pic),
				"realname", u.real == null ? "" : str(u.real.get("realname")),
				"shop_id", u.shopId == 0 ? "0" : String.valueOf(u.shopId),
				"bank_account", u.authBank() == 1 ? str(bank.get("card_num")) : "",
				"bank_id", u.authBank() == 1 ? str(bank.get("bank_a_id")) : "",
				"province", u.province, "city", u.city, "area", u.area,
				"province_id", u.provinceId, "city_id", u.cityId, "area_id", u.areaId,
				"isvip", u.vip() > 1 ? 1 : 0, "auth_realname", u.authRealname(), "auth_email", u.authEmail,
				"auth_mobile", u.authMobile, "auth_bank", u.authBank(), "identity", u.identity,
				"access_token", token, "vipname", level == null ? Seed.PLAIN_VIP_NAME : level[2],
				"vip_id", String.valueOf(u.vip()), "alipay_img", r.abs("data/static/alipay.png"), "alipay_title", "支付宝",
				"alipay_desc", "推荐有支付宝账号的用户使用", "cash_cove_arr", rules,
				"is_security_code", u.secMd5.isEmpty() ? 0 : 1,
				"work_hide_privilege", u.vip() >= 3 ? 1 : 0, "service_name", "客服");
	}

	static Object sendcode(Req r) throws Fail {
		String mobile = need(r, "mobile", "手机号", 0);
		if (!mobile.matches("1\\d{10}")) {
			return no("手机号格式不正确", 0);
		}
		if (r.s("auth_type").equals("register_mobile")) {
			if (r.db.byAccount(mobile) != null) {
				return no("该手机号已注册", 0);
			}
		} else {
			Store.User u = user(r, 0);
			if (!mobile.equals(u.mobile) || u.authMobile != 1) {
				return no("请使用已绑定的手机号", 0);
			}
		}
		r.db.issueCode(mobile);
		return ok("验证码已发送", Seed.SMS_COUNTDOWN_MS);
	}

	static Object register(Req r) throws Fail {
		String mobile = need(r, "mobile", "手机号", "");
		String code = need(r, "code", "验证码", "");
		String password = need(r, "password", "密码", "");
		if (r.db.byAccount(mobile) != null) {
			return no("该手机号已注册", "");
		}
		if (password.length() < 6) {
			return no("密码至少6位", "");
		}
		if (!r.db.checkCode(mobile, code)) {
			return no("验证码错误或已失效", "");
		}
		Store.User u = r.db.newUser(mobile, Store.md5(password));
		u.authMobile = 1;
		r.db.sysMsg(u, "欢迎注册", "欢迎加入，发布任务或开店接单吧。");
		return ok("注册成功", userObj(r, u, r.db.login(u)));
	}

	static Object login(Req r) throws Fail {
		String account = need(r, "txt_account", "账号", "");
		String pwdMd5 = dec(r, "pwd_password", "");
		Store.User u = r.db.byAccount(account);
		if (u == null || !u.pwdMd5.equals(pwdMd5)) {
			return no("账号或密码错误", "");
		}
		r.db.review(u);
		return ok("登录成功", userObj(r, u, r.db.login(u)));
	}

	@SuppressWarnings("unchecked")
	static Object oauth(Req r) throws Fail {
		String type = need(r, "type", "平台", "");
		Object parsed;
		try {
			parsed = Json.parse(dec(r, "json_info", ""));
		} catch (RuntimeException e) {
			return no("授权信息无效", "");
		}
		if (!(parsed instanceof Map)) {
			return no("授权信息无效", "");
		}
		Map<String, Object> info = (Map<String, Object>) parsed;
		String id = str(info.get("userID"));
		if (id.isEmpty()) {
			id = str(info.containsKey("userId") ? info.get("userId") : info.get("id"));
		}
		if (id.isEmpty()) {
			return no("授权信息无效", "");
		}
		String key = type + ":" + id;
		Store.User u = null;
		for (Store.User x : r.db.users.values()) {
			if (x.oauth.equals(key)) {
				u = x;
			}
		}
		if (u == null) {
			u = r.db.newUser("", "");
			String nick = str(info.containsKey("nickname") ? info.get("nickname") : info.get("userName"));
			u.username = nick.isEmpty() ? type + "_" + id : nick;
			while (r.db.byAccount(u.username) != u) {
				u.username = u.username + u.uid;
			}
			u.pic = str(info.get("icon"));
			u.oauth = key;
		}
		return ok("登录成功", userObj(r, u, r.db.login(u)));
	}

	static Object logout(Req r) {
		r.db.tokens.remove(r.s("access_token"));
		return ok("已退出", "");
	}

	static Object forget(Req r) throws Fail {
		String view = r.s("view");
		Map<String, Object> noTime = Json.obj("spacetime", 0);
		switch (view) {
		case "password": {
			String account = dec(r, "text_str", noTime);
			Store.User u = r.db.byAccount(account);
			if (u == null || !(account.equals(u.mobile) || account.equals(u.email))) {
				return no("该账号不存在", noTime);
			}
			r.db.issueCode(account);
			return ok("验证码已发送", Json.obj("spacetime", Seed.SMS_COUNTDOWN_MS));
		}
		case "updatepassword": {
			String account = dec(r, "text_str", "");
			String password = dec(r, "new_password", "");
			Store.User u = r.db.byAccount(account);
			if (u == null) {
				return no("该账号不存在", "");
			}
			if (password.length() < 6) {
				return no("密码至少6位", "");
			}
			if (!r.db.checkCode(account, r.s("txt_code"))) {
				return no("验证码错误或已失效", "");
			}
			u.pwdMd5 = Store.md5(password);
			return ok("密码已重置，请登录", "");
		}
		case "securitycode": {
			Store.User u = user(r, noTime);
			String phone = r.s("phone");
			if (u.authMobile != 1 || !phone.equals(u.mobile)) {
				return no("请先绑定手机", noTime);
			}
			r.db.issueCode(phone);
			return ok("验证码已发送", Json.obj("spacetime", Seed.SMS_COUNTDOWN_MS));
		}
		case "set_securitycode": {
			Store.User u = user(r, "");
			String code = need(r, "password", "安全码", "");
			if (code.length() < 6 || code.length() > 20) {
				return no("安全码须为6到20位", "");
			}
			if (!r.s("phone").equals(u.mobile) || !r.db.checkCode(u.mobile, r.s("phone_code"))) {
				return no("验证码错误或已失效", "");
			}
			u.secMd5 = Store.md5(code);
			return ok("安全码设置成功", "");
		}
		case "update_securitycode": {
			Store.User u = user(r, "");
			if (u.secMd5.isEmpty() || !u.secMd5.equals(r.s("old_sepwd"))) {
				return no("原安全码错误", "");
			}
			String next = need(r, "new_sepwd", "新安全码", "");
			u.secMd5 = next;
			return ok("安全码修改成功", "");
		}
		default:
			return no("未知操作", "");
		}
	}

	static Object password(Req r) throws Fail {
		Store.User u = user(r, "");
		String old = dec(r, "old_password", "");
		String next = dec(r, "new_password", "");
		if (!u.pwdMd5.equals(Store.md5(old))) {
			return no("原密码错误", "");
		}
		if (next.length() < 6) {
			return no("新密码至少6位", "");
		}
		u.pwdMd5 = Store.md5(next);
		// Other sessions end; the app logs out after a change.
		r.db.tokens.values().removeIf(uid -> uid == u.uid);
		return ok("密码修改成功，请重新登录", "");
	}

	static Object user(Req r) throws Fail {
		switch (r.s("view")) {
		case "update_cash":
			return ok("", Json.obj("balance", Store.money(user(r, Json.obj("balance", "0.00")).balance)));
		case "get_push_filter":
			return ok("", user(r, 0).pushFilter);
		case "push_filter": {
			Store.User u = user(r, "");
			int f = r.i("filter", -1);
			if (f < 0 || f > 3) {
				return no("参数错误", "");
			}
			u.pushFilter = f;
			return ok("设置成功", "");
		}
		case "info": {
			Store.User u = user(r, "");
			return ok("", Json.obj("mobile", u.mobile, "qq", u.qq, "email", u.email, "area", u.area,
					"city", u.city, "province", u.province, "city_id", u.cityId, "area_id", u.areaId,
					"province_id", u.provinceId, "pic", r.abs(u.pic), "address", u.address));
		}
		default:
			return no("未知操作", "");
		}
	}

	static Object modify(Req r) throws Fail {
		Store.User u = user(r, "");
		String phone = r.s("phone");
		if (u.authMobile != 1 && !phone.isEmpty() && !phone.equals(u.mobile)) {
			if (!phone.matches("1\\d{10}")) {
				return no("手机号格式不正确", "");
			}
			if (r.db.byAccount(phone) != null) {
				return no("该手机号已被使用", "");
			}
			u.mobile = phone;
		}
		String email = r.s("email");
		if (u.authEmail != 1 && !email.equals(u.email)) {
			if (!email.isEmpty() && r.db.byAccount(email) != null) {
				return no("该邮箱已被使用", "");
			}
			u.email = email;
		}
		u.qq = r.s("qq");
		u.address = r.s("address");
		if (!r.s("province").isEmpty() && !r.s("province").equals("null")) {
			u.province = r.s("province");
		}
		if (!r.s("city").isEmpty() && !r.s("city").equals("null")) {
			u.city = r.s("city");
		}
		u.area = r.s("area").equals("null") ? "" : r.s("area");
		String[] pic = r.save("uploadedfile");
		if (pic != null) {
			u.pic = pic[0];
		}
		return ok("资料已保存", Json.obj("pic", r.abs(u.pic)));
	}

	static Map<String, Object> realInfo(Store.User u) {
		Map<String, Object> rec = u.real;
		if (rec == null) {
			return Json.obj("realname", "", "auth_status", 3, "id_card", "", "zone", "1", "identity", u.identity, "leader", "");
		}
		return Json.obj("realname", rec.get("realname"), "auth_status", Integer.parseInt(str(rec.get("auth_status"))),
				"id_card", rec.get("id_card"), "zone", rec.get("zone"), "identity", rec.get("identity"), "leader", rec.get("leader"));
	}

	static Object realauth(Req r) throws Fail {
		Map<String, Object> empty = Json.obj("realname", "", "auth_status", 3, "id_card", "", "zone", "1", "identity", "personal", "leader", "");
		Store.User u = user(r, empty);
		if (r.s("view").equals("authinfo")) {
			return ok("", realInfo(u));
		}
		if (u.authRealname() == 1) {
			return no("您已通过实名认证", "");
		}
		String identity = r.s("identity").equals("company") ? "company" : "personal";
		String name = need(r, "realname", identity.equals("company") ? "企业名称" : "真实姓名", "");
		String idCard = need(r, "id_card", identity.equals("company") ? "营业执照号" : "身份证号", "");
		if (identity.equals("personal") && !idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
			return no("身份证号格式不正确", "");
		}
		if (identity.equals("company") && r.s("leader").isEmpty()) {
			return no("请输入法人姓名", "");
		}
		String[] front = r.save("id_pic");
		String[] back = r.save("id_pic_back");
		Map<String, Object> old = u.real;
		String frontPath = front != null ? front[0] : old == null ? "" : str(old.get("id_pic"));
		String backPath = back != null ? back[0] : old == null ? "" : str(old.get("id_pic_back"));
		if (frontPath.isEmpty() || (identity.equals("personal") && backPath.isEmpty())) {
			return no("请上传证件照片", "");
		}
		u.real = Json.obj("realname", name, "id_card", idCard, "zone", r.s("zone").isEmpty() ? "1" : r.s("zone"),
				"identity", identity, "leader", r.s("leader"), "auth_status", "0", "id_pic", frontPath, "id_pic_back", backPath);
		u.realAt = Store.now();
		return ok("提交成功，请等待审核", "");
	}

	static Object phone(Req r) throws Fail {
		Map<String, Object> noTime = Json.obj("spacetime", 0);
		switch (r.s("view")) {
		case "authinfo": {
			Store.User u = user(r, Json.obj("auth_status", 0, "mobile", ""));
			return ok("", Json.obj("auth_status", u.authMobile, "mobile", u.mobile));
		}
		case "rephone": {
			Store.User u = user(r, noTime);
			String pwdMd5 = dec(r, "password", noTime);
			String phone = dec(r, "phone", noTime);
			if (!u.pwdMd5.isEmpty() && !u.pwdMd5.equals(pwdMd5)) {
				return no("登录密码错误", noTime);
			}
			if (!phone.matches("1\\d{10}")) {
				return no("手机号格式不正确", noTime);
			}
			Store.User other = r.db.byAccount(phone);
			if (other != null && other != u) {
				return no("该手机号已被使用", noTime);
			}
			r.db.issueCode(phone);
			return ok("验证码已发送", Json.obj("spacetime", Seed.SMS_COUNTDOWN_MS));
		}
		case "verify": {
			Store.User u = user(r, "");
			String phone = need(r, "phone", "手机号", "");
			if (!r.db.checkCode(phone, r.s("phone_code"))) {
				return no("验证码错误或已失效", "");
			}
			Store.User other = r.db.byAccount(phone);
			if (other != null && other != u) {
				return no("该手机号已被使用", "");
			}
			if (u.username.equals(u.mobile)) {
				u.username = phone;
			}
			u.mobile = phone;
			u.authMobile = 1;
			return ok("手机绑定成功", "");
		}
		default:
			return no("未知操作", "");
		}
	}

	static Map<String, Object> bankInfo(Store.User u) {
		Map<String, Object> b = u.bank;
		if (b == null) {
			return Json.obj("pay_status", 0, "card_num", "", "bank_name", "", "bank_sub_name", "", "area_pname", "",
					"area_cname", "", "area_aname", "", "bank_a_id", "");
		}
		return Json.obj("pay_status", b.get("pay_status"), "card_num", b.get("card_num"), "bank_name", b.get("bank_name"),
				"bank_sub_name", b.get("bank_sub_name"), "area_pname", b.get("area_pname"), "area_cname", b.get("area_cname"),
				"area_aname", b.get("area_aname"), "bank_a_id", b.get("bank_a_id"));
	}

	static Object bank(Req r) throws Fail {
		Store.User u = user(r, bankInfo(new Store.User()));
		switch (r.s("view")) {
		case "authbankinfo":
			return ok("", bankInfo(u));
		case "bind": {
			if (u.authRealname() != 1) {
				return no(Seed.PLEASE_AUTH, "");
			}
			if (u.authBank() == 1) {
				return no("您已绑定银行卡", "");
			}
			String card = need(r, "card_num", "银行卡号", "").replace(" ", "");
			if (!card.matches("\\d{12,19}")) {
				return no("银行卡号格式不正确", "");
			}
			String bankName = need(r, "bank_name", "开户银行", "");
			long deposit = 1 + r.db.random.nextInt(99);
			String id = String.valueOf(u.uid * 100 + r.db.random.nextInt(100));
			u.bank = Json.obj("pay_status", 1, "card_num", card, "bank_name", bankName, "bank_sub_name", r.s("bank_sub_name"),
					"area_pname", r.s("province"), "area_cname", r.s("city"), "area_aname", r.s("area"), "bank_a_id", id,
					"deposit", deposit);
			r.db.sysMsg(u, "银行卡验证打款", "已向尾号" + card.substring(card.length() - 4) + "的银行卡打入一笔"
					+ Store.money(deposit) + "元的验证款，请在银行卡认证页面填写该金额。");
			return ok("提交成功，请查收验证打款", Json.obj("bank_a_id", id));
		}
		case "confirm_pay": {
			Map<String, Object> b = u.bank;
			if (b == null || !str(b.get("bank_a_id")).equals(r.s("bank_a_id"))) {
				return no("银行卡信息不存在", "");
			}
			long given;
			try {
				given = Store.cents(r.s("user_get_cash"));
			} catch (NumberFormatException e) {
				given = -1;
			}
			if (given != (Long) b.get("deposit")) {
				return no("金额不正确", "");
			}
			b.put("pay_status", 2);
			return ok("银行卡认证成功", Json.obj("card_num", b.get("card_num")));
		}
		default:
			return no("未知操作", "");
		}
	}

	static Object cert(Req r) throws Fail {
		if (r.s("view").equals("info")) {
			Store.User u = user(r, new ArrayList<>());
			List<Object> l = new ArrayList<>();
			for (String[] c : u.certs) {
				l.add(Json.obj("cert_name", c[0], "cert_pic", r.abs(c[1])));
			}
			return ok("", l);
		}
		Store.User u = user(r, "");
		int added = 0;
		for (int i = 1; i <= 3; i++) {
			String[] pic = r.save("cert_pic_" + i);
			if (pic != null && u.certs.size() < 3) {
				String name = r.s("cert_name_" + i);
				u.certs.add(new String[] {name.isEmpty() ? "证书" + (u.certs.size() + 1) : name, pic[0]});
				added++;
			}
		}
		return added == 0 ? no("请选择证书图片", "") : ok("上传成功", "");
	}
}
