/*
 * Tests of the task detail screen and of task rows on home, plus helpers that other test classes
 * reuse. homeListing builds home and pages the list until a title appears, and openFromHome taps
 * that row and launches the detail screen it starts. find, click and inRow locate views by their
 * text, and publish creates tasks through the API. The tests then drive attachments, a reload
 * after login, favourites, sharing, links in descriptions and the works list against the test
 * server's data.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.TaskItem;
import com.norreza.android.service.FileDownloadServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** View a task, favour it, its attachments, share, task links, works. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /**
     * A task the test server holds, with the employer, price and text asserted below.
     */
    static final String LOGO_TASK = "为咖啡店设计LOGO";

    /** Home (after the app's start) with its task list loaded down to the row titled so. */
    static Activity homeListing(String title) throws Exception {
        // With the loading flag cleared and the server up before HomeActivity is built, home loads
        // its list from the test server.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoading(false);
        TestServer.start();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.find_task_list);
        // One-element array because the lambda cannot assign a local. It keeps the row count at
        // the last footer tap, and -1 lets the first tap happen.
        int[] shown = {-1};
        TestServer.await(() -> {
            HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
            // Taps only while the title is missing, some task rows have loaded and the count has
            // changed since the last tap. Example: at 12 rows the footer is tapped and 12 is kept;
            // no further tap comes until the count changes, say to 22.
            if (row(home, title) < 0 && rows.getWrappedAdapter().getCount() > 0 && rows.getCount() != shown[0]) {
                // published before tasks of other tests: the footer loads the next page
                shown[0] = rows.getCount();
                // The last position is the footer. Getting its view with no convertView and
                // clicking it asks for the next page.
                rows.getView(rows.getCount() - 1, null, list).performClick();
            }
            return row(home, title) >= 0;
        });
        return home;
    }

    static int row(Activity home, String title) {
        ListView list = home.findViewById(R.id.find_task_list);
        // Before the list has an adapter the method returns -1 instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TaskItem && title.equals(((TaskItem) item).getTaskTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on the home row titled so: the task detail screen, its detail loaded. */
    static TaskDetailActivity openFromHome(String title) throws Exception {
        Activity home = homeListing(title);
        ListView list = home.findViewById(R.id.find_task_list);
        int p = row(home, title);
        // A null view is passed, with p given as both the position and the id.
        list.performItemClick(null, p, p);
        TaskDetailActivity detail = (TaskDetailActivity) StartTest.launch(shadowOf(home).getNextStartedActivity());
        // The title and the description load separately, so the wait needs both: the title shown
        // and the description not empty.
        TestServer.await(() -> StartTest.shows(detail.findViewById(R.id.task_title_text).getRootView(), title)
                && !((TextView) detail.findViewById(R.id.task_desc_text)).getText().toString().isEmpty());
        return detail;
    }

    /** Taps the nearest clickable view around the visible text (exactly so). */
    static void click(View root, String text) {
        // Finds the view whose text is exactly this, then climbs to the nearest ancestor with a
        // click listener. For example, a label inside a clickable row makes the row get the click.
        View v = find(root, text, true);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View view, String text) {
        return find(view, text, false);
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals the given text (exact) or
     * contains it; invisible subtrees are skipped, and null means no match.
     */
    static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Publishes a tender task (no cash, so it goes live at once) as the party with this token. */
    static String publish(String token, String title, String desc) throws Exception {
        // Posts a fixed set of form fields. The reply's data.task_id is the new task's id, which
        // callers use to link to the task or comment on it.
        JSONObject reply = TestUsers.post("do=release", "access_token", token, "ac", "pub_task", "model_id", "4",
                "task_type", "1", "task_title", title, "task_desc", desc, "indus_pid", "10", "indus_id", "106", "task_day", "7");
        return reply.getJSONObject("data").getString("task_id");
    }

    @Test
    public void viewTaskShowsHeaderDetailAndWorksTab() throws Exception {
        TaskDetailActivity detail = openFromHome(LOGO_TASK);
        View root = detail.getWindow().getDecorView();
        assertTrue(StartTest.shows(root, "demo_boss"));
        assertTrue(StartTest.shows(root, "¥500.00"));
        assertTrue(find(root, "需要一个简洁的咖啡店LOGO") != null);
        // a guest sees that the employer's phone is hidden until login
        assertTrue(StartTest.shows(root, "登录后可见"));
        // The works tab label is formatted with the server's own work count, so the screen and the
        // server must agree.
        assertTrue(StartTest.shows(root, detail.getString(R.string.bidder_label, workCount(detail))));
        detail.onBackPressed();
        // Back returns result code 1, with the task carried in the FindRequireData extra.
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(LOGO_TASK, ((TaskItem) shadowOf(detail).getResultIntent()
                .getSerializableExtra("FindRequireData")).getTaskTitle());
    }

    @Test
    public void openAttachmentsShowsImagesPlaysAudioAndDownloadsFiles() throws Exception {
        TaskDetailActivity detail = openFromHome(LOGO_TASK);
        View root = detail.getWindow().getDecorView();
        ViewGroup images = detail.findViewById(R.id.task_files_grid);
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotowallActivity.class.getName(), photos.getComponent().getClassName());
        assertTrue(photos.getStringArrayListExtra("imgurls").get(0).endsWith("data/static/case1.png"));

        // a device with an SD card (the player caches there) and codecs: the host's player is told
        // how long the voice note lasts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The media info is keyed on the exact URL the player is given: 1000 ms long, with no
        // preparation delay.
        String voice = TestServer.start().url() + "data/static/voice.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(root, "语音说明.mp3");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Playback of the registered clip ends with the completion toast.
        TestServer.await(() -> detail.getString(R.string.app_play_complete).equals(ShadowToast.getTextOfLatestToast()));

        // Drains the services queued during start, so the next service read is the download's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services of the app's start
        }
        click(root, "需求说明.doc");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(find(confirm.getWindow().getDecorView(), "需求说明.doc") != null);
        click(confirm.getWindow().getDecorView(), "确定");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileDownloadServer.class.getName(), download.getComponent().getClassName());
        // The download service gets the file's URL in the "url" extra.
        assertTrue(download.getStringExtra("url").endsWith("data/static/brief.doc"));
    }

    @Test
    public void reloadAfterLoginKeepsOnePhotoPerPicture() throws Exception {
        TaskDetailActivity detail = openFromHome(LOGO_TASK);
        ViewGroup images = detail.findViewById(R.id.task_files_grid);
        View before = images.getChildAt(0);
        // a guest's tap on the action button asks for a login; back from it, the task reloads
        detail.findViewById(R.id.task_detail_button).performClick();
        Intent login = TestServer.started(detail, LoginActivity.class);
        TestUsers.newLoggedIn();
        // Returns result code 1 for the login intent, as if the user came back logged in; the
        // detail screen then reloads.
        shadowOf(detail).receiveResult(login, 1, null);
        // A new view in the grid's first cell shows that the reload rebuilt the grid.
        TestServer.await(() -> images.getChildAt(0) != before);
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        Intent photos = TestServer.started(detail, PhotowallActivity.class);
        // One URL in the list means the reload did not add the picture a second time.
        assertEquals(1, photos.getStringArrayListExtra("imgurls").size());
    }

    @Test
    public void favouriteAndUnfavouriteATaskFromItsRow() throws Exception {
        Activity home = homeListing(LOGO_TASK);
        // a guest is asked to log in first
        starOf(home, LOGO_TASK).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // newLoggedIn returns a key into tokens, used to ask the server for this user's
        // favourites.
        String token = TestUsers.tokens.get(TestUsers.newLoggedIn());
        starOf(home, LOGO_TASK).performClick();
        TestServer.await(() -> home.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        // After favouriting, the row's TaskItem state is 1.
        assertEquals(1, ((TaskItem) ((ListView) home.findViewById(R.id.find_task_list)).getAdapter()
                .getItem(row(home, LOGO_TASK))).getState());
        assertTrue(TestUsers.post("do=my&view=favorite", "access_token", token).toString().contains(LOGO_TASK));
        // Clearing the toasts makes the next await depend only on the second tap.
        ShadowToast.reset();
        starOf(home, LOGO_TASK).performClick();
        TestServer.await(() -> home.getString(R.string.unfavor_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestUsers.post("do=my&view=favorite", "access_token", token).toString().contains(LOGO_TASK));
    }

    @Test
    public void shareTaskPostsItsText() throws Exception {
        TaskDetailActivity detail = openFromHome(LOGO_TASK);
        detail.findViewById(R.id.btn_share).performClick();
        Activity share = StartTest.launch(shadowOf(detail).getNextStartedActivity());
        TextView text = share.findViewById(R.id.select_share_content);
        assertTrue(text.getText().toString().contains(LOGO_TASK));
        share.findViewById(R.id.share_api_btn).performClick();
        TestServer.await(share::isFinishing);
        assertEquals(share.getString(R.string.share_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followTaskLinkInDescriptionOpensThatTask() throws Exception {
        String token = TestUsers.tokens.get(TestUsers.register());
        String linked = publish(token, "链接目标任务", "<p>被引用的任务</p>");
        // The link points at the test server's task page for the first task's id; tapping it
        // should open that task's detail.
        String url = TestServer.start().url() + "index.php?do=task&task_id=" + linked;
        publish(token, "带链接的任务", "<p>参考：<a href=\"" + url + "\">上一个任务</a></p>");
        TaskItem task = followFirstLink(openFromHome("带链接的任务").findViewById(R.id.task_desc_text));
        assertEquals(linked, task.getTaskId());
        assertEquals("链接目标任务", task.getTaskTitle());
    }

    @Test
    public void taskLinkStillOpensTheTaskOnceTheDescriptionsImageIsShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String token = TestUsers.tokens.get(TestUsers.register());
        String url = TestServer.start().url();
        String linked = publish(token, "图片旁的链接目标", "<p>被引用的任务</p>");
        publish(token, "带图和链接的任务", "<p><img src=\"" + url + "data/static/case1.png\">参考：<a href=\"" + url
                + "index.php?do=task&task_id=" + linked + "\">上一个任务</a></p>");
        TextView desc = openFromHome("带图和链接的任务").findViewById(R.id.task_desc_text);
        // the downloaded image is shown at its own size, in place of the unsized placeholder
        TestServer.await(() -> ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class)[0]
                .getDrawable().getBounds().width() > 0);
        assertEquals(linked, followFirstLink(desc).getTaskId());
    }

    /** Taps the description's first link; returns the task of the detail screen it opens. */
    private static TaskItem followFirstLink(TextView desc) throws Exception {
        URLSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), URLSpan.class);
        // Drains the activities started so far, so the next one read is the one the link starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens of the way here
        }
        links[0].onClick(desc);
        // peek leaves the intent queued for the get that follows.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        return (TaskItem) next.getSerializableExtra("FindRequireData");
    }

    @Test
    public void browseWorksFilterLikeAndOpenThem() throws Exception {
        TestUsers.newLoggedIn();
        TaskDetailActivity detail = openFromHome(LOGO_TASK);
        View root = detail.getWindow().getDecorView();
        click(root, detail.getString(R.string.bidder_label, workCount(detail)));
        ListView works = detail.findViewById(R.id.work_list_view);
        String work = "初稿：咖啡豆与杯子的组合标志";
        TestServer.await(() -> find(works, work) != null);

        // winning works only (as many as the server holds), then all again
        int winners = TestUsers.post("do=task&view=work_list", "task_id", idOf(detail), "work_status", "zb")
                .getJSONObject("data").getJSONArray("worklist").length();
        detail.findViewById(R.id.statusRow).performClick();
        ListView statuses = detail.findViewById(R.id.status_list);
        // Status position 1 gives the winning works; position 0 below restores all works.
        statuses.performItemClick(null, 1, 1);
        // The wrapped adapter counts only the work rows, without header or footer.
        Adapter rows = ((HeaderViewListAdapter) works.getAdapter()).getWrappedAdapter();
        TestServer.await(() -> rows.getCount() == winners);
        detail.findViewById(R.id.statusRow).performClick();
        statuses.performItemClick(null, 0, 0);
        TestServer.await(() -> find(works, work) != null);

        inRow(works, work, R.id.action_button).performClick();
        // The like count shows "(1)" once the like is stored.
        TestServer.await(() -> StartTest.shows(works, "(1)"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        click(works, "demo_maker");
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        works.performItemClick(null, 2, 2);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ManuscriptActivity.class.getName(), open.getComponent().getClassName());
    }

    private static String idOf(TaskDetailActivity detail) {
        return ((TaskItem) detail.getIntent().getSerializableExtra("FindRequireData")).getTaskId();
    }

    /** How many works the server holds for the task on the screen. */
    private static int workCount(TaskDetailActivity detail) throws Exception {
        // work_num of the task's top data on the server.
        return TestUsers.post("do=toptasktile", "task_id", idOf(detail)).getJSONObject("data").getInt("work_num");
    }

    private static View starOf(Activity home, String title) throws Exception {
        ListView list = home.findViewById(R.id.find_task_list);
        // Scrolls to the row so its views exist, then waits until its title can be found.
        list.setSelection(row(home, title));
        TestServer.await(() -> find(list, title) != null);
        return inRow(list, title, R.id.item_icon);
    }

    /** The view of this id in the list row that shows the text. */
    static View inRow(View list, String text, int id) {
        // Climbs from the view showing the text until an ancestor holds a view with this id, and
        // returns that view.
        View v = find(list, text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }
}
