/* Part of the stand-in of the app's HTTP server: its whole state, in memory, and the changes to it
   that several areas share (accounts, money moves, tasks, works, messages). */
package com.norreza.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
	static final class User {
		int uid;
		String username, mobile = "", email = "", qq = "", pwdMd5 = "", secMd5 = "", pic = "", address = "";
		String province = "", city = "", area = "", provinceId = "", cityId = "", areaId = "";
		String identity = "personal", oauth = "";
		long regTime, balance, vipStart, vipEnd; // balance in cents
		int vipId = 1, authMobile, authEmail, pushFilter, shopId;
		Map<String, Object> real; // real-name record (auth_status "0" pending, "1" passed, "2" rejected)
		long realAt;
		Map<String, Object> bank;  // bank card record (pay_status 1 awaiting confirmation, 2 bound)
		List<String> tags = new ArrayList<>();
		List<String[]> certs = new ArrayList<>(); // {name, path}

		int authRealname() {
			return real != null && "1".equals(real.get("auth_status")) ? 1 : 0;
		}

		int authBank() {
			return bank != null && "2".equals(String.valueOf(bank.get("pay_status"))) ? 1 : 0;
		}

		int vip() {
			return vipId > 1 && vipEnd > now() ? vipId : 1;
		}
	}

	static final class Shop {
		int id, uid, type;
		String name, desc, zone = "", realname = "", idCard = "", identity = "personal", leader = "";
		String idPic = "", idPicBack = "", cardPic = "";
		long created;
		boolean pending; // company shops wait for review
	}

	static final class Cate {
		int id, shopId;
		String name;
	}

	static final class FileRef {
		int id;
		String name, path;
		int width, height;
	}

	static final class Case {
		int id, shopId, cateId;
		String name, desc;
		List<FileRef> files = new ArrayList<>();
	}

	static final class Task {
		int id, uid, model, type, gId, indusPid, indusId, days, rwNum = 2, workCount = 1, status, hiredWork;
		String title, desc, phone = "", qq = "", itemCode = "", coverage = "", wLevel = "0";
		String aftermarket = "0", carryOut = "0", original = "0", wProvinceId = "", wProvince = "", wCityId = "", wCity = "";
		long cash, attCash, start, end;
		boolean paid;
		List<Long> prizes = new ArrayList<>();
		List<FileRef> files = new ArrayList<>();
		List<String> inserts = new ArrayList<>();
		Set<Integer> favs = new HashSet<>();
		Set<Integer> ratedEmployer = new HashSet<>(); // winners who rated the employer
	}

	static final class Work {
		int id, taskId, uid, status, hide;
		long quote, time;
		String cycle = "", area = "", areaId = "", desc = "", gHide = "0";
		List<FileRef> files = new ArrayList<>();
		Set<Integer> likes = new HashSet<>();
		Map<String, Object> mark; // the employer's rating of this work
	}

	static final class Comment {
		int id, taskId, workId, pid, uid;
		String username, pUsername, content;
		long time;
	}

	static final class Msg {
		int id, pid, owner, fromUid, toUid, read;
		String fromName, toName, title, content, type; // type: system | accept | send
		long time;
	}

	static final class Ledger {
		int uid, taskId;
		long time, in, out;
		String desc, payitem;
	}

	static final class Order {
		String no, kind; // kind: recharge | task | vip
		int uid, taskId, month;
		long cash;
		String levelId = "";
		boolean paid;
	}

	int nextUid = 1, nextShop = 1, nextCate = 1, nextCase = 1, nextFile = 1, nextTask = 1, nextWork = 1,
			nextComment = 1, nextMsg = 1, nextOrder = 1, nextWithdraw = 1;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<Integer, Shop> shops = new LinkedHashMap<>();
	final Map<Integer, Cate> cates = new LinkedHashMap<>();
	final Map<Integer, Case> cases = new LinkedHashMap<>();
	final Map<Integer, Task> tasks = new LinkedHashMap<>();
	final Map<Integer, Work> works = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<Ledger> ledger = new ArrayList<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final List<Map<String, Object>> withdrawals = new ArrayList<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	final Map<String, String[]> sms = new HashMap<>(); // account -> {code, expiry ms}
	final Map<String, byte[]> files = new HashMap<>();  // path under the root -> bytes
	final SecureRandom random = new SecureRandom();
	long reviewSeconds;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** "120.5" / "¥120.50" -> 12050 cents; "" -> 0. */
	static long cents(String s) {
		s = s == null ? "" : s.replace("¥", "").replace(",", "").trim();
		if (s.isEmpty()) {
			return 0;
		}
		return Math.round(Double.parseDouble(s) * 100);
	}

	static String money(long cents) {
		return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
	}

	String randomToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ---- accounts ----

	User newUser(String mobile, String pwdMd5) {
		User u = new User();
		u.uid = nextUid++;
		u.username = mobile;
		u.mobile = mobile;
		u.pwdMd5 = pwdMd5;
		u.regTime = now();
		users.put(u.uid, u);
		return u;
	}

	String login(User u) {
		String t = randomToken();
		tokens.put(t, u.uid);
		return t;
	}

	User byToken(String token) {
		Integer uid = tokens.get(token);
		return uid == null ? null : users.get(uid);
	}

	User byAccount(String account) {
		for (User u : users.values()) {
			if (!account.isEmpty() && (account.equals(u.username) || account.equals(u.mobile) || account.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	/** Issues an SMS code for a phone or e-mail; nothing is sent: the console and Server.lastSmsCode tell it. */
	String issueCode(String account) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(account, new String[] {code, String.valueOf(System.currentTimeMillis() + 10 * 60000)});
		Server.LAST_CODES.put(account, code);
		System.out.println("SMS to " + account + ": " + code); // no SMS gateway here; the console stands in
		return code;
	}

	/** True (and the code is used up) when code is the live code issued for account. */
	boolean checkCode(String account, String code) {
		String[] c = sms.get(account);
		if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
			return false;
		}
		sms.remove(account);
		return true;
	}

	/** Applies reviews whose waiting time is over (real-name records, company shops). */
	void review(User u) {
		if (u.real != null && "0".equals(u.real.get("auth_status")) && now() >= u.realAt + reviewSeconds) {
			u.real.put("auth_status", "1");
			u.identity = String.valueOf(u.real.get("identity"));
			sysMsg(u, "实名认证通过", "您的实名认证已通过审核。");
		}
		Shop s = shops.get(u.shopId);
		if (s != null && s.pending && now() >= s.created + reviewSeconds) {
			s.pending = false;
			sysMsg(u, "店铺审核通过", "您的店铺“" + s.name + "”已通过审核。");
		}
	}

	// ---- money ----

	void credit(User u, long cents, String desc, String payitem, int taskId) {
		u.balance += cents;
		Ledger l = new Ledger();
		l.uid = u.uid;
		l.time = now();
		l.in = cents;
		l.desc = desc;
		l.payitem = payitem;
		l.taskId = taskId;
		ledger.add(l);
	}

	boolean debit(User u, long cents, String desc, String payitem, int taskId) {
		if (u.balance < cents) {
			return false;
		}
		u.balance -= cents;
		Ledger l = new Ledger();
		l.uid = u.uid;
		l.time = now();
		l.out = cents;
		l.desc = desc;
		l.payitem = payitem;
		l.taskId = taskId;
		ledger.add(l);
		return true;
	}

	Order newOrder(User u, String kind, long cash) {
		Order o = new Order();
		o.no = String.format("NR%d%05d", now(), nextOrder++);
		o.uid = u.uid;
		o.kind = kind;
		o.cash = cash;
		orders.put(o.no, o);
		return o;
	}

	// ---- shops ----

	Shop newShop(User u, int type, String name, String desc) {
		Shop s = new Shop();
		s.id = nextShop++;
		s.uid = u.uid;
		s.type = type;
		s.name = name;
		s.desc = desc;
		s.created = now();
		shops.put(s.id, s);
		u.shopId = s.id;
		return s;
	}

	Cate newCate(Shop s, String name) {
		Cate c = new Cate();
		c.id = nextCate++;
		c.shopId = s.id;
		c.name = name;
		cates.put(c.id, c);
		return c;
	}

	Case newCase(Shop s, int cateId, String name, String desc) {
		Case c = new Case();
		c.id = nextCase++;
		c.shopId = s.id;
		c.cateId = cateId;
		c.name = name;
		c.desc = desc;
		cases.put(c.id, c);
		return c;
	}

	FileRef newFile(String name, String path, int w, int h) {
		FileRef f = new FileRef();
		f.id = nextFile++;
		f.name = name;
		f.path = path;
		f.width = w;
		f.height = h;
		return f;
	}

	// ---- tasks and works ----

	Task newTask(User owner, int model, int gId, int indusPid, int indusId, String title, String desc, long cash, int days) {
		Task t = new Task();
		t.id = nextTask++;
		t.uid = owner.uid;
		t.model = model;
		t.gId = gId;
		t.indusPid = indusPid;
		t.indusId = indusId;
		t.title = title;
		t.desc = desc;
		t.phone = owner.mobile;
		t.cash = cash;
		t.days = days;
		t.start = now();
		t.end = t.start + days * 86400L;
		tasks.put(t.id, t);
		return t;
	}

	/** Cash the employer still owes before the task opens: task cash (models 1-3) plus services. */
	static long due(Task t) {
		return (t.model < 4 ? t.cash : 0) + t.attCash;
	}

	/** Pays an unpaid task from the owner's balance and opens it; false when the balance is short. */
	boolean payTask(Task t, String how) {
		User owner = users.get(t.uid);
		if (!t.paid && !debit(owner, due(t), "发布任务“" + t.title + "”" + how, "任务托管", t.id)) {
			return false;
		}
		t.paid = true;
		if (t.status == 0) {
			t.status = 2;
			t.start = now();
			t.end = t.start + t.days * 86400L;
		}
		return true;
	}

	/** Moves an open task past its deadline into the choosing state (models 1-3). */
	void refresh(Task t) {
		if (t.status == 2 && t.model < 4 && now() > t.end) {
			t.status = 3;
		}
	}

	Work newWork(Task t, User u, long quote, String cycle, String desc) {
		Work w = new Work();
		w.id = nextWork++;
		w.taskId = t.id;
		w.uid = u.uid;
		w.quote = quote;
		w.cycle = cycle;
		w.desc = desc;
		w.time = now();
		works.put(w.id, w);
		return w;
	}

	List<Work> worksOf(Task t) {
		List<Work> l = new ArrayList<>();
		for (Work w : works.values()) {
			if (w.taskId == t.id) {
				l.add(w);
			}
		}
		return l;
	}

	Work workOf(Task t, int uid) {
		for (Work w : works.values()) {
			if (w.taskId == t.id && w.uid == uid) {
				return w;
			}
		}
		return null;
	}

	// ---- messages ----

	void sysMsg(User to, String title, String content) {
		Msg m = new Msg();
		m.id = nextMsg++;
		m.owner = to.uid;
		m.toUid = to.uid;
		m.toName = to.username;
		m.fromName = "系统消息";
		m.title = title;
		m.content = content;
		m.type = "system";
		m.time = now();
		msgs.add(m);
	}
}
