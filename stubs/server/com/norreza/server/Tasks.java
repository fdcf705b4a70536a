/* Part of the stand-in of the app's HTTP server: tasks (release, release3, release4, service,
   search, my, toptasktile, task: detail, workflow, comments, works, ratings, favourites). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Tasks extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("release", Tasks::release);
		m.put("release3", r -> publish(r, true));
		m.put("release4", r -> publish(r, false));
		m.put("service", Tasks::service);
		m.put("search", Tasks::search);
		m.put("my", Tasks::my);
		m.put("toptasktile", Tasks::toptasktile);
		m.put("task", Tasks::task);
	}

	// ---- how a task reads ----

	static String cashStatus(Store.Task t) {
		switch (t.status) {
		case 0: return "待付款";
		case 2: return t.model < 4 ? "投稿中" : "招募中";
		case 3: return "选稿中";
		case 4: return "待接受";
		case 5: return t.model == 4 ? "工作中" : "已结束";
		case 6: return "待验收";
		default: return "已完成";
		}
	}

	static String statusNames(Store.Task t) {
		String s = Seed.MODEL_NAMES[t.model];
		if (t.model < 4 && t.cash > 0) {
			s += t.paid ? "·赏金已托管" : "·赏金未托管";
		}
		return s;
	}

	static String timeTitle(Store.Task t) {
		if (t.status == 0) {
			return "未开始";
		}
		if (t.model == 4 && t.status >= 4 && t.status <= 6) {
			return "进行中";
		}
		if (t.status >= 5) {
			return "已结束";
		}
		long left = t.end - Store.now();
		if (t.status != 2 || left <= 0) {
			return "已截止";
		}
		return "剩余" + left / 86400 + "天" + left % 86400 / 3600 + "小时";
	}

	static String moneyCover(Store.Task t) {
		return t.cash == 0 ? Seed.BID_NOW_MARKET : "¥" + Store.money(t.cash);
	}

	static Map<String, Object> trio(Store.Task t) {
		return Json.obj("cash_status", cashStatus(t), "time_title", timeTitle(t), "task_status_names", statusNames(t));
	}

	static String share(Req r, Store.Task t) {
		return "【" + Seed.MODEL_NAMES[t.model] + "】" + t.title + " " + moneyCover(t) + " " + r.base + "index.php?do=task&task_id=" + t.id;
	}

	/** The 12 keys of do=toptasktile. */
	static Map<String, Object> tile(Req r, Store.Task t) {
		r.db.refresh(t);
		Store.User owner = r.db.users.get(t.uid);
		return Json.obj("task_id", String.valueOf(t.id), "cash_status", cashStatus(t), "time_title", timeTitle(t),
				"task_status_names", statusNames(t), "share", share(r, t), "username", owner.username,
				"mobile", r.me == null ? mask(t.phone) : t.phone, "work_num", r.db.worksOf(t).size(),
				"task_cash", Store.money(t.cash), "model_id", t.model, "task_title", t.title,
				"money_cover", moneyCover(t), "task_name", owner.username);
	}

	/** A task-list row: the tile plus extras. */
	static Map<String, Object> item(Req r, Store.Task t) {
		Map<String, Object> m = tile(r, t);
		List<Object> icons = new ArrayList<>();
		for (String code : t.itemCode.split(",")) {
			if (Seed.service(code) != null) {
				icons.add(Integer.parseInt(code.trim()));
			}
		}
		m.put("uid", String.valueOf(t.uid));
		m.put("is_favor", r.me != null && t.favs.contains(r.me.uid) ? 1 : 0);
		m.put("service", icons);
		m.put("indus_name", Seed.industryName(t.indusId == 0 ? t.indusPid : t.indusId));
		m.put("start_time", t.start);
		return m;
	}

	/** A hire (model 4) of task type 1 at the employer's price; published without one (the app's 招标), it takes quotes. */
	static boolean fixedPrice(Store.Task t) {
		return t.model == 4 && t.type == 1 && t.cash > 0;
	}

	static boolean hasService(Store.Task t, int code) {
		for (String c : t.itemCode.split(",")) {
			if (c.trim().equals(String.valueOf(code))) {
				return true;
			}
		}
		return false;
	}

	static Store.Task task(Req r, Object failData) throws Fail {
		Store.Task t = r.db.tasks.get(r.i("task_id", -1));
		if (t == null || (t.status == 0 && (r.me == null || r.me.uid != t.uid))) {
			throw fail("任务不存在", failData);
		}
		r.db.refresh(t);
		return t;
	}

	static Store.Task own(Req r, Object failData) throws Fail {
		Store.User u = user(r, failData);
		Store.Task t = task(r, failData);
		if (t.uid != u.uid) {
			throw fail("只有雇主可以操作", failData);
		}
		return t;
	}

	// ---- publishing ----

	static Object service(Req r) {
		List<Object> l = new ArrayList<>();
		for (Object[] s : Seed.SERVICES) {
			l.add(Json.obj("item_id", String.valueOf(s[0]), "item_name", s[1], "item_desc", s[2], "item_cash", s[3]));
		}
		return ok("", Json.obj("employer_list", l));
	}

	static Object release(Req r) throws Fail {
		Store.User u = user(r, "");
		boolean edit = !r.s("task_id").isEmpty();
		Store.Task t;
		if (edit) {
			t = own(r, "");
			if (t.status > 2 || (t.status == 2 && !r.db.worksOf(t).isEmpty())) {
				return no("任务已有人参与，不能修改", "");
			}
		} else {
			int model = r.i("model_id", 0);
			if (model < 1 || model > 4) {
				return no("请选择任务类型", "");
			}
			if (r.s("task_title").isEmpty() || r.s("task_desc").isEmpty()) {
				return no("请填写任务标题和需求", "");
			}
			if (r.i("indus_id", 0) <= 7 && r.i("indus_pid", 0) <= 7) {
				return no("请选择任务分类", "");
			}
			t = r.db.newTask(u, model, 0, 0, 0, "", "", 0, 7);
		}
		try {
			fill(r, t, edit);
		} catch (Fail f) {
			if (!edit) {
				r.db.tasks.remove(t.id);
			}
			throw f;
		}
		for (String id : r.s("delete_file").split(",")) {
			t.files.removeIf(f -> String.valueOf(f.id).equals(id.trim()));
		}
		for (int i = 0; i < 20; i++) {
			String[] saved = r.save(String.valueOf(i));
			if (saved != null) {
				t.files.add(r.db.newFile(r.uploadName(String.valueOf(i)), saved[0], Integer.parseInt(saved[1]), Integer.parseInt(saved[2])));
			}
		}
		String msg = edit ? "任务已保存" : "发布成功";
		if (Store.due(t) == 0) {
			r.db.payTask(t, "");
		} else if (!edit && r.s("nowtask").equals("1")) {
			if (!r.db.payTask(t, "（余额支付）")) {
				r.db.tasks.remove(t.id);
				return no("余额不足，请先充值", "");
			}
		} else if (!t.paid) {
			msg = edit ? "任务已保存，尚未付款" : "发布成功，请尽快付款";
		}
		Store.User owner = r.db.users.get(t.uid);
		return ok(msg, Json.obj("task_id", String.valueOf(t.id), "money_cover", moneyCover(t), "task_title", t.title,
				"task_status_names", statusNames(t), "time_title", timeTitle(t), "cash_status", cashStatus(t),
				"task_name", owner.username, "share", share(r, t)));
	}

	/** Copies the publish form into the task; on edit only the fields sent are changed. */
	private static void fill(Req r, Store.Task t, boolean edit) throws Fail {
		if (!r.s("task_title").isEmpty()) {
			t.title = r.s("task_title");
		}
		if (!r.s("task_desc").isEmpty()) {
			t.desc = r.s("task_desc");
		}
		if (r.i("indus_pid", 0) > 7) {
			t.indusPid = r.i("indus_pid", 0);
		}
		if (r.i("indus_id", 0) > 7) {
			t.indusId = r.i("indus_id", 0);
		}
		int g = r.i("g_id", 0);
		t.gId = g >= 1 && g <= 7 ? g : Seed.channelOf(t.indusPid > 0 ? t.indusPid : t.indusId);
		if (r.p.containsKey("model_id") && !edit) {
			t.model = r.i("model_id", t.model);
		}
		if (r.i("task_day", 0) > 0) {
			t.days = r.i("task_day", t.days);
			t.end = t.start + t.days * 86400L;
		}
		if (r.p.containsKey("phone")) {
			t.phone = r.s("phone");
			t.qq = r.s("qq");
		}
		if (r.p.containsKey("task_type")) {
			t.type = r.i("task_type", 0);
		}
		if (r.p.containsKey("rw_num")) {
			t.rwNum = Math.max(1, r.i("rw_num", 2));
		}
		if (r.p.containsKey("work_count")) {
			t.workCount = Math.max(1, r.i("work_count", 1));
		}
		t.coverage = r.p.containsKey("task_cash_coverage") ? r.s("task_cash_coverage") : t.coverage;
		if (!t.paid) {
			if (r.p.containsKey("task_cash")) {
				try {
					t.cash = Store.cents(r.s("task_cash"));
				} catch (NumberFormatException e) {
					throw fail("金额格式不正确", "");
				}
			}
			int n = r.i("txt_prize_count", 0);
			if (n > 0) {
				t.prizes.clear();
				long sum = 0;
				for (int i = 1; i <= n; i++) {
					long c = Store.cents(r.s("task_value" + i));
					t.prizes.add(c);
					sum += c;
				}
				t.cash = sum;
			}
			if (r.p.containsKey("item_code")) {
				t.itemCode = r.s("item_code");
				t.attCash = 0;
				for (String code : t.itemCode.split(",")) {
					Object[] s = Seed.service(code);
					if (s != null) {
						t.attCash += Store.cents((String) s[3]);
					}
				}
			}
			if (t.model < 4 && t.cash <= 0) {
				throw fail("请输入赏金金额", "");
			}
		}
		if (r.p.containsKey("w_level")) {
			t.wLevel = r.s("w_level");
		}
		if (!edit || t.model == 4) {
			t.aftermarket = r.s("aftermarket").equals("1") ? "1" : "0";
			t.carryOut = r.s("carry_out").equals("1") ? "1" : "0";
			t.original = r.s("original").equals("1") ? "1" : "0";
		}
		if (r.p.containsKey("w_province_id")) {
			t.wProvinceId = r.s("w_province_id");
			t.wProvince = r.s("w_province");
			t.wCityId = r.s("w_city_id");
			t.wCity = r.s("w_city");
		}
	}

	/** release3 (pay task cash + services with the security code) and release4 (services only). */
	static Object publish(Req r, boolean withCode) throws Fail {
		Store.Task t = own(r, "");
		if (t.paid) {
			return no("任务已付款", "");
		}
		if (withCode && (r.me.secMd5.isEmpty() || !r.me.secMd5.equals(Store.md5(r.s("sec_code"))))) {
			return no("安全码错误", "");
		}
		if (!r.db.payTask(t, "（余额支付）")) {
			return no("余额不足，请先充值", "");
		}
		Map<String, Object> d = trio(t);
		if (!withCode) {
			d.put("att_cash", Store.money(t.attCash));
		}
		return ok("付款成功，任务已发布", d);
	}

	// ---- lists ----

	static Object search(Req r) {
		List<Store.Task> l = new ArrayList<>();
		String key = r.s("search_key");
		int g = r.i("g_id", 0), pid = r.i("indus_pid", 0), model = r.i("model_id", 0);
		String cs = r.s("cash_status"), province = r.s("province");
		for (Store.Task t : r.db.tasks.values()) {
			r.db.refresh(t);
			Store.User owner = r.db.users.get(t.uid);
			if (t.status == 0
					|| (g > 0 && t.gId != g)
					|| (pid > 0 && t.indusPid != pid && t.indusId != pid)
					|| (model > 0 && t.model != model)
					|| (cs.equals("0") && t.model < 4 && t.cash > 0)
					|| (cs.equals("1") && (t.model == 4 || t.cash == 0))
					|| (r.s("is_delay").equals("1") && (t.status != 2 || t.end - Store.now() > 3 * 86400))
					|| (!province.isEmpty() && !province.equals(owner.province) && !province.equals(t.wProvince))
					|| (!key.isEmpty() && !t.title.contains(key) && !t.desc.contains(key))) {
				continue;
			}
			l.add(t);
		}
		Comparator<Store.Task> newest = Comparator.comparingLong((Store.Task t) -> t.start).thenComparingInt(t -> t.id).reversed();
		switch (r.s("order")) {
		case "money": l.sort(Comparator.comparingLong((Store.Task t) -> t.cash).reversed().thenComparing(newest)); break;
		case "num": l.sort(Comparator.comparingInt((Store.Task t) -> r.db.worksOf(t).size()).reversed().thenComparing(newest)); break;
		case "time": l.sort(newest); break;
		default: l.sort(Comparator.comparingInt((Store.Task t) -> hasService(t, 2) ? 0 : 1).thenComparing(newest));
		}
		List<Object> out = new ArrayList<>();
		for (Store.Task t : page(l, r, 10)) {
			out.add(item(r, t));
		}
		return ok(l.size(), out);
	}

	static final int[] MY_STATUSES = {0, 2, 3, 4, 5, 6, 8};

	static Object my(Req r) throws Fail {
		Store.User u = listUser(r);
		if (r.s("view").equals("model_list")) {
			List<Object> models = new ArrayList<>();
			for (int m = 0; m <= 4; m++) {
				List<Object> items = new ArrayList<>();
				items.add(Json.obj("view", "all", "name", "全部"));
				for (int s : MY_STATUSES) {
					Store.Task probe = new Store.Task();
					probe.model = m == 0 ? 1 : m;
					probe.status = s;
					boolean fits = m == 0 ? s != 4 && s != 6 : (m == 4 ? s != 3 : s != 4 && s != 6);
					if (fits && !(s == 0 && r.s("action").equals("join"))) {
						items.add(Json.obj("view", String.valueOf(s), "name", m == 0 && s == 5 ? "已结束" : cashStatus(probe)));
					}
				}
				models.add(Json.obj("view", String.valueOf(m), "name", m == 0 ? "全部" : Seed.MODEL_NAMES[m], "items", items));
			}
			return ok("", Json.obj("model", models));
		}
		String view = r.s("view");
		int opp = r.i("opp", 0);
		String st = r.s("task_status");
		List<Store.Task> l = new ArrayList<>();
		for (Store.Task t : r.db.tasks.values()) {
			r.db.refresh(t);
			boolean mine = view.equals("task") ? t.uid == u.uid
					: view.equals("bid") ? r.db.workOf(t, u.uid) != null
					: view.equals("favorite") && t.favs.contains(u.uid);
			if (mine && (opp == 0 || t.model == opp) && (st.isEmpty() || st.equals("all") || st.equals(String.valueOf(t.status)))) {
				l.add(0, t);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Store.Task t : page(l, r, 10)) {
			out.add(item(r, t));
		}
		return ok(l.size(), out);
	}

	static Object toptasktile(Req r) throws Fail {
		Store.Task t = task(r, "");
		if (r.me == null && hasService(t, 4)) {
			return no("请登录后查看该任务", "");
		}
		return ok("", tile(r, t));
	}

	// ---- do=task ----

	static Object task(Req r) throws Fail {
		String view = r.s("view");
		switch (view) {
		case "detail": return detail(r);
		case "task_detail": return taskDetail(r);
		case "comment": return Talk.comment(r, 0);
		case "work_info": return workInfo(r);
		case "work_zb_user_list": return winners(r);
		case "task_seccode": return seccode(r);
		case "task_confirm": return confirm(r);
		case "accept_task": return accept(r);
		case "cancle_hire": return cancelHire(r);
		case "work_complate": return complete(r);
		case "mark_see": return Talk.markSee(r);
		case "mark": return Talk.mark(r);
		case "work_hide_privilege":
			return ok("", Json.obj("allow_work_hide", user(r, Json.obj("allow_work_hide", 0)).vip() >= 3 ? 1 : 0));
		case "work_list": return Works.list(r);
		case "work": return Works.work(r);
		default: return no("未知操作", "");
		}
	}

	/** Bids left this month for model 4 tasks. */
	static int bidsLeft(Req r, Store.User u) {
		long monthStart = Store.now() - 30 * 86400L;
		int used = 0;
		for (Store.Work w : r.db.works.values()) {
			Store.Task t = r.db.tasks.get(w.taskId);
			if (w.uid == u.uid && t.model == 4 && w.time >= monthStart) {
				used++;
			}
		}
		return Math.max(0, Seed.BIDS_PER_MONTH[u.vip()] - used);
	}

	/** The action button for this viewer: {buttonstatus, label}. */
	static Object[] button(Req r, Store.Task t) {
		Store.User me = r.me;
		boolean owner = me != null && me.uid == t.uid;
		Store.Work mine = me == null ? null : r.db.workOf(t, me.uid);
		Store.Work hired = r.db.works.get(t.hiredWork);
		if (owner) {
			switch (t.status) {
			case 0: return t.model < 4 ? new Object[] {1, "立即付款"} : new Object[] {7, "支付增值服务费"};
			case 4: return new Object[] {10, "取消雇佣"};
			case 6: return new Object[] {6, "确认完成"};
			case 5:
			case 8:
				if (t.model < 4 || t.status == 8) {
					for (Store.Work w : Works.winners(r, t)) {
						if (w.mark == null) {
							return new Object[] {8, "评价"};
						}
					}
				}
				return new Object[] {0, ""};
			default: return new Object[] {0, ""};
			}
		}
		if (t.status == 2) {
			if (mine == null) {
				return t.model < 4 ? new Object[] {2, "我要交稿"} : fixedPrice(t) ? new Object[] {4, "立即承接"} : new Object[] {3, "我要报价"};
			}
			return t.model < 4 ? new Object[] {0, "已交稿"} : new Object[] {5, "修改报价"};
		}
		if (hired != null && mine == hired) {
			if (t.status == 4) {
				return new Object[] {11, "接受雇佣"};
			}
			if (t.status == 5) {
				return new Object[] {12, "完成工作"};
			}
		}
		if (mine != null && (t.status == 5 || t.status == 8) && Works.isWinner(t, mine) && !t.ratedEmployer.contains(me.uid)
				&& (t.model < 4 || t.status == 8)) {
			return new Object[] {9, "评价雇主"};
		}
		return new Object[] {0, ""};
	}

	static Object detail(Req r) throws Fail {
		Store.Task t = task(r, "");
		if (r.me == null && hasService(t, 4)) {
			return no("请登录后查看该任务", "");
		}
		Store.User owner = r.db.users.get(t.uid);
		boolean guest = r.me == null;
		Object[] b = button(r, t);
		String remain = "";
		if ((Integer) b[0] == 3 || (Integer) b[0] == 4) {
			int left = bidsLeft(r, r.me == null ? new Store.User() : r.me);
			if (!guest && left <= 2) {
				remain = left == 0 ? "本月投标次数已用完，升级VIP可获得更多次数" : "本月仅剩" + left + "次投标机会，确定参与吗？";
			}
		}
		Store.Work mine = guest ? null : r.db.workOf(t, r.me.uid);
		List<Object> files = new ArrayList<>();
		for (Store.FileRef f : t.files) {
			files.add(Json.obj("name", f.name, "path", r.abs(f.path)));
		}
		boolean editable = !guest && r.me.uid == t.uid && (t.status == 0 || (t.status == 2 && r.db.worksOf(t).isEmpty()));
		return ok("", Json.obj("task_desc", t.desc, "contitle", t.title,
				"user_qq", t.qq.isEmpty() ? "" : guest ? "-1" : t.qq,
				"user_mobile", t.phone.isEmpty() ? "" : guest ? "-1" : t.phone,
				"user_email", owner.email.isEmpty() ? "" : guest ? "-1" : owner.email,
				"task_cash", Store.money(t.cash), "att_cash", Store.money(t.attCash), "tender_num_remain_desc", remain,
				"work_id", mine == null ? "" : String.valueOf(mine.id), "g_hide", hasService(t, 13) ? "1" : "0",
				"buttonvalue", b[1], "buttonstatus", b[0], "task_edit", editable ? 1 : 0, "start_time", t.start,
				"task_file", files, "inster", t.inserts, "uid", String.valueOf(t.uid)));
	}

	static Object taskDetail(Req r) throws Fail {
		Store.Task t = own(r, "");
		if (!(t.status == 0 || (t.status == 2 && r.db.worksOf(t).isEmpty()))) {
			return no("任务已有人参与，不能修改", trio(t));
		}
		List<Object> files = new ArrayList<>();
		for (Store.FileRef f : t.files) {
			String ext = f.path.contains(".") ? f.path.substring(f.path.lastIndexOf('.') + 1) : "";
			byte[] bytes = r.db.files.get(f.path);
			files.add(Json.obj("file_size", String.valueOf(bytes == null ? 0 : bytes.length), "name", f.name, "path", r.abs(f.path),
					"file_id", String.valueOf(f.id), "type", ext, "default_image", r.abs(f.path)));
		}
		List<Object> prizes = new ArrayList<>();
		for (int i = 0; i < t.prizes.size(); i++) {
			prizes.add(Json.obj("prize", Works.rankName(i + 1), "prize_cash", Store.money(t.prizes.get(i)), "prize_count", "1"));
		}
		Map<String, Object> d = Json.obj("task_id", String.valueOf(t.id), "model_id", String.valueOf(t.model),
				"work_count", String.valueOf(t.workCount), "task_title", t.title, "task_desc", t.desc,
				"indus_id", String.valueOf(t.indusId), "indus_pid", String.valueOf(t.indusPid), "indus_gid", String.valueOf(t.gId),
				"task_cash", Store.money(t.cash), "task_cash_coverage", t.coverage, "task_type", String.valueOf(t.type),
				"bid_count", String.valueOf(t.rwNum), "notice_count", "0", "mobile", t.phone, "qq", t.qq,
				"task_day", String.valueOf(t.days), "att_cash", Store.money(t.attCash), "pay_item", t.itemCode,
				"item_code", t.itemCode, "rw_num", String.valueOf(t.rwNum), "pay_item_cash", String.valueOf(t.attCash / 100),
				"task_file", files, "prize_arr", prizes);
		d.put("condition", Json.obj("aftermarket_status", Integer.parseInt(t.aftermarket), "carry_out_status", Integer.parseInt(t.carryOut),
				"original_status", Integer.parseInt(t.original), "w_city_id", t.wCityId, "w_province_id", t.wProvinceId,
				"w_province_status", t.wProvinceId.isEmpty() ? 0 : 1, "w_province_res", t.wProvince, "w_city_res", t.wCity,
				"w_level", Integer.parseInt(t.wLevel.matches("\\d+") ? t.wLevel : "0")));
		return ok("", d);
	}

	static Object workInfo(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = task(r, "");
		Store.Work w = r.db.works.get(r.i("work_id", -1));
		if (w == null || w.taskId != t.id || w.uid != u.uid) {
			return no("稿件不存在", "");
		}
		String[] area = w.area.split(",", 2);
		String[] ids = w.areaId.split(",", 2);
		return ok("", Json.obj("quote", Store.money(w.quote), "cycle", w.cycle, "work_desc", w.desc, "area", w.area,
				"hide_work", String.valueOf(w.hide), "work_id", String.valueOf(w.id), "task_type", String.valueOf(t.type),
				"work_province_id", ids[0], "work_city_id", ids.length > 1 ? ids[1] : "",
				"work_province", area[0], "work_city", area.length > 1 ? area[1] : ""));
	}

	static Object winners(Req r) throws Fail {
		Store.Task t = own(r, Json.obj("user_list", new ArrayList<>()));
		List<Object> l = new ArrayList<>();
		for (Store.Work w : Works.winners(r, t)) {
			l.add(Json.obj("username", r.db.users.get(w.uid).username, "uid", String.valueOf(w.uid), "work_id", String.valueOf(w.id),
					"mark_status", w.mark == null ? 0 : w.mark.get("mark_status")));
		}
		return ok("", Json.obj("user_list", l));
	}

	static void checkCode(Req r, Store.User u) throws Fail {
		if (u.secMd5.isEmpty()) {
			throw fail("请先设置安全码", "");
		}
		if (!u.secMd5.equals(dec(r, "sec_code", ""))) {
			throw fail("安全码错误", "");
		}
	}

	static Object seccode(Req r) throws Fail {
		checkCode(r, user(r, ""));
		return ok("安全码正确", "");
	}

	static Object confirm(Req r) throws Fail {
		Store.Task t = own(r, "");
		checkCode(r, r.me);
		Store.Work w = r.db.works.get(t.hiredWork);
		if (t.status != 6 || w == null) {
			return no("任务当前不能验收", trio(t));
		}
		long pay = fixedPrice(t) ? t.cash : w.quote;
		if (!r.db.debit(r.me, pay, "支付雇佣任务“" + t.title + "”", "任务付款", t.id)) {
			return no("余额不足，请先充值", trio(t));
		}
		Store.User worker = r.db.users.get(w.uid);
		r.db.credit(worker, pay, "雇佣任务“" + t.title + "”收入", "任务收入", t.id);
		t.status = 8;
		r.db.sysMsg(worker, "任务已验收", "雇主已确认任务“" + t.title + "”完成，" + Store.money(pay) + "元已转入您的账户。");
		return ok("验收成功，款项已支付", trio(t));
	}

	static Object accept(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = task(r, "");
		Store.Work hired = r.db.works.get(t.hiredWork);
		if (t.status == 4 && hired != null && hired.uid == u.uid) {
			t.status = 5;
			r.db.sysMsg(r.db.users.get(t.uid), "雇佣已接受", u.username + "接受了任务“" + t.title + "”的雇佣。");
			return ok("已接受雇佣", trio(t));
		}
		if (fixedPrice(t) && t.status == 2 && t.uid != u.uid && r.db.workOf(t, u.uid) == null) {
			if (bidsLeft(r, u) == 0) {
				return no("本月投标次数已用完", trio(t));
			}
			r.db.newWork(t, u, t.cash, "", "承接任务");
			r.db.sysMsg(r.db.users.get(t.uid), "新的承接", u.username + "承接了任务“" + t.title + "”。");
			return ok("已承接，等待雇主选择", trio(t));
		}
		return no("当前不能接受该任务", trio(t));
	}

	static Object cancelHire(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = task(r, "");
		Store.Work w = r.db.works.get(t.hiredWork);
		if (t.status != 4 || w == null || (u.uid != t.uid && u.uid != w.uid)) {
			return no("当前不能取消雇佣", trio(t));
		}
		w.status = 15;
		t.hiredWork = 0;
		t.status = 2;
		Store.User other = r.db.users.get(u.uid == t.uid ? w.uid : t.uid);
		r.db.sysMsg(other, "雇佣已取消", "任务“" + t.title + "”的雇佣已取消。");
		return ok("已取消雇佣", trio(t));
	}

	static Object complete(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = task(r, "");
		Store.Work w = r.db.works.get(t.hiredWork);
		if (t.status != 5 || w == null || w.uid != u.uid) {
			return no("当前不能提交完成", trio(t));
		}
		t.status = 6;
		r.db.sysMsg(r.db.users.get(t.uid), "任务待验收", u.username + "已完成任务“" + t.title + "”，请验收。");
		return ok("已提交，等待雇主验收", trio(t));
	}
}
