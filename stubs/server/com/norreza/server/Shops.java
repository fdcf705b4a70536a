/* Part of the stand-in of the app's HTTP server: shops (shop, shopspace, talent), skill tags (tag),
   case categories (cate) and portfolio cases (case). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers six handlers, keyed by their do names, that read and change the shops, skill tags,
 * case categories and portfolio cases held in Store; each handler chooses its action from the view
 * param. A shop's credit figures (sales, good-rating share, score, level, income, employer count)
 * are recomputed on every call from works, their marks and the ledger entries whose payitem is
 * 任务收入, and none of them is stored. find resolves any shop by shop_id or its owner's uid, while
 * mine requires the caller's own opened, non-pending shop; list views use listMine, which turns
 * mine's failure into a reply carrying an empty list.
 */
final class Shops extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("shop", Shops::shop);
		m.put("shopspace", Shops::shopspace);
		m.put("talent", Shops::talent);
		m.put("tag", Shops::tag);
		m.put("cate", Shops::cate);
		m.put("case", Shops::cases);
	}

	// ---- credit figures, all computed from works, ratings and the ledger ----

	static int sales(Req r, int uid) {
		int n = 0;
		for (Store.Work w : r.db.works.values()) {
			if (w.uid == uid && Works.isWinner(r.db.tasks.get(w.taskId), w)) {
				n++;
			}
		}
		return n;
	}

	static List<Store.Work> rated(Req r, int uid) {
		List<Store.Work> l = new ArrayList<>();
		for (Store.Work w : r.db.works.values()) {
			if (w.uid == uid && w.mark != null) {
				l.add(0, w);
			}
		}
		return l;
	}

	static double stars(Store.Work w) {
		Map<?, ?> s = (Map<?, ?>) w.mark.get("star");
		return ((Double) s.get("1") + (Double) s.get("2") + (Double) s.get("3")) / 3;
	}

	static String score(Req r, int uid) {
		List<Store.Work> l = rated(r, uid);
		double sum = 0;
		for (Store.Work w : l) {
			sum += stars(w);
		}
		return l.isEmpty() ? "5.0" : String.format("%.1f", sum / l.size());
	}

	static Map<String, Object> shopObj(Req r, Store.Shop s) {
		Store.User u = r.db.users.get(s.uid);
		int sales = sales(r, u.uid);
		long income = 0;
		for (Store.Ledger e : r.db.ledger) {
			if (e.uid == u.uid && "任务收入".equals(e.payitem)) {
				income += e.in;
			}
		}
		List<Store.Work> rated = rated(r, u.uid);
		int good = 0;
		for (Store.Work w : rated) {
			if (Integer.valueOf(1).equals(w.mark.get("mark_status"))) {
				good++;
			}
		}
		java.util.Set<Integer> employers = new java.util.HashSet<>();
		for (Store.Work w : r.db.works.values()) {
			if (w.uid == u.uid && Works.isWinner(r.db.tasks.get(w.taskId), w)) {
				employers.add(r.db.tasks.get(w.taskId).uid);
			}
		}
		List<Object> skills = new ArrayList<>();
		for (String id : u.tags) {
			skills.add(Json.obj("indus_id", id, "indus_name", Seed.industryName(Integer.parseInt(id))));
		}
		int level = 1 + Math.min(9, sales / 3);
		int points = good * 10 + sales * 5;
		boolean hidden = r.me == null;
		return Json.obj("uid", String.valueOf(u.uid), "username", u.username, "shop_id", String.valueOf(s.id),
				"shop_name", s.name, "shop_level", level, "province", u.province, "city", u.city,
				"mobile", hidden ? mask(u.mobile) : u.mobile, "pic", r.abs(u.pic), "w_level_txt", level < 4 ? "新手" : level < 7 ? "熟手" : "专家",
				"integrity", u.authRealname() + u.authEmail + u.authMobile + u.authBank(), "auth_realname", u.authRealname(),
				"auth_email", u.authEmail, "auth_mobile", u.authMobile, "auth_bank", u.authBank(), "shop_desc", s.desc,
				"haoping", rated.isEmpty() ? "100" : String.valueOf(good * 100 / rated.size()), "totalsale", sales,
				"moneytotal", Store.money(income), "fengsu", String.valueOf(employers.size()), "shop_level_txt", "LV" + level,
				"mobile_hidden", hidden ? 1 : 0, "skill_list", skills, "user_type", s.type == 3 ? "2" : "1",
				"zuanshi", points / 10 % 10, "huangguan", points / 100 % 10, "wanguan", points / 1000,
				"chief_designer", u.vip() >= 4 ? 1 : 0, "shop_status", s.pending ? 2 : 0, "score", score(r, u.uid),
				"isvip", u.vip() > 1 ? 1 : 0, "user_pic", r.abs(u.pic));
	}

	/** The shop named by shop_id (a uid is accepted too); the caller's own shop when none is given. */
	static Store.Shop find(Req r, Object failData) throws Fail {
		String id = r.s("shop_id");
		Store.Shop s = null;
		if (id.isEmpty()) {
			if (r.me != null) {
				s = r.db.shops.get(r.me.shopId);
			}
		} else {
			s = r.db.shops.get(r.i("shop_id", -1));
			if (s == null && r.db.users.containsKey(r.i("shop_id", -1))) {
				s = r.db.shops.get(r.db.users.get(r.i("shop_id", -1)).shopId);
			}
		}
		if (s == null) {
			throw fail("店铺不存在", failData);
		}
		return s;
	}

	static Store.Shop mine(Req r, Object failData) throws Fail {
		Store.User u = user(r, failData);
		Store.Shop s = r.db.shops.get(u.shopId);
		if (s == null || s.pending) {
			throw fail("请先开通店铺", failData);
		}
		return s;
	}

	/** mine() for list replies, whose msg is read as the int total. */
	static Store.Shop listMine(Req r) throws Fail {
		try {
			return mine(r, "");
		} catch (Fail f) {
			throw new Fail(reply(0, 0, new ArrayList<>()));
		}
	}

	static Object shop(Req r) throws Fail {
		switch (r.s("view")) {
		case "shop_info":
			return ok("", shopObj(r, find(r, "")));
		case "case_list": {
			Store.Shop s = find(r, new ArrayList<>());
			List<Store.Case> l = new ArrayList<>();
			for (Store.Case c : r.db.cases.values()) {
				if (c.shopId == s.id) {
					l.add(0, c);
				}
			}
			List<Object> out = new ArrayList<>();
			for (Store.Case c : page(l, r, 100)) {
				out.add(Json.obj("case_id", String.valueOf(c.id), "case_pic", c.files.isEmpty() ? "" : r.abs(c.files.get(0).path),
						"case_name", c.name, "case_desc", c.desc));
			}
			return ok(l.size(), out);
		}
		case "shop_info_desc":
			return ok("", Json.obj("shop_desc", "<p>" + esc(find(r, Json.obj("shop_desc", "")).desc) + "</p>"));
		default:
			return no("未知操作", "");
		}
	}

	static Object shopspace(Req r) throws Fail {
		if (r.s("view").equals("check_info")) {
			Store.User u = user(r, Json.obj("msg", "请先登录"));
			if (u.mobile.isEmpty()) {
				return no(Seed.BASE_DATA_NOT_COMPLETE, Json.obj("msg", Seed.BASE_DATA_NOT_COMPLETE));
			}
			Store.Shop s = r.db.shops.get(u.shopId);
			boolean company = "company".equals(u.identity) || (s != null && s.type == 3);
			return ok("", Json.obj("identity", company ? "company" : "personal", "is_close", s == null || s.pending ? "1" : "0",
					"shop_id", s == null ? "" : String.valueOf(s.id), "up_status", s == null && company ? 2 : 1,
					"leader", s == null ? "" : s.leader, "shop_name", s == null ? "" : s.name, "id_card", s == null ? "" : s.idCard));
		}
		if (!r.s("view").equals("open")) {
			return no("未知操作", "");
		}
		Store.User u = user(r, "");
		if (u.shopId != 0) {
			return no("您已开通店铺", "");
		}
		if (u.mobile.isEmpty()) {
			return no(Seed.BASE_DATA_NOT_COMPLETE, "");
		}
		String name = need(r, "shop_name", "店铺名称", "");
		for (Store.Shop x : r.db.shops.values()) {
			if (x.name.equals(name)) {
				return no("店铺名称已被使用", "");
			}
		}
		int type = r.i("shop_type", 2);
		String[] front = r.save("id_pic");
		String[] back = r.save("id_pic_back");
		String[] card = r.save("company_card_pic");
		if (type == 1 && u.authRealname() != 1) {
			return no(Seed.PLEASE_AUTH, "");
		}
		if (type == 2 && u.authRealname() != 1) {
			if (front == null || back == null || r.s("realname").isEmpty() || r.s("id_card").isEmpty()) {
				return no(Seed.PLEASE_AUTH, "");
			}
			u.real = Json.obj("realname", r.s("realname"), "id_card", r.s("id_card"), "zone", r.s("zone"), "identity", "personal",
					"leader", "", "auth_status", "0", "id_pic", front[0], "id_pic_back", back[0]);
			u.realAt = Store.now();
		}
		if (type == 3 && (r.s("leader").isEmpty() || (card == null && u.authRealname() != 1))) {
			return no("请填写法人并上传营业执照", "");
		}
		Store.Shop s = r.db.newShop(u, type, name, r.s("shop_desc"));
		s.zone = r.s("zone");
		s.realname = r.s("realname");
		s.idCard = r.s("id_card");
		s.identity = type == 3 ? "company" : "personal";
		s.leader = r.s("leader");
		s.idPic = front == null ? "" : front[0];
		s.idPicBack = back == null ? "" : back[0];
		s.cardPic = card == null ? "" : card[0];
		s.pending = type == 3;
		if (type == 3) {
			u.identity = "company";
		}
		r.db.review(u);
		return ok(s.pending ? "提交成功，请等待审核" : "店铺开通成功", Json.obj("shop_id", String.valueOf(s.id)));
	}

	static Object talent(Req r) throws Fail {
		switch (r.s("view")) {
		case "list": return talentList(r);
		case "works": {
			Map<String, Object> empty = Json.obj("score", "5.0", "tab", Json.obj(), "data", new ArrayList<>());
			Store.Shop s = find(r, empty);
			int type = r.i("type", -1);
			List<Store.Work> all = rated(r, s.uid);
			int[] counts = new int[4];
			List<Store.Work> l = new ArrayList<>();
			for (Store.Work w : all) {
				int st = (Integer) w.mark.get("mark_status");
				counts[st]++;
				if (type < 1 || type == st) {
					l.add(w);
				}
			}
			List<Object> rows = new ArrayList<>();
			for (Store.Work w : page(l, r, 5)) {
				Store.Task t = r.db.tasks.get(w.taskId);
				rows.add(Json.obj("fen", String.format("%.1f", stars(w)), "task_title", t.title, "mark_content", w.mark.get("mark_content"),
						"money", Store.money(t.model == 4 ? w.quote : t.cash), "mark_time", w.mark.get("mark_time"),
						"mark_status", w.mark.get("mark_status"), "task_id", String.valueOf(t.id)));
			}
			return ok("", Json.obj("score", score(r, s.uid), "tab", Json.obj(
					"all", Json.obj("name", "全部", "total", all.size()), "good", Json.obj("name", "好评", "total", counts[1]),
					"general", Json.obj("name", "中评", "total", counts[2]), "neg", Json.obj("name", "差评", "total", counts[3])), "data", rows));
		}
		case "cred": {
			Store.Shop s = find(r, Json.obj("wanshan", "0", "tishi", "", "year", 0, "weishi", new ArrayList<>()));
			Store.User u = r.db.users.get(s.uid);
			int filled = (u.pic.isEmpty() ? 0 : 1) + (u.email.isEmpty() ? 0 : 1) + (u.qq.isEmpty() ? 0 : 1) + (u.address.isEmpty() ? 0 : 1)
					+ (u.province.isEmpty() ? 0 : 1) + u.authMobile + u.authRealname();
			int sales = sales(r, u.uid);
			String level = sales < 3 ? "20" : sales < 10 ? "30" : "40";
			String metal = sales < 3 ? "铜牌" : sales < 10 ? "银牌" : "金牌";
			List<Object> weishi = Json.list(
					Json.obj("name", Seed.CRED_EVALUATE, "title", metal + Seed.CRED_EVALUATE, "content", "承诺交付后提供售后服务", "level", level),
					Json.obj("name", Seed.CRED_MULTI_SERVE, "title", metal + Seed.CRED_MULTI_SERVE, "content", "已完成" + sales + "个任务", "level", level),
					Json.obj("name", Seed.CRED_QUALIFICATIONS, "title", metal + Seed.CRED_QUALIFICATIONS, "content", "承诺作品为原创", "level", level));
			return ok("", Json.obj("wanshan", String.valueOf(filled * 100 / 7), "tishi", filled < 7 ? "完善资料可提升店铺信誉" : "资料已完善",
					"year", (int) ((Store.now() - u.regTime) / (365L * 86400)) + 1, "weishi", weishi));
		}
		default:
			return no("未知操作", "");
		}
	}

	private static boolean inCategory(Store.User u, int key) {
		if (key <= 0) {
			return true;
		}
		for (String tag : u.tags) {
			int id = Integer.parseInt(tag);
			if (id == key || (key <= 7 && Seed.channelOf(id) == key)) {
				return true;
			}
			for (Object[] g : Seed.INDUSTRIES) {
				for (Object[] c : (Object[][]) g[2]) {
					for (Object[] sub : (Object[][]) c[2]) {
						if ((Integer) c[0] == key && (Integer) sub[0] == id) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	static Object talentList(Req r) {
		String k = r.s("k");
		String province = r.s("province");
		String shopType = r.s("shop_type");
		List<Store.Shop> l = new ArrayList<>();
		for (Store.Shop s : r.db.shops.values()) {
			Store.User u = r.db.users.get(s.uid);
			// integrity_ids (guarantees 1 完成, 2 售后, 3 原创) narrow nothing: every shop holds all three (view=cred)
			if (s.pending || !inCategory(u, r.i("indus_id", 0))
					|| (!province.isEmpty() && !province.equals(u.province))
					|| (shopType.matches("[123]") && !shopType.equals(String.valueOf(s.type)))
					|| (!k.isEmpty() && !s.name.contains(k) && !u.username.contains(k) && !s.desc.contains(k))) {
				continue;
			}
			l.add(s);
		}
		Comparator<Store.Shop> c;
		switch (r.s("order")) {
		case "2": c = Comparator.comparingInt((Store.Shop s) -> r.db.users.get(s.uid).vip()); break;
		case "3": c = Comparator.comparingDouble((Store.Shop s) -> Double.parseDouble(score(r, s.uid))); break;
		case "4": c = Comparator.comparingInt((Store.Shop s) -> sales(r, s.uid)); break;
		case "5": c = Comparator.comparingDouble((Store.Shop s) -> Store.cents((String) shopObj(r, s).get("moneytotal"))); break;
		case "6": c = Comparator.comparingInt((Store.Shop s) -> rated(r, s.uid).size() * 10 + sales(r, s.uid) * 5); break;
		default: c = Comparator.comparingLong((Store.Shop s) -> s.created);
		}
		l.sort(c.thenComparingInt(s -> s.id).reversed());
		List<Object> out = new ArrayList<>();
		for (Store.Shop s : page(l, r, 10)) {
			out.add(shopObj(r, s));
		}
		return ok(l.size(), out);
	}

	static Object tag(Req r) throws Fail {
		switch (r.s("view")) {
		case "showtag": {
			Store.User u = user(r, new ArrayList<>());
			List<Object> l = new ArrayList<>();
			for (String id : u.tags) {
				l.add(Json.obj("indus_id", id, "indus_name", Seed.industryName(Integer.parseInt(id))));
			}
			return ok("", l);
		}
		case "edittag": {
			Store.User u = user(r, new ArrayList<>());
			List<Object> l = new ArrayList<>();
			for (Object[] g : Seed.INDUSTRIES) {
				for (Object[] c : (Object[][]) g[2]) {
					List<Object> body = new ArrayList<>();
					for (Object[] s : (Object[][]) c[2]) {
						body.add(Json.obj("indus_id", String.valueOf(s[0]), "indus_name", s[1], "show", u.tags.contains(String.valueOf(s[0])) ? 1 : 0));
					}
					l.add(Json.obj("pid", Json.obj("indus_id", String.valueOf(c[0]), "indus_name", c[1]), "body", body));
				}
			}
			return ok("", l);
		}
		case "deltag": {
			Store.User u = user(r, "");
			mine(r, "");
			List<String> keep = new ArrayList<>();
			for (String id : r.s("str").split(",")) {
				id = id.trim();
				if (!id.isEmpty() && !id.equals("-1") && id.matches("\\d+") && !Seed.industryName(Integer.parseInt(id)).isEmpty() && !keep.contains(id)) {
					keep.add(id);
				}
			}
			if (keep.size() > 10) {
				return no("技能标签最多10个", "");
			}
			u.tags = keep;
			return ok("保存成功", "");
		}
		default:
			return no("未知操作", "");
		}
	}

	static Object cate(Req r) throws Fail {
		String view = r.s("view");
		Store.Shop s = view.equals("list") ? listMine(r) : mine(r, "");
		if (view.equals("list")) {
			List<Store.Cate> l = new ArrayList<>();
			for (Store.Cate c : r.db.cates.values()) {
				if (c.shopId == s.id) {
					l.add(c);
				}
			}
			List<Object> out = new ArrayList<>();
			for (Store.Cate c : page(l, r, 10)) {
				out.add(Json.obj("cate_id", String.valueOf(c.id), "cate_name", c.name));
			}
			return ok(l.size(), out);
		}
		Store.Cate c = r.db.cates.get(r.i("cate_id", -1));
		if (!view.equals("add") && (c == null || c.shopId != s.id)) {
			return no("分类不存在", "");
		}
		if (view.equals("del")) {
			r.db.cates.remove(c.id);
			for (Store.Case x : r.db.cases.values()) {
				if (x.cateId == c.id) {
					x.cateId = 0;
				}
			}
			return ok("删除成功", "");
		}
		String name = need(r, "cate_name", "分类名称", "");
		for (Store.Cate x : r.db.cates.values()) {
			if (x.shopId == s.id && x.name.equals(name) && x != c) {
				return no("分类名称已存在", "");
			}
		}
		if (view.equals("add")) {
			return ok("添加成功", Json.obj("cate_id", String.valueOf(r.db.newCate(s, name).id)));
		}
		if (view.equals("edit")) {
			c.name = name;
			return ok("修改成功", "");
		}
		return no("未知操作", "");
	}

	static Object cases(Req r) throws Fail {
		String view = r.s("view");
		if (view.equals("suc_detail")) {
			for (Object[] a : Seed.ARTICLES) {
				if (a[0].equals(r.s("art_id"))) {
					return ok("", Json.obj("art_content", a[1], "content_img", Json.list(r.abs((String) a[2]))));
				}
			}
			return no("文章不存在", "");
		}
		Store.Shop s = view.equals("list") ? listMine(r) : mine(r, view.equals("file") ? new ArrayList<>() : "");
		if (view.equals("list")) {
			int cate = r.i("cate_id", 0);
			List<Store.Case> l = new ArrayList<>();
			for (Store.Case c : r.db.cases.values()) {
				if (c.shopId == s.id && (cate == 0 || c.cateId == cate)) {
					l.add(0, c);
				}
			}
			List<Object> out = new ArrayList<>();
			for (Store.Case c : page(l, r, 10)) {
				Store.FileRef f = c.files.isEmpty() ? null : c.files.get(0);
				Store.Cate cat = r.db.cates.get(c.cateId);
				out.add(Json.obj("case_id", String.valueOf(c.id), "case_pic", f == null ? "" : r.abs(f.path),
						"case_type", "分类：" + (cat == null ? "" : cat.name), "case_name", c.name, "case_desc", c.desc,
						"width", String.valueOf(f == null ? 0 : f.width), "height", String.valueOf(f == null ? 0 : f.height)));
			}
			return ok(l.size(), out);
		}
		if (view.equals("delupload")) {
			int id = r.i("f_id", -1);
			for (Store.Case c : r.db.cases.values()) {
				if (c.shopId == s.id && c.files.removeIf(f -> f.id == id)) {
					return ok("删除成功", "");
				}
			}
			return no("图片不存在", "");
		}
		Store.Case c = r.db.cases.get(r.i("case_id", -1));
		if (c != null && c.shopId != s.id) {
			c = null;
		}
		switch (view) {
		case "del":
			if (c == null) {
				return no("作品不存在", "");
			}
			r.db.cases.remove(c.id);
			return ok("删除成功", "");
		case "file": {
			if (c == null) {
				return no("作品不存在", new ArrayList<>());
			}
			List<Object> out = new ArrayList<>();
			for (Store.FileRef f : c.files) {
				out.add(Json.obj("file_id", String.valueOf(f.id), "save_name", r.abs(f.path), "width", String.valueOf(f.width),
						"height", String.valueOf(f.height)));
			}
			return ok("", out);
		}
		case "edit": {
			if (c == null && !r.s("case_id").isEmpty()) {
				return no("作品不存在", "");
			}
			String name = need(r, "case_name", "作品名称", "");
			Store.Cate cat = r.db.cates.get(r.i("cate_id", -1));
			if (cat == null || cat.shopId != s.id) {
				return no("请选择作品分类", "");
			}
			int existing = c == null ? 0 : c.files.size();
			List<String[]> added = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (int i = 0; i < 5; i++) {
				String[] saved = r.save(String.valueOf(i));
				if (saved != null) {
					added.add(saved);
					names.add(r.uploadName(String.valueOf(i)));
				}
			}
			if (existing + added.size() > 5) {
				return no("每个作品最多5张图片", "");
			}
			if (existing + added.size() == 0) {
				return no("请上传作品图片", "");
			}
			boolean isNew = c == null;
			if (isNew) {
				c = r.db.newCase(s, cat.id, name, r.s("case_desc"));
			}
			c.name = name;
			c.cateId = cat.id;
			c.desc = r.s("case_desc");
			for (int i = 0; i < added.size(); i++) {
				String[] f = added.get(i);
				c.files.add(r.db.newFile(names.get(i), f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2])));
			}
			return ok(isNew ? "添加成功" : "保存成功", Json.obj("case_id", String.valueOf(c.id)));
		}
		default:
			return no("未知操作", "");
		}
	}
}
