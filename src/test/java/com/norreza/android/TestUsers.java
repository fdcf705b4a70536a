package com.norreza.android;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norreza.android.manager.UserPrefs;
import com.norreza.server.Server;
import com.norreza.server.TestRecharge;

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
import org.robolectric.RuntimeEnvironment;

/** Accounts for tests: made on the server stand-in, logged in through the app's own login screen. */
final class TestUsers {
    static final String PASSWORD = "123456";
    private static final AtomicInteger next = new AtomicInteger();
    /** The session each account got at registration (phone → access_token), for calls as that party. */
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

    /** Registers a new account by mobile on the server stand-in; returns its phone number. */
    static String register() throws Exception {
        String phone = String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000,
                next.incrementAndGet());
        post("do=sendcode", "auth_type", "register_mobile", "mobile", phone);
        JSONObject reply = post("do=register", "mobile", phone, "code", Server.lastSmsCode(phone),
                "password", PASSWORD);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        tokens.put(phone, reply.getJSONObject("data").getString("access_token"));
        return phone;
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

    /** A new account with a recharged balance and the security code 123456, logged in; returns its phone. */
    static String newPayer(long yuan) throws Exception {
        String phone = register();
        TestRecharge.credit(TestServer.start(), phone, yuan);
        logIn(phone);
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        post("do=forget", "view", "securitycode", "access_token", token, "phone", phone);
        JSONObject reply = post("do=forget", "view", "set_securitycode", "access_token", token, "phone", phone,
                "phone_code", Server.lastSmsCode(phone), "password", PASSWORD);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        return phone;
    }
}
