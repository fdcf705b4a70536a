package com.norreza.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norreza.android.app.WKApplication;
import com.norreza.android.fragment.UserCenterFragment;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.PageInfo;
import com.norreza.android.util.TaskJsonParser;
import com.norreza.server.Server;
import com.norreza.server.TestAlipay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        return post(TestServer.start(), query, keysAndValues);
    }

    /** POSTs a form to the given server stand-in. */
    static JSONObject post(Server server, String query, String... keysAndValues) throws Exception {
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

    /** POSTs multipart form data as the account's own client would; byte[] values go as files. */
    static JSONObject upload(String phone, String query, Object... keysAndValues) throws Exception {
        String boundary = "----test" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < keysAndValues.length + 2; i += 2) {
            Object key = i == 0 ? "access_token" : keysAndValues[i - 2];
            Object value = i == 0 ? tokens.get(phone) : keysAndValues[i - 1];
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
     * from the side menu) and the user centre on its account tab.
     */
    static Activity home(String phone) throws Exception {
        TestServer.start();
        // a test may open several homes: the user centre, one per process, goes to the newest
        Field single = UserCenterFragment.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        logIn(phone);
        home.restart().start().resume();
        home.get().findViewById(R.id.tab_button1).performClick();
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
        logIn(account, PASSWORD);
    }

    /** Logs in with this password; fails (times out) if the app does not get in. */
    static void logIn(String account, String password) throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // remembered: the phone verification screen checks the typed password against it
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

    /** The session token of the account logged in through the app. */
    static String token() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    /** Publishes a task as the token's user, paid from the balance when it costs anything; returns its id. */
    static String publish(String token, String model, String cash, String... more) throws Exception {
        String[] form = {"access_token", token, "ac", "pub_task", "task_title", "测试任务" + next.incrementAndGet(),
                "task_desc", "任务需求说明", "g_id", "1", "indus_pid", "8", "indus_id", "101", "model_id", model,
                "task_day", "7", "task_cash", cash, "nowtask", "1"};
        String[] all = Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        JSONObject reply = post("do=release", all);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        return reply.getJSONObject("data").getString("task_id");
    }

    /** Opens a task's detail screen as a link to it does (toptasktile) and waits for its detail tab. */
    static TaskDetailActivity openTask(String taskId) throws Exception {
        JSONObject tile = post("do=toptasktile", "task_id", taskId, "access_token", token());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("FindRequireData", TaskJsonParser.parseTask(tile, taskId));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TestServer.await(() -> detail.findViewById(R.id.task_title_text) != null
                && ((TextView) detail.findViewById(R.id.task_title_text)).length() > 0);
        return detail;
    }

    /**
     * Waits until the app starts a screen of this class or action (others started meanwhile, e.g.
     * by the splash, are passed over).
     */
    static Intent started(Object classOrAction) throws Exception {
        String wanted = classOrAction instanceof Class ? ((Class<?>) classOrAction).getName() : (String) classOrAction;
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                String name = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
                found[0] = wanted.equals(name) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the task detail's action button once it carries the label. */
    static void act(TaskDetailActivity detail, String label) throws Exception {
        Button action = detail.findViewById(R.id.task_detail_button);
        TestServer.await(() -> label.contentEquals(action.getText()) && action.isClickable());
        action.performClick();
    }

    /** Clicks the view in this tree that shows the text (dialog buttons have no ids). */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A new account with a recharged balance and the security code 123456, logged in; returns its phone. */
    static String newPayer(long yuan) throws Exception {
        String phone = register();
        TestAlipay.pay(TestServer.start(), post("do=pay", "access_token", tokens.get(phone), "view", "aplipay",
                "charge_cash", yuan + ".00").getString("data"));
        logIn(phone);
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        post("do=forget", "view", "securitycode", "access_token", token, "phone", phone);
        JSONObject reply = post("do=forget", "view", "set_securitycode", "access_token", token, "phone", phone,
                "phone_code", Server.lastSmsCode(phone), "password", PASSWORD);
        assertTrue(reply.toString(), reply.getInt("status") == 1);
        return phone;
    }
}
