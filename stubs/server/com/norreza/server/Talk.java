/* Part of the stand-in of the app's HTTP server: comments on tasks and works, ratings (mark,
   mark_see), the mailbox (do=msg) and feedback (do=review). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Talk extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("msg", Talk::msg);
		m.put("review", Talk::review);
	}

	private static int root(Req r, Store.Comment c) {
		while (c.pid != 0) {
			Store.Comment parent = null;
			for (Store.Comment x : r.db.comments) {
				if (x.id == c.pid) {
					parent = x;
				}
			}
			if (parent == null) {
				break;
			}
			c = parent;
		}
		return c.id;
	}

	private static Map<String, Object> obj(Store.Comment c) {
		return Json.obj("comment_id", String.valueOf(c.id), "username", c.username, "p_username", c.pUsername,
				"content", c.content, "on_time", time(c.time));
	}

	/** Task comments (workId 0: op= add|del, none = list) and work comments (action=work_comment*). */
	static Object comment(Req r, int workId) throws Fail {
		String op = workId == 0 ? r.s("op") : r.s("action").replace("work_comment_reply", "add").replace("work_comment_del", "del").replace("work_comment", "");
		Store.Task t = Tasks.task(r, op.isEmpty() ? new ArrayList<>() : "");
		if (op.equals("add")) {
			Store.User u = user(r, "");
			String content = need(r, "content", "评论内容", "");
			if (content.length() > 200) {
				return no("评论不能超过200字", "");
			}
			Store.Comment c = new Store.Comment();
			c.id = r.db.nextComment++;
			c.taskId = t.id;
			c.workId = workId;
			c.pid = r.i("pid", 0);
			c.uid = u.uid;
			c.username = u.username;
			c.pUsername = c.pid == 0 ? "" : r.s("p_username");
			c.content = content;
			c.time = Store.now();
			r.db.comments.add(c);
			return ok("评论成功", obj(c));
		}
		if (op.equals("del")) {
			Store.User u = user(r, "");
			int id = r.i("comment_id", -1);
			for (Store.Comment c : r.db.comments) {
				if (c.id == id && c.uid == u.uid) {
					List<Store.Comment> gone = new ArrayList<>();
					for (Store.Comment x : r.db.comments) {
						if (x == c || (c.pid == 0 && x.pid != 0 && root(r, x) == c.id)) {
							gone.add(x);
						}
					}
					r.db.comments.removeAll(gone);
					return ok("删除成功", "");
				}
			}
			return no("只能删除自己的评论", "");
		}
		List<Store.Comment> top = new ArrayList<>();
		for (Store.Comment c : r.db.comments) {
			if (c.taskId == t.id && c.workId == workId && c.pid == 0) {
				top.add(0, c);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Store.Comment c : page(top, r, 10)) {
			List<Object> son = new ArrayList<>();
			for (Store.Comment x : r.db.comments) {
				if (x.pid != 0 && x.taskId == t.id && x.workId == workId && root(r, x) == c.id) {
					son.add(obj(x));
				}
			}
			Map<String, Object> m = obj(c);
			m.remove("p_username");
			m.put("son", son);
			out.add(m);
		}
		return ok(top.size(), out);
	}

	static Object markSee(Req r) throws Fail {
		user(r, "");
		Store.Work w = r.db.works.get(r.i("work_id", -1));
		if (w == null || w.mark == null) {
			return no("暂无评价", "");
		}
		return ok("", w.mark);
	}

	static Object mark(Req r) throws Fail {
		Store.User u = user(r, "");
		Store.Task t = Tasks.task(r, "");
		int status = r.i("mark_status", 0);
		String[] aid = r.s("aid").split(",");
		String[] stars = r.s("aid_star").split(",");
		if (status < 1 || status > 3 || aid.length != stars.length) {
			return no("请完成评分", "");
		}
		Map<String, Object> star = Json.obj("1", 0.0, "2", 0.0, "3", 0.0, "4", 0.0, "5", 0.0);
		for (int i = 0; i < aid.length; i++) {
			try {
				double s = Double.parseDouble(stars[i].trim());
				if (!star.containsKey(aid[i].trim()) || s < 1 || s > 5) {
					return no("请完成评分", "");
				}
				star.put(aid[i].trim(), s);
			} catch (NumberFormatException e) {
				return no("请完成评分", "");
			}
		}
		boolean ended = t.model < 4 ? t.status == 5 || t.status == 8 : t.status == 8;
		if (!r.s("work_id").isEmpty()) {
			Store.Work w = r.db.works.get(r.i("work_id", -1));
			if (t.uid != u.uid || w == null || w.taskId != t.id || !Works.isWinner(t, w) || !ended) {
				return no("当前不能评价该稿件", "");
			}
			if (w.mark != null) {
				return no("您已评价过", "");
			}
			w.mark = Json.obj("mark_content", r.s("content"), "mark_status", status, "star", star, "mark_time", Store.now());
			r.db.sysMsg(r.db.users.get(w.uid), "收到新评价", "雇主评价了您在任务“" + t.title + "”中的稿件。");
			return ok("评价成功", w.mark);
		}
		Store.Work mine = r.db.workOf(t, u.uid);
		if (mine == null || !Works.isWinner(t, mine) || !ended) {
			return no("当前不能评价雇主", "");
		}
		if (!t.ratedEmployer.add(u.uid)) {
			return no("您已评价过", "");
		}
		r.db.sysMsg(r.db.users.get(t.uid), "收到新评价", u.username + "评价了您发布的任务“" + t.title + "”。");
		return ok("评价成功", Json.obj("mark_content", r.s("content"), "mark_status", status, "star", star));
	}

	static Map<String, Object> msgObj(Store.Msg m) {
		return Json.obj("msg_id", String.valueOf(m.id), "msg_pid", String.valueOf(m.pid), "uid", String.valueOf(m.fromUid),
				"username", m.fromName, "to_uid", String.valueOf(m.toUid), "to_username", m.toName,
				"msg_status", m.type.equals("system") ? 1 : 2, "view_status", m.read, "title", m.title, "on_time", String.valueOf(m.time),
				"msg_content", m.content, "source", m.type.equals("system") ? "system" : "android");
	}

	static Object msg(Req r) throws Fail {
		String view = r.s("view");
		if (view.equals("list")) {
			Store.User u = listUser(r);
			String type = r.s("msg_type");
			List<Store.Msg> l = new ArrayList<>();
			for (Store.Msg m : r.db.msgs) {
				if (m.owner == u.uid && (type.isEmpty() || type.equals("all") || type.equals(m.type))) {
					l.add(0, m);
				}
			}
			List<Object> out = new ArrayList<>();
			for (Store.Msg m : page(l, r, 10)) {
				out.add(msgObj(m));
			}
			return ok(l.size(), out);
		}
		Store.User u = user(r, "");
		if (view.equals("send")) {
			Store.User to = r.db.users.get(r.i("to_uid", -1));
			if (to == null) {
				for (Store.User x : r.db.users.values()) {
					if (x.username.equals(r.s("to_username"))) {
						to = x;
					}
				}
			}
			if (to == null) {
				return no("收件人不存在", "");
			}
			if (to == u) {
				return no("不能给自己发消息", "");
			}
			String title = need(r, "msg_title", "标题", "");
			String content = need(r, "msg_content", "内容", "");
			for (String type : new String[] {"send", "accept"}) {
				Store.Msg m = new Store.Msg();
				m.id = r.db.nextMsg++;
				m.owner = type.equals("send") ? u.uid : to.uid;
				m.fromUid = u.uid;
				m.fromName = u.username;
				m.toUid = to.uid;
				m.toName = to.username;
				m.title = title;
				m.content = content;
				m.type = type;
				m.read = type.equals("send") ? 1 : 0;
				m.time = Store.now();
				r.db.msgs.add(m);
			}
			return ok("发送成功", "");
		}
		int id = r.i("msg_id", -1);
		for (Store.Msg m : r.db.msgs) {
			if (m.id == id && m.owner == u.uid) {
				if (view.equals("read")) {
					m.read = 1;
					return ok("", msgObj(m));
				}
				if (view.equals("del")) {
					r.db.msgs.remove(m);
					return ok("删除成功", "");
				}
				return no("未知操作", "");
			}
		}
		return no("消息不存在", "");
	}

	static Object review(Req r) throws Fail {
		String content = need(r, "content", "反馈内容", "");
		r.db.feedback.add(Json.obj("comment_name", r.s("comment_name"), "content", content, "phone", r.s("phone"),
				"uid", r.s("uid"), "time", Store.now()));
		return ok("感谢您的反馈", "");
	}
}
