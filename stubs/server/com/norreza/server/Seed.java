/* Part of the stand-in of the app's HTTP server: the seed data it starts with (catalogues, fixed
   texts the app compares, and a few demo accounts and tasks made through the normal state code). */
package com.norreza.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Seed {
	private Seed() {
	}

	/** Texts the app compares with server values (its R.string of the same name must hold them). */
	static final String PLAIN_VIP_NAME = "普通用户";          // R.string.putongyonghu
	static final String BASE_DATA_NOT_COMPLETE = "请先完善基本资料"; // R.string.base_data_not_complete
	static final String PLEASE_AUTH = "请先进行实名认证";       // R.string.please_auth
	static final String BID_NOW_MARKET = "可议价";             // R.string.bid_now_market
	static final String CRED_EVALUATE = "售后保障";            // R.string.evaluate
	static final String CRED_MULTI_SERVE = "完成保障";         // R.string.con_multi_serve
	static final String CRED_QUALIFICATIONS = "原创保障";      // R.string.qualifications

	static final String SERVICE_PHONE = "400-000-0000";
	static final int SMS_COUNTDOWN_MS = 60000;
	static final int INDUS_VERSION = 3;

	/** Version check: the app's own versionName, so no update is offered until this changes. */
	static final Map<String, Object> VERSION = Json.obj("version", "2.1", "force_update", 0,
			"update_content", "修复若干问题", "is_wkb", "1", "is_gzb", "1");

	/** Models 1-4 as the app publishes them (its typeNames: 招标 and 雇佣 are both model 4). */
	static final String[] MODEL_NAMES = {"", "单人悬赏", "多人悬赏", "计件悬赏", "招标/雇佣"};

	/** Industry tree: g_id 1..7 (channels) > classes (indus_pid) > subcategories (indus_id), ids > 7. */
	static final Object[][] INDUSTRIES = {
		{1, "设计", new Object[][] {
			{8, "平面设计", new Object[][] {{101, "LOGO设计"}, {102, "海报设计"}, {103, "名片设计"}}},
			{9, "UI设计", new Object[][] {{104, "APP界面"}, {105, "网页设计"}}}}},
		{2, "开发", new Object[][] {
			{10, "网站开发", new Object[][] {{106, "企业网站"}, {107, "电商网站"}}},
			{11, "移动应用", new Object[][] {{108, "安卓开发"}, {109, "iOS开发"}}}}},
		{3, "文案", new Object[][] {
			{12, "起名取名", new Object[][] {{110, "公司起名"}, {111, "品牌起名"}}},
			{13, "文案策划", new Object[][] {{112, "广告语"}, {113, "软文写作"}}}}},
		{4, "营销", new Object[][] {
			{14, "网络推广", new Object[][] {{114, "微博推广"}, {115, "搜索优化"}}},
			{15, "活动策划", new Object[][] {{123, "线下活动"}}}}},
		{5, "装修", new Object[][] {
			{16, "室内设计", new Object[][] {{116, "家装设计"}, {117, "工装设计"}}}}},
		{6, "影视", new Object[][] {
			{17, "视频制作", new Object[][] {{118, "宣传片"}, {119, "动画制作"}}}}},
		{7, "生活", new Object[][] {
			{18, "翻译", new Object[][] {{120, "英语翻译"}, {121, "日语翻译"}}},
			{19, "咨询", new Object[][] {{122, "法律咨询"}}}}},
	};

	/** Value-added services: item_id (= icon code in task lists), name, description, cash. */
	static final Object[][] SERVICES = {
		{2, "置顶", "任务在大厅置顶显示", "20"},
		{3, "加急", "任务标记为加急", "10"},
		{4, "隐藏", "任务仅对登录用户可见", "15"},
		{6, "加亮", "任务标题加亮显示", "5"},
		{13, "稿件隐藏", "所有稿件仅雇主可见", "30"},
	};

	/** Amount ranges (login cash_cove_arr): cash_rule_id, cove_desc, start_cove, end_cove. */
	static final Object[][] CASH_RULES = {
		{"1", "500元以下", "0", "500"},
		{"2", "500-2000元", "500", "2000"},
		{"3", "2000-10000元", "2000", "10000"},
		{"4", "10000元以上", "10000", "0"},
	};

	/** VIP products: id (app label code), level_id (vip_id it grants), name, {months, price}. */
	static final Object[][] VIP_LEVELS = {
		{"2", "2", "铜牌会员", new String[][] {{"12", "300"}, {"24", "540"}, {"36", "720"}}},
		{"3", "3", "银牌会员", new String[][] {{"12", "600"}, {"24", "1080"}, {"36", "1440"}}},
		{"18", "4", "金牌会员", new String[][] {{"12", "1200"}, {"24", "2160"}, {"36", "2880"}}},
	};

	/** Bids (model 4) per month by vip_id 1 (plain) .. 4; hiding one's own works needs vip_id >= 3. */
	static final int[] BIDS_PER_MONTH = {5, 5, 15, 30, 100};

	/** Platform success stories (do=case view=suc_detail art_id). */
	static final Object[][] ARTICLES = {
		{"1", "<p>某餐饮品牌通过悬赏征集LOGO，三天收到上百份作品。</p>", "data/static/case1.png"},
	};

	static List<Object> industryTree() {
		List<Object> out = new ArrayList<>();
		for (Object[] g : INDUSTRIES) {
			List<Object> classes = new ArrayList<>();
			for (Object[] c : (Object[][]) g[2]) {
				List<Object> subs = new ArrayList<>();
				for (Object[] s : (Object[][]) c[2]) {
					subs.add(Json.obj("indus_id", String.valueOf(s[0]), "indus_name", s[1]));
				}
				classes.add(Json.obj("indus_id", String.valueOf(c[0]), "indus_name", c[1], "data", subs));
			}
			out.add(Json.obj("g_id", String.valueOf(g[0]), "g_name", g[1], "class", classes));
		}
		return out;
	}

	/** Name of any industry id (channel, class or subcategory), "" when unknown. */
	static String industryName(int id) {
		for (Object[] g : INDUSTRIES) {
			if ((Integer) g[0] == id) {
				return (String) g[1];
			}
			for (Object[] c : (Object[][]) g[2]) {
				if ((Integer) c[0] == id) {
					return (String) c[1];
				}
				for (Object[] s : (Object[][]) c[2]) {
					if ((Integer) s[0] == id) {
						return (String) s[1];
					}
				}
			}
		}
		return "";
	}

	/** Channel (g_id) a class or subcategory belongs to; 0 when unknown. */
	static int channelOf(int id) {
		for (Object[] g : INDUSTRIES) {
			if ((Integer) g[0] == id) {
				return id;
			}
			for (Object[] c : (Object[][]) g[2]) {
				if ((Integer) c[0] == id) {
					return (Integer) g[0];
				}
				for (Object[] s : (Object[][]) c[2]) {
					if ((Integer) s[0] == id) {
						return (Integer) g[0];
					}
				}
			}
		}
		return 0;
	}

	static Object[] service(String id) {
		for (Object[] s : SERVICES) {
			if (String.valueOf(s[0]).equals(id.trim())) {
				return s;
			}
		}
		return null;
	}

	static Object[] vipLevel(String id, String levelId) {
		for (Object[] v : VIP_LEVELS) {
			if (v[0].equals(id) || v[1].equals(levelId)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Demo content: an employer with tasks, a designer with a shop (password and code 123456), and
	 * demo_new, whose phone is not verified yet.
	 */
	static void demo(Store db) {
		Store.User boss = db.newUser("13800000001", Store.md5("123456"));
		boss.username = "demo_boss";
		boss.secMd5 = Store.md5("123456");
		boss.authMobile = 1;
		boss.province = "广东省";
		boss.city = "深圳市";
		db.credit(boss, 1000000, "演示账户充值", "充值", 0);
		Store.User maker = db.newUser("13800000002", Store.md5("123456"));
		maker.username = "demo_maker";
		maker.secMd5 = Store.md5("123456");
		maker.authMobile = 1;
		maker.province = "浙江省";
		maker.city = "杭州市";
		maker.real = Json.obj("realname", "张设计", "id_card", "330100199001010011", "zone", "1",
				"identity", "personal", "leader", "", "auth_status", "1", "id_pic", "", "id_pic_back", "");
		maker.tags.add("101");
		maker.tags.add("104");
		Store.Shop shop = db.newShop(maker, 2, "张设计工作室", "专注品牌与界面设计十年");
		shop.zone = "1";
		Store.Cate cate = db.newCate(shop, "品牌设计");
		db.newCase(shop, cate.id, "咖啡店LOGO", "简洁的咖啡店标志").files.add(db.newFile("logo.png", "data/static/case1.png", 320, 240));

		// an account made on the web site, without a verified phone (password 123456)
		db.newUser("", Store.md5("123456")).username = "demo_new";

		Store.Task t1 = db.newTask(boss, 1, 1, 8, 101, "为咖啡店设计LOGO", "<p>需要一个简洁的咖啡店LOGO，主色为棕色。</p>", 50000, 7);
		t1.rwNum = 2;
		t1.files.add(db.newFile("参考图.png", "data/static/case1.png", 320, 240));
		t1.files.add(db.newFile("需求说明.doc", "data/static/brief.doc", 0, 0));
		t1.files.add(db.newFile("语音说明.mp3", "data/static/voice.mp3", 0, 0));
		db.payTask(t1, "");
		Store.Task t2 = db.newTask(boss, 4, 2, 10, 106, "企业官网开发", "<p>五个页面的企业展示网站，需要后台。</p>", 0, 10);
		t2.type = 1;
		db.payTask(t2, "");
		Store.Task t3 = db.newTask(boss, 4, 3, 13, 112, "招聘长期文案", "<p>每周三篇公众号文章。</p>", 200000, 30);
		t3.type = 1;
		db.payTask(t3, "");
		db.newWork(t1, maker, 0, "", "初稿：咖啡豆与杯子的组合标志");
	}
}
