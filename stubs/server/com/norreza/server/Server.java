/*
 * Stand-in for the app's HTTP server (root_url + "m.php?do=..."), which can't be had here.
 * A plain JDK program (com.sun.net.httpserver) that keeps all state in memory and does the real
 * work: accounts and tokens, tasks, works, comments, favourites, messages, wallet ledger,
 * withdrawals, shops, cases, tags, VIP products and orders. Alipay orders are created unpaid and
 * never applied. Replies are {status, msg, data}, always HTTP 200.
 *
 * Settings (system property, else environment variable, else default):
 *   server.port   / SERVER_PORT    8080         (0 = any free port)
 *   server.host   / SERVER_HOST    127.0.0.1
 *   server.uckey  / SERVER_UCKEY   YOUR_UC_KEY  (key of the Crypto transport encoding)
 *   server.review / SERVER_REVIEW  0            (seconds before real-name and company shops pass review)
 *   server.demo   / SERVER_DEMO    true         (demo accounts and tasks, see Seed.demo)
 * Use from tests: Server s = Server.start(0); s.url(); Server.lastSmsCode(phone); s.stop().
 */
package com.norreza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Server {
	/** One do= operation. Returns a reply Map (JSON) or Html. */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** An HTML page (WebView screens). */
	static final class Html {
		final String body;

		Html(String body) {
			this.body = body;
		}
	}

	/** An uploaded file part. */
	static final class Upload {
		final String filename;
		final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

	final Store db = new Store();
	final String uckey;
	private final Map<String, Handler> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private Server(String host, int port) throws IOException {
		uckey = setting("server.uckey", "SERVER_UCKEY", "YOUR_UC_KEY");
		db.reviewSeconds = Long.parseLong(setting("server.review", "SERVER_REVIEW", "0"));
		Accounts.register(routes);
		Tasks.register(routes);
		Money.register(routes);
		Shops.register(routes);
		Site.register(routes);
		Site.staticFiles(db);
		if (Boolean.parseBoolean(setting("server.demo", "SERVER_DEMO", "true"))) {
			Seed.demo(db);
		}
		http = HttpServer.create(new InetSocketAddress(host, port), 50);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	static String setting(String prop, String env, String def) {
		String v = System.getProperty(prop);
		if (v == null || v.isEmpty()) {
			v = System.getenv(env);
		}
		return v == null || v.isEmpty() ? def : v;
	}

	/** Starts a server on 127.0.0.1 (or server.host); port 0 picks a free port. */
	public static Server start(int port) throws IOException {
		return new Server(setting("server.host", "SERVER_HOST", "127.0.0.1"), port);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Root URL with the trailing slash the app needs, e.g. http://127.0.0.1:8080/ */
	public String url() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The last SMS code issued for a phone number (or e-mail), null when none. */
	public static String lastSmsCode(String phone) {
		return LAST_CODES.get(phone);
	}

	public static void main(String[] args) throws IOException {
		Server s = start(Integer.parseInt(setting("server.port", "SERVER_PORT", "8080")));
		System.out.println("Server stand-in listening on " + s.url());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			Map<String, Upload> uploads = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, type, params, uploads);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = host == null ? url() : "http://" + host + "/";
			if (path.startsWith("/data/")) {
				byte[] file;
				synchronized (db) {
					file = db.files.get(path.substring(1));
				}
				if (file == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, mime(path), file);
				}
				return;
			}
			Object out;
			synchronized (db) {
				Req r = new Req(this, base, params, uploads);
				out = dispatch(path, r);
			}
			if (out instanceof Html) {
				send(ex, 200, "text/html; charset=utf-8", ((Html) out).body.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8",
					Json.write(Area.reply(0, "服务器错误：" + e, "")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object dispatch(String path, Req r) throws Exception {
		if (path.equals("/index.php")) {
			return Site.taskPage(r);
		}
		if (!path.equals("/m.php")) {
			return new Html("<html><body>" + Area.esc(path) + "</body></html>");
		}
		String op = r.s("do");
		Handler h = routes.get(op);
		if (h == null) {
			return Area.reply(0, "未知操作：" + op, "");
		}
		if (!r.s("access_token").isEmpty() && r.me == null && !op.equals("logout")) {
			// A token that was never issued or was logged out: the app's "login expired" case.
			if (op.equals("vip") || op.equals("limit_explain")) {
				return new Html("<html><body><p>登录已过期，请重新登录</p></body></html>");
			}
			return Area.reply(-4004, "登录已过期，请重新登录", "");
		}
		try {
			return h.handle(r);
		} catch (Area.Fail f) {
			return f.reply;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Response-Server", "stand-in");
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> out) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts become params, parts with a filename become uploads. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> uploads) {
		String boundary = null;
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next boundary
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = headerParam(head, "name");
			String filename = headerParam(head, "filename");
			if (name != null) {
				if (filename != null) {
					uploads.put(name, new Upload(filename, data));
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String mime(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".gif")) {
			return "image/gif";
		}
		if (p.endsWith(".amr") || p.endsWith(".mp3") || p.endsWith(".m4a")) {
			return "audio/" + p.substring(p.lastIndexOf('.') + 1);
		}
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** Keeps an uploaded file under data/uploads/ with a unique name; returns {path, width, height}. */
	String[] keep(Upload u) {
		String name = u.filename == null ? "" : u.filename;
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot).toLowerCase();
		String path = "data/uploads/" + UUID.randomUUID().toString().replace("-", "") + ext;
		db.files.put(path, u.bytes);
		int w = 0, h = 0;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(u.bytes));
			if (img != null) {
				w = img.getWidth();
				h = img.getHeight();
			}
		} catch (Exception ignored) {
			// not an image
		}
		return new String[] {path, String.valueOf(w), String.valueOf(h)};
	}
}
