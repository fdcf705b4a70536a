/* Part of the stand-in of the app's HTTP server: money (pay, vippay, finance, withdraw) and the VIP
   web pages (vip, limit_explain). Balance payments move money; Alipay orders stay unpaid. */
package com.norreza.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Money extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("pay", Money::pay);
		m.put("vippay", Money::vippay);
		m.put("finance", Money::finance);
		m.put("withdraw", Money::withdraw);
		m.put("vip", Money::vipPage);
		m.put("limit_explain", Money::limitPage);
	}

	/** Alipay order string handed to the app's PayTask; the order is kept unpaid. */
	static String alipayOrder(Store.Order o, String subject) {
		return "partner=\"stand-in\"&out_trade_no=\"" + o.no + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + Store.money(o.cash) + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	static Object pay(Req r) throws Fail {
		Store.User u = user(r, "");
		switch (r.s("view")) {
		case "taskaplipay": {
			Store.Task t = Tasks.own(r, "");
			if (t.paid) {
				return no("任务已付款", "");
			}
			Store.Order o = r.db.newOrder(u, "task", Store.due(t));
			o.taskId = t.id;
			return ok("", alipayOrder(o, "任务付款：" + t.title));
		}
		case "aplipay": {
			long cash;
			try {
				cash = Store.cents(r.s("charge_cash"));
			} catch (NumberFormatException e) {
				return no("金额格式不正确", "");
			}
			if (cash <= 0) {
				return no("请输入充值金额", "");
			}
			return ok("", alipayOrder(r.db.newOrder(u, "recharge", cash), "账户充值"));
		}
		case "vipalipay":
		case "balance": {
			Object[] level = Seed.vipLevel(r.s("id"), r.s("level_id"));
			String price = null;
			if (level != null) {
				for (String[] m : (String[][]) level[3]) {
					if (m[0].equals(r.s("month"))) {
						price = m[1];
					}
				}
			}
			if (price == null) {
				return no("请选择会员等级和时长", "");
			}
			int levelId = Integer.parseInt((String) level[1]);
			if (u.vip() > levelId) {
				return no("不能购买低于当前等级的会员", "");
			}
			long cash = Store.cents(price);
			if (r.s("view").equals("vipalipay")) {
				Store.Order o = r.db.newOrder(u, "vip", cash);
				o.levelId = (String) level[1];
				o.month = r.i("month", 12);
				return ok("", alipayOrder(o, "购买" + level[2]));
			}
			if (!r.db.debit(u, cash, "购买" + level[2] + r.s("month") + "个月", "VIP会员", 0)) {
				return reply(3, "余额不足，请先充值", "");
			}
			long from = u.vip() == levelId ? u.vipEnd : Store.now();
			if (u.vip() != levelId) {
				u.vipStart = from;
			}
			u.vipId = levelId;
			u.vipEnd = from + r.i("month", 12) * 30L * 86400;
			r.db.sysMsg(u, "会员开通成功", "您已成为" + level[2] + "，有效期至" + time(u.vipEnd) + "。");
			return ok("购买成功", Json.obj("balance", Store.money(u.balance)));
		}
		default:
			return no("未知操作", "");
		}
	}

	static Object vippay(Req r) throws Fail {
		Store.User u = user(r, "");
		List<Object> list = new ArrayList<>();
		for (Object[] v : Seed.VIP_LEVELS) {
			List<Object> money = new ArrayList<>();
			for (String[] m : (String[][]) v[3]) {
				money.add(Json.obj("month", m[0], "price", m[1]));
			}
			list.add(Json.obj("id", v[0], "level_id", v[1], "money", money));
		}
		int vip = u.vip();
		Object[] level = Seed.vipLevel("", String.valueOf(vip));
		return ok("", Json.obj("list", list, "show", Json.obj("vipname", level == null ? Seed.PLAIN_VIP_NAME : level[2],
				"starttime", vip > 1 ? String.valueOf(u.vipStart) : "", "endtime", vip > 1 ? String.valueOf(u.vipEnd) : "",
				"vip_id", String.valueOf(vip))));
	}

	static Object finance(Req r) throws Fail {
		Store.User u = user(r, Json.obj("data", new ArrayList<>(), "total", null));
		String view = r.s("view");
		long days;
		switch (r.s("fina_date")) {
		case "one_month": days = 30; break;
		case "three_month": days = 90; break;
		case "half_year": days = 182; break;
		default: days = 7;
		}
		long since = Store.now() - days * 86400;
		List<Store.Ledger> l = new ArrayList<>();
		long in = 0, out = 0;
		for (Store.Ledger e : r.db.ledger) {
			if (e.uid == u.uid && e.time >= since && (view.equals("in") ? e.in > 0 : !view.equals("out") || e.out > 0)) {
				l.add(0, e);
				in += e.in;
				out += e.out;
			}
		}
		List<Object> rows = new ArrayList<>();
		for (Store.Ledger e : page(l, r, 10)) {
			Store.Task t = r.db.tasks.get(e.taskId);
			rows.add(Json.obj("desc", e.desc, "task_title", t == null ? "" : t.title, "in", Store.money(e.in),
					"out", Store.money(e.out), "task_id", e.taskId == 0 ? "" : String.valueOf(e.taskId),
					"fina_time", String.valueOf(e.time), "payitem_name", e.payitem));
		}
		return ok("", Json.obj("data", rows, "total", Json.obj("in", Store.money(in), "out", Store.money(out))));
	}

	static Object withdraw(Req r) throws Fail {
		Store.User u = user(r, "");
		if (u.secMd5.isEmpty()) {
			return no("请先设置安全码", "");
		}
		if (r.s("view").equals("secode")) {
			return u.secMd5.equals(Store.md5(r.s("sec_code"))) ? ok("验证成功", "") : no("安全码错误", "");
		}
		if (!r.s("view").equals("sub")) {
			return no("未知操作", "");
		}
		if (u.authRealname() != 1) {
			return no(Seed.PLEASE_AUTH, "");
		}
		if (u.authBank() != 1) {
			return no("请先绑定银行卡", "");
		}
		if (u.authMobile != 1) {
			return no("请先绑定手机", "");
		}
		long cash;
		try {
			cash = Store.cents(r.s("withdraw_cash"));
		} catch (NumberFormatException e) {
			return no("金额格式不正确", "");
		}
		if (cash < 1000) {
			return no("提现金额不能少于10元", "");
		}
		if (!r.s("mobile").equals(u.mobile) || !r.db.checkCode(u.mobile, r.s("code"))) {
			return no("验证码错误或已失效", "");
		}
		if (!r.db.debit(u, cash, "提现到尾号" + tail(str(u.bank.get("card_num"))) + "的银行卡", "提现", 0)) {
			return no("余额不足", "");
		}
		r.db.withdrawals.add(Json.obj("id", r.db.nextWithdraw++, "uid", u.uid, "cash", cash, "bank_id", r.s("bank_id"),
				"card_num", u.bank.get("card_num"), "time", Store.now()));
		return ok("提现申请已提交", Json.obj("balance", Store.money(u.balance)));
	}

	private static String tail(String card) {
		return card.length() <= 4 ? card : card.substring(card.length() - 4);
	}

	private static Server.Html page(String title, String body) {
		return new Server.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
	}

	static Object vipPage(Req r) {
		StringBuilder b = new StringBuilder();
		switch (r.s("view")) {
		case "my": {
			if (r.me == null) {
				return page("我的会员", "<p>请先登录</p>");
			}
			int vip = r.me.vip();
			Object[] level = Seed.vipLevel("", String.valueOf(vip));
			b.append("<p>当前等级：").append(esc(level == null ? Seed.PLAIN_VIP_NAME : (String) level[2])).append("</p>");
			if (vip > 1) {
				b.append("<p>有效期：").append(time(r.me.vipStart)).append(" 至 ").append(time(r.me.vipEnd)).append("</p>");
			}
			b.append("<p>本月剩余投标次数：").append(Tasks.bidsLeft(r, r.me)).append("</p>");
			return page("我的会员", b.toString());
		}
		case "compare": {
			int top = r.i("top", 0);
			b.append("<table border=\"1\"><tr><th>等级</th><th>每月投标次数</th><th>隐藏稿件</th><th>年费</th></tr>");
			b.append("<tr><td>").append(Seed.PLAIN_VIP_NAME).append("</td><td>").append(Seed.BIDS_PER_MONTH[1]).append("</td><td>否</td><td>免费</td></tr>");
			for (int i = 0; i < Seed.VIP_LEVELS.length; i++) {
				Object[] v = Seed.VIP_LEVELS[i];
				int id = Integer.parseInt((String) v[1]);
				b.append(id == top ? "<tr style=\"background:#ffe\">" : "<tr>").append("<td>").append(v[2]).append("</td><td>")
						.append(Seed.BIDS_PER_MONTH[id]).append("</td><td>").append(id >= 3 ? "是" : "否").append("</td><td>¥")
						.append(((String[][]) v[3])[0][1]).append("</td></tr>");
			}
			return page("会员特权对比", b.append("</table>").toString());
		}
		default:
			b.append("<p>开通会员可获得更多投标次数、稿件隐藏和店铺推荐。</p><ul>");
			for (Object[] v : Seed.VIP_LEVELS) {
				b.append("<li>").append(v[2]).append("：每月").append(Seed.BIDS_PER_MONTH[Integer.parseInt((String) v[1])]).append("次投标</li>");
			}
			return page("会员推广", b.append("</ul>").toString());
		}
	}

	static Object limitPage(Req r) {
		if (r.me == null) {
			return page("投标限制说明", "<p>普通用户每月可投标" + Seed.BIDS_PER_MONTH[1] + "次，请登录后查看剩余次数。</p>");
		}
		return page("投标限制说明", "<p>您当前每月可投标" + Seed.BIDS_PER_MONTH[r.me.vip()] + "次，本月剩余"
				+ Tasks.bidsLeft(r, r.me) + "次。</p><p>升级会员可获得更多投标次数。</p>");
	}
}
