package com.norreza.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.model.PageInfo;
import com.norreza.server.Server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Accounts for tests: made on the server stand-in, logged in through the app's own login screen. */
final class TestUsers {
    static final String PASSWORD = "123456";
    private static final AtomicInteger next = new AtomicInteger();
    /** Access tokens of the accounts made here, by phone (for server-side set-up). */
    static final Map<String, String> TOKENS = new HashMap<>();

    private TestUsers() {
    }

    /** POSTs a form to the server stand-in, as a second party would (e.g. another user). */
    static JSONObject post(String query, String... keysAndValues) throws Exception {
        Server server = TestServer.start();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "m.php?" + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Registers a new account by mobile on the server stand-in; returns its phone number. */
    static String register() throws Exception {
        String phone = String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000,
                next.incrementAndGet());
        post("do=sendcode", "auth_type", "register_mobile", "mobile", phone);
        JSONObject reply = post("do=register", "mobile", phone, "code", Server.lastSmsCode(phone),
                "password", PASSWORD);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        TOKENS.put(phone, reply.getJSONObject("data").getString("access_token"));
        return phone;
    }

    /** POSTs multipart form data as the account's own client would; byte[] values go as files. */
    static JSONObject upload(String phone, String query, Object... keysAndValues) throws Exception {
        String boundary = "----test" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < keysAndValues.length + 2; i += 2) {
            Object key = i == 0 ? "access_token" : keysAndValues[i - 2];
            Object value = i == 0 ? TOKENS.get(phone) : keysAndValues[i - 1];
            boolean file = value instanceof byte[];
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\""
                    + (file ? "; filename=\"" + key + ".png\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().url() + "m.php?" + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    /** A new account whose real-name verification has passed (and with a shop when asked); not logged in. */
    static String verified(boolean shop) throws Exception {
        String phone = register();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G'};
        JSONObject reply = upload(phone, "do=realauth", "identity", "personal", "realname", "张测试",
                "id_card", "110101199001011234", "zone", "1", "id_pic", photo, "id_pic_back", photo);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        if (shop) {
            reply = upload(phone, "do=shopspace", "view", "open", "shop_type", "1", "shop_name", "店" + phone,
                    "shop_desc", "测试店铺");
            assertTrue(reply.toString(), reply.getInt("status") == 1);
        }
        return phone;
    }

    /**
     * The home screen, with the account logged in through the app's login screen meanwhile (as
     * from the side menu) and the user centre on its account tab. Screens of earlier tests stay
     * alive in this JVM and the user centre is one per process, so each home gets a fresh one and
     * the process's login flag its start value, as on a new start of the app.
     */
    static Activity home(String phone) throws Exception {
        TestServer.start();
        Field single = UserCenterFragment.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        WKApplication.isOnline = false;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        logIn(phone);
        home.restart().start().resume();
        home.get().findViewById(R.id.tab_button1).performClick();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // screens started before (the splash's next one) are not this test's
        }
        return home.get();
    }

    /** Taps the user centre's account-menu item of this typeId (left.json); returns the screen started at once, else null. */
    static Intent tapMenu(Activity home, int typeId) {
        ExpandableListView list = home.findViewById(R.id.menu_list1);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (((PageInfo) menu.getChild(g, c)).getTotal() == typeId) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return shadowOf(home).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no menu item " + typeId);
    }

    /** Logs in through LoginActivity, as the user would, and waits until it closes. */
    static void logIn(String account) throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        TestServer.await(login::isFinishing);
    }

    /** A new account, logged in; returns its phone number. */
    static String newLoggedIn() throws Exception {
        String phone = register();
        logIn(phone);
        return phone;
    }
}
