/* Part of the stand-in of the app's HTTP server: works and bids of a task (do=task view=work_list,
   view=work: work_hand, favor, dianzan, work comments, and the employer's ranking actions). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Works extends Area {
	static String rankName(int i) {
		return "一二三四五".charAt(i - 1) + "等奖";
	}

	static boolean isWinner(Store.Task t, Store.Work w) {
		return (w.status >= 1 && w.status <= 5) || w.status == 11 || w.status == 12;
	}

	static List<Store.Work> winners(Req r, Store.Task t) {
		List<Store.Work> l = new ArrayList<>();
		for (Store.Work w : r.db.worksOf(t)) {
			if (isWinner(t, w)) {
				l.add(w);
			}
		}
		return l;
	}

	private static int count(Req r, Store.Task t, int status) {
		int n = 0;
		for (Store.Work w : r.db.worksOf(t)) {
			if (w.status == status) {
				n++;
			}
		}
		return n;
	}

	/** Remaining uses of each ranking action (only the employer gets any). */
	static Map<String, Object> remain(Req r, Store.Task t, boolean owner) {
		Map<String, Object> m = Json.obj("bid", 0, "bid_1", 0, "bid_2", 0, "bid_3", 0, "bid_4", 0, "bid_5", 0, "work_in", 0);
		if (!owner || (t.status != 2 && t.status != 3)) {
			return m;
		}
		if (t.model == 1) {
			m.put("bid", Math.max(0, t.rwNum - count(r, t, 11)));
		} else if (t.model == 2) {
			for (int i = 1; i <= Math.min(5, t.prizes.size()); i++) {
				m.put("bid_" + i, count(r, t, i) == 0 ? 1 : 0);
			}
		} else if (t.model == 3) {
			m.put("bid", Math.max(0, t.workCount - count(r, t, 12)));
		} else {
			m.put("bid", count(r, t, 11) == 0 ? 1 : 0);
		}
		if (t.model <= 2) {
			m.put("work_in", Math.max(0, 10 - count(r, t, 13)));
		}
		return m;
	}

	static List<Object> buttons(Store.Task t, boolean owner) {
		List<Object> l = new ArrayList<>();
		if (!owner) {
			return l;
		}
		if (t.model == 2) {
			for (int i = 1; i <= Math.min(5, t.prizes.size()); i++) {
				l.add(Json.obj("type", "work_bid_" + i, "value", rankName(i)));
			}
		} else {
			l.add(Json.obj("type", "work_bid", "value", t.model == 4 ? "雇佣" : "中标"));
		}
		if (t.model <= 2) {
			l.add(Json.obj("type", "work_in", "value", "入围"));
		}
		if (t.model <= 3) {
			l.add(Json.obj("type", "work_bx", "value", "备选"));
		}
		l.add(Json.obj("type", "work_out", "value", "淘汰"));
		return l;
	}

	static boolean matches(Store.Work w, String filter) {
		switch (filter) {
		case "bx": return w.status == 14;
		case "unbid": return w.status == 15;
		case "rw": return w.status == 13;
		case "hg": return w.status >= 1 && w.status <= 5;
		case "zb": return w.status == 11 || w.status == 12;
		case "dz": return !w.likes.isEmpty();
		case "wcl": return w.status == 0;
		default: return true;
		}
	}

	static Object list(Req r) throws Fail {
		Map<String, Object> empty = Json.obj("single_cash", "0.00", "worklist", new ArrayList<>(), "remain", Json.obj(), "button", new ArrayList<>());
		Store.Task t;
		try {
			t = Tasks.task(r, empty);
		} catch (Fail f) {
			throw new Fail(reply(0, 0, empty));
		}
		boolean owner = r.me != null && r.me.uid == t.uid;
		List<Store.Work> all = r.db.worksOf(t);
		List<Store.Work> l = new ArrayList<>();
		String filter = r.s("work_status");
		for (Store.Work w : all) {
			if (matches(w, filter)) {
				l.add(w);
			}
		}
		switch (r.s("work_sort")) {
		case "seller_credit": l.sort(Comparator.comparingInt((Store.Work w) -> Shops.sales(r, w.uid)).reversed()); break;
		case "level": l.sort(Comparator.comparingInt((Store.Work w) -> r.db.users.get(w.uid).vip()).reversed()); break;
		default: l.sort(Comparator.comparingInt((Store.Work w) -> w.id).reversed());
		}
		List<Object> out = new ArrayList<>();
		for (Store.Work w : page(l, r, 20)) {
			Store.User u = r.db.users.get(w.uid);
			boolean visible = owner || (r.me != null && r.me.uid == w.uid) || (w.hide == 0 && !Tasks.hasService(t, 13));
			List<Object> files = new ArrayList<>();
			if (visible) {
				for (Store.FileRef f : w.files) {
					files.add(Json.obj("name", f.name, "pic", r.abs(f.path)));
				}
			}
			String[] area = (w.area + ",,").split(",", -1);
			out.add(Json.obj("work_id", String.valueOf(w.id), "uid", String.valueOf(w.uid), "work_province", area[0],
					"work_city", area[1], "work_area", area[2], "task_id", String.valueOf(t.id), "task_uid", String.valueOf(t.uid),
					"username", u.username, "quote", Store.money(w.quote), "cycle", w.cycle, "work_title", u.username + "的" + (t.model == 4 ? "报价" : "稿件"),
					"work_desc", visible ? w.desc : "稿件已隐藏，仅雇主可见", "work_time", time(w.time), "isshow", visible ? 1 : 0,
					"work_status", w.status, "task_username", r.db.users.get(t.uid).username,
					"shop_id", u.shopId == 0 ? "0" : String.valueOf(u.shopId), "task_status", t.status,
					"work_compositor", all.indexOf(w) + 1,
					"can_dz", r.me != null && r.me.uid != w.uid && !w.likes.contains(r.me.uid) ? 1 : 0,
					"dz_count", String.valueOf(w.likes.size()), "work_file", files));
		}
		return reply(1, all.size(), Json.obj("single_cash", Store.money(t.cash / t.workCount), "worklist", out, "remain", remain(r, t, owner), "button", buttons(t, owner)));
	}

	static Object work(Req r) throws Fail {
		String action = r.s("action");
		switch (action) {
		case "favor":
		case "unfavor": {
			Store.User u = user(r, "");
			Store.Task t = Tasks.task(r, "");
			if (action.equals("favor")) {
				t.favs.add(u.uid);
				return ok("收藏成功", "");
			}
			t.favs.remove(u.uid);
			return ok("已取消收藏", "");
		}
		case "dianzan": {
			Store.User u = user(r, "");
			Store.Work w = r.db.works.get(r.i("work_id", -1));
			if (w == null) {
				return no("稿件不存在", "");
			}
			if (w.uid == u.uid) {
				return no("不能给自己的稿件点赞", "");
			}
			if (!w.likes.add(u.uid)) {
				return no("您已点过赞", "");
			}
			return ok("点赞成功", "");
		}
		case "work_comment_del":
			return Talk.comment(r, -1); // the app sends only task_id and comment_id
		case "work_comment":
		case "work_comment_reply": {
			Store.Work w = r.db.works.get(r.i("work_id", -1));
			if (w == null) {
				return reply(0, action.equals("work_comment") ? (Object) 0 : "稿件不存在", action.equals("work_comment") ? new ArrayList<>() : "");
			}
			return Talk.comment(r, w.id);
		}
		case "work_hand": return hand(r);
		default: return rank(r, action);
		}
	}

	/** Hands in a work (models 1-3, multipart files "0".."4") or places / edits a bid (model 4). */
	static Object hand(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = Tasks.task(r, "");
		if (t.uid == u.uid) {
			return no("不能参与自己发布的任务", "");
		}
		if (t.status != 2) {
			return no("任务已停止" + (t.model < 4 ? "交稿" : "报价"), "");
		}
		int hide = r.i("hide_work", 0);
		if (hide != 0 && u.vip() < 3) {
			return no("隐藏稿件需要银牌及以上会员", "");
		}
		Store.Work w = r.db.workOf(t, u.uid);
		boolean edit = r.s("type").equals("1");
		if (w != null && !(edit && t.model == 4 && String.valueOf(w.id).equals(r.s("work_id")))) {
			return no("您已参与过该任务", "");
		}
		String desc = r.s("work_desc");
		if (t.model < 4) {
			if (desc.isEmpty() && r.uploads.isEmpty()) {
				return no("请填写稿件说明或上传附件", "");
			}
			w = r.db.newWork(t, u, 0, "", desc);
			for (int i = 0; i < 5; i++) {
				String[] saved = r.save(String.valueOf(i));
				if (saved != null) {
					w.files.add(r.db.newFile(r.uploadName(String.valueOf(i)), saved[0], Integer.parseInt(saved[1]), Integer.parseInt(saved[2])));
				}
			}
		} else {
			long quote;
			try {
				quote = Tasks.fixedPrice(t) ? t.cash : Store.cents(r.s("quote"));
			} catch (NumberFormatException e) {
				return no("报价格式不正确", "");
			}
			if (quote <= 0) {
				return no("请输入报价", "");
			}
			if (r.s("cycle").isEmpty()) {
				return no("请输入工期", "");
			}
			if (w == null) {
				if (Tasks.bidsLeft(r, u) == 0) {
					return no("本月投标次数已用完，升级VIP可获得更多次数", "");
				}
				w = r.db.newWork(t, u, quote, "", desc);
			}
			w.quote = quote;
			w.cycle = r.s("cycle");
			w.desc = desc;
			w.area = r.s("area");
			w.areaId = r.s("area_id");
		}
		w.hide = hide;
		w.gHide = r.s("g_hide");
		if (!edit) {
			r.db.sysMsg(r.db.users.get(t.uid), t.model < 4 ? "收到新稿件" : "收到新报价", u.username + "参与了您的任务“" + t.title + "”。");
		}
		return ok(edit ? "修改成功" : t.model < 4 ? "交稿成功" : "投标成功", "");
	}

	/** The employer ranks a work: work_bid_1..5, work_bid, work_in, work_bx, work_out. */
	static Object rank(Req r, String action) throws Fail {
		Store.Task t = Tasks.own(r, "");
		Store.Work w = r.db.works.get(r.i("work_id", -1));
		if (w == null || w.taskId != t.id) {
			return no("稿件不存在", "");
		}
		if (t.status != 2 && t.status != 3) {
			return no("任务当前不能选稿", "");
		}
		if (isWinner(t, w)) {
			return no("该稿件已中标", "");
		}
		Map<String, Object> left = remain(r, t, true);
		Store.User worker = r.db.users.get(w.uid);
		int status;
		long pay = 0;
		if (action.startsWith("work_bid_") && t.model == 2) {
			int rank = Integer.parseInt(action.substring(9));
			if (rank < 1 || rank > Math.min(5, t.prizes.size()) || (Integer) left.get("bid_" + rank) == 0) {
				return no("该奖项已评出", "");
			}
			status = rank;
			pay = t.prizes.get(rank - 1);
		} else if (action.equals("work_bid") && t.model != 2) {
			if ((Integer) left.get("bid") == 0) {
				return no("中标名额已用完", "");
			}
			status = t.model == 3 ? 12 : 11;
			if (t.model == 1) {
				pay = t.cash / t.rwNum + (count(r, t, 11) == t.rwNum - 1 ? t.cash % t.rwNum : 0);
			} else if (t.model == 3) {
				pay = t.cash / t.workCount;
			}
		} else if (action.equals("work_in") && t.model <= 2) {
			if ((Integer) left.get("work_in") == 0) {
				return no("入围名额已用完", "");
			}
			status = 13;
		} else if (action.equals("work_bx") && t.model <= 3) {
			status = 14;
		} else if (action.equals("work_out")) {
			status = 15;
		} else {
			return no("未知操作", "");
		}
		w.status = status;
		if (t.model == 4 && status == 11) {
			t.hiredWork = w.id;
			t.status = 4;
			r.db.sysMsg(worker, "您被雇佣了", "雇主选择了您承接任务“" + t.title + "”，请在任务详情中接受雇佣。");
		} else if (isWinner(t, w)) {
			r.db.credit(worker, pay, "任务“" + t.title + "”中标收入", "任务收入", t.id);
			r.db.sysMsg(worker, "恭喜中标", "您在任务“" + t.title + "”中标，" + Store.money(pay) + "元已转入您的账户。");
			Map<String, Object> now = remain(r, t, true);
			boolean done = t.model == 2 ? allPrizesGiven(r, t) : (Integer) now.get("bid") == 0;
			if (done) {
				t.status = 5;
				r.db.sysMsg(r.db.users.get(t.uid), "任务已结束", "任务“" + t.title + "”已评出全部中标稿件。");
			}
		}
		return ok("操作成功", "");
	}

	private static boolean allPrizesGiven(Req r, Store.Task t) {
		for (int i = 1; i <= Math.min(5, t.prizes.size()); i++) {
			if (count(r, t, i) == 0) {
				return false;
			}
		}
		return true;
	}
}
