/* Part of the stand-in of the app's HTTP server: one request (params, uploads, the token's user). */
package com.norreza.server;

import java.util.Map;

final class Req {
	final Server srv;
	final Store db;
	final String base;
	final Map<String, String> p;
	final Map<String, Server.Upload> uploads;
	final Store.User me;

	Req(Server srv, String base, Map<String, String> p, Map<String, Server.Upload> uploads) {
		this.srv = srv;
		this.db = srv.db;
		this.base = base;
		this.p = p;
		this.uploads = uploads;
		String token = p.get("access_token");
		this.me = token == null || token.isEmpty() ? null : db.byToken(token);
		if (me != null) {
			db.review(me);
		}
	}

	/** The param, trimmed, "" when absent. */
	String s(String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	int i(String key, int def) {
		try {
			return Integer.parseInt(s(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Absolute URL of a stored path (paths already absolute stay). */
	String abs(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		return base + path;
	}

	/** Stores the uploaded part named key; null when the request has no such part. */
	String[] save(String key) {
		Server.Upload u = uploads.get(key);
		return u == null || u.bytes.length == 0 ? null : srv.keep(u);
	}

	String uploadName(String key) {
		Server.Upload u = uploads.get(key);
		return u == null ? "" : u.filename;
	}
}
