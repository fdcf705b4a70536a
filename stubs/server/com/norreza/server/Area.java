/* Part of the stand-in of the app's HTTP server: reply helpers shared by the areas, and the
   decoder of the app's Crypto transport encoding. */
package com.norreza.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

abstract class Area {
	/** Ends a handler early with the given reply. */
	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final Map<String, Object> reply;

		Fail(Map<String, Object> reply) {
			super(String.valueOf(reply.get("msg")), null, false, false);
			this.reply = reply;
		}
	}

	static Map<String, Object> reply(int status, Object msg, Object data) {
		return Json.obj("status", status, "msg", msg, "data", data);
	}

	static Map<String, Object> ok(Object msg, Object data) {
		return reply(1, msg, data);
	}

	static Map<String, Object> no(Object msg, Object data) {
		return reply(0, msg, data);
	}

	static Fail fail(Object msg, Object data) {
		return new Fail(no(msg, data));
	}

	/** The logged-in user, or a refusal carrying failData (the shape the screen reads first). */
	static Store.User user(Req r, Object failData) throws Fail {
		if (r.me == null) {
			throw fail("请先登录", failData);
		}
		return r.me;
	}

	/** Same for list replies, whose msg is read as the int total: {status 0, msg 0, data []}. */
	static Store.User listUser(Req r) throws Fail {
		if (r.me == null) {
			throw new Fail(reply(0, 0, new ArrayList<>()));
		}
		return r.me;
	}

	static String need(Req r, String key, String what, Object failData) throws Fail {
		String v = r.s(key);
		if (v.isEmpty()) {
			throw fail("请输入" + what, failData);
		}
		return v;
	}

	/**
	 * Decodes a field the app sent through security.Crypto.encrypt(text, ttl, serverTime):
	 * Base64 of (serverTime + ttl) + ":" + text in UTF-8, each byte XOR md5(uckey)[i % 16].
	 * Refused when this clock (seconds) is past the number, or the field does not decode.
	 */
	static String dec(Req r, String key, Object failData) throws Fail {
		String v = r.s(key);
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(r.srv.uckey.getBytes(StandardCharsets.UTF_8));
			byte[] b = Base64.getDecoder().decode(v.replace(' ', '+'));
			for (int i = 0; i < b.length; i++) {
				b[i] ^= k[i % 16];
			}
			String plain = new String(b, StandardCharsets.UTF_8);
			int colon = plain.indexOf(':');
			long until = Long.parseLong(plain.substring(0, colon));
			if (Store.now() > until) {
				throw fail("请求已过期，请重试", failData);
			}
			return plain.substring(colon + 1);
		} catch (Fail f) {
			throw f;
		} catch (Exception e) {
			throw fail("数据校验失败", failData);
		}
	}

	static <T> List<T> page(List<T> all, Req r, int defLe) {
		int ls = Math.max(0, r.i("ls", 0));
		int le = r.i("le", defLe);
		if (le <= 0) {
			le = defLe;
		}
		if (ls >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(ls, (int) Math.min(all.size(), (long) ls + le)));
	}

	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** "13812345678" -> "138****5678" (labels of other people's phones). */
	static String mask(String phone) {
		return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}
}
