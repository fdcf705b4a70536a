/* Part of the stand-in of the app's HTTP server: server time, version check, industry tree, the
   plain task page behind share links, and the static files (demo image, task attachments, update package). */
package com.norreza.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class Site extends Area {
	static void register(Map<String, Server.Handler> m) {
		m.put("gettime", r -> reply(1, String.valueOf(Store.now()), ""));
		m.put("check_version", Site::checkVersion);
		m.put("get_indus", Site::industries);
		Talk.register(m);
	}

	static Object checkVersion(Req r) {
		Map<String, Object> d = Json.obj();
		d.putAll(Seed.VERSION);
		d.put("url", r.abs("data/static/app.apk"));
		d.put("gz_url", r.abs("data/static/gz.apk"));
		return ok("", d);
	}

	/** The tree is only sent when the app's cached version v differs; msg is the version. */
	static Object industries(Req r) {
		if (r.i("v", -1) == Seed.INDUS_VERSION) {
			return ok(Seed.INDUS_VERSION, "");
		}
		return ok(Seed.INDUS_VERSION, Seed.industryTree());
	}

	/** index.php?do=task&task_id=N: the page a shared task link opens in a browser. */
	static Object taskPage(Req r) {
		Store.Task t = r.db.tasks.get(r.i("task_id", -1));
		if (t == null || t.status == 0) {
			return new Server.Html("<html><body><p>任务不存在</p></body></html>");
		}
		return new Server.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t.title) + "</title></head><body><h3>"
				+ esc(t.title) + "</h3><p>" + Tasks.moneyCover(t) + " · " + Tasks.cashStatus(t) + " · " + Tasks.timeTitle(t) + "</p>"
				+ t.desc + "</body></html>");
	}

	static void staticFiles(Store db) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x8d, 0x5b, 0x3a));
		g.fillRect(0, 0, 320, 240);
		g.setColor(new Color(0xf5, 0xe6, 0xd3));
		g.fillOval(100, 60, 120, 120);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		db.files.put("data/static/case1.png", png.toByteArray());
		db.files.put("data/static/alipay.png", png.toByteArray()); // Alipay's logo in payment choices
		db.files.put("data/static/app.apk", "stand-in update package".getBytes(StandardCharsets.UTF_8));
		db.files.put("data/static/gz.apk", "stand-in companion app package".getBytes(StandardCharsets.UTF_8));
		db.files.put("data/static/brief.doc", "stand-in brief".getBytes(StandardCharsets.UTF_8));
		db.files.put("data/static/voice.mp3", "stand-in voice note".getBytes(StandardCharsets.UTF_8));
	}
}
