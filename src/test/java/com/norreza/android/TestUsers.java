package com.norreza.android;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.norreza.android.app.WKApplication;
import com.norreza.server.Server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Accounts for tests: made on the server stand-in, logged in through the app's own login screen. */
final class TestUsers {
    static final String PASSWORD = "123456";
    private static final AtomicInteger next = new AtomicInteger();
    /** The access_token each account got at registration, by phone: to act as that party on the server. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();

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

    /** A mobile number no account has yet. */
    static String newPhone() {
        return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000,
                next.incrementAndGet());
    }

    /** Registers a new account by mobile on the server stand-in; returns its phone number. */
    static String register() throws Exception {
        String phone = newPhone();
        post("do=sendcode", "auth_type", "register_mobile", "mobile", phone);
        JSONObject reply = post("do=register", "mobile", phone, "code", Server.lastSmsCode(phone),
                "password", PASSWORD);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        tokens.put(phone, reply.getJSONObject("data").getString("access_token"));
        return phone;
    }

    /** Logs in through LoginActivity, as the user would, and waits until it closes. */
    static void logIn(String account) throws Exception {
        logIn(account, PASSWORD);
    }

    /** Logs in with this password; fails (times out) if the app does not get in. */
    static void logIn(String account, String password) throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // remembered: the phone screen (J39) checks the typed password against it
        ((CheckBox) login.findViewById(R.id.login_remember_password_checkbox)).setChecked(true);
        login.findViewById(R.id.login_submit).performClick();
        TestServer.await(login::isFinishing);
        // the login screen opens over home, whose task list takes the flag; a test logs in from no screen
        WKApplication.isOnline = false;
    }

    /** A new account, logged in; returns its phone number. */
    static String newLoggedIn() throws Exception {
        String phone = register();
        logIn(phone);
        return phone;
    }
}
