/*
 * Robolectric tests that drive the case screens against TestServer and check each result both on
 * screen and through direct API posts. Helpers find views by type or text, answer the latest
 * dialog, and open a list row's swipe menu. Gallery is registered as the media provider, so
 * picking a photo yields a real PNG file. Results between screens are handed over by hand with
 * receiveResult.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.model.Banner;
import com.norreza.android.widget.RightImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Case categories, portfolio cases, a success-case article (the article has no caller; opened directly). */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    /** Types into the latest dialog's input (if any) and taps its 确定. */
    static void confirm(String text) {
        // Uses whichever dialog was shown last, so call it right after the action that opens the
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // null skips typing, for dialogs that only ask for confirmation, such as a delete.
        if (text != null) {
            ((EditText) find(root, EditText.class)).setText(text);
        }
        TestServer.withText(root, "确定").performClick();
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match in child
     * order, or null when nothing in the subtree matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes the list row showing this text to the left and taps its menu button (0 edit, 1 delete). */
    static void swipeMenu(ListView list, String text, int button) {
        View row = TestServer.withText(list, text);
        // withText may return a view nested inside the row, so this climbs up to the list's direct
        // child.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The swipe starts at 80% of the list width on the row's vertical middle and moves 150
        // pixels left over three events 10 ms apart; on a 1000-wide list that is x 800 to 650.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 150, y, 0));
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(button).performClick();
    }

    /**
     * Category list from the API with this phone's stored token, used to check the server side of
     * each step.
     */
    static JSONArray categories(String phone) throws Exception {
        return TestUsers.post("do=cate", "view", "list", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data");
    }

    @Test
    public void manageCaseCategories() throws Exception {
        String phone = TestUsers.verified(true);
        Activity home = TestUsers.home(phone);
        // Menu entry 3 of home is expected to open the category list.
        Activity cates = StartTest.launch(TestUsers.tapMenu(home, 3));
        ListView list = cates.findViewById(R.id.main_listview);
        View root = cates.getWindow().getDecorView();
        cates.findViewById(R.id.btn_add).performClick();
        confirm("海报");
        // The list updates asynchronously, so the test waits for the new row.
        TestServer.await(() -> TestServer.withText(list, "海报") != null);

        swipeMenu(list, "海报", 0);
        confirm("宣传海报");
        TestServer.await(() -> TestServer.withText(list, "宣传海报") != null);
        // The only category is at index 0, so the rename must show there.
        assertEquals("宣传海报", categories(phone).getJSONObject(0).getString("cate_name"));

        // Position getHeaderViewsCount() is the first data row after any header views; a tap there
        // should start CaseManagementActivity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(CaseManagementActivity.class.getName(),
                shadowOf(cates).getNextStartedActivity().getComponent().getClassName());

        swipeMenu(list, "宣传海报", 1);
        confirm(null);
        TestServer.await(() -> StartTest.shows(root, "暂无数据"));
        assertEquals(0, categories(phone).length());
    }

    /** The gallery's media store, holding one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query reads it on every call.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor photos = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            photos.addRow(new Object[] {1, photo.getPath()});
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the view showing this text, or the nearest of its parents that takes taps. */
    static void tap(View root, String text) {
        // withText may hit a label whose parent holds the click listener, so this climbs until it
        // reaches a view that has one.
        View view = TestServer.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void managePortfolioCases() throws Exception {
        String phone = TestUsers.verified(true);
        // A category is made through the API first, so the edit screen has one to preselect, which
        // is checked below.
        TestUsers.post("do=cate", "view", "add", "cate_name", "品牌设计", "access_token", TestUsers.tokens.get(phone));
        Activity home = TestUsers.home(phone);
        Activity cases = StartTest.launch(TestUsers.tapMenu(home, 2));
        View root = cases.getWindow().getDecorView();
        cases.findViewById(R.id.btn_add).performClick();
        Intent addIntent = shadowOf(cases).getNextStartedActivity();
        Activity edit = StartTest.launch(addIntent);
        RightImageButton category = edit.findViewById(R.id.category_to_edit);
        TestServer.await(() -> "品牌设计".equals(category.getText()));
        ((EditText) edit.findViewById(R.id.case_detail_title)).setText("茶饮海报");
        ((EditText) edit.findViewById(R.id.case_detail_desc)).setText("夏季新品海报");
        // a photo picked in the gallery; the app keeps its copy on the SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A real 40×30 PNG on disk, since the app reads the path from DATA and copies the file.
        Gallery.photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "media" is the MediaStore authority, so the app's gallery queries reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The tap on the view with id 2015 opens the popup picker that the next line reads.
        edit.findViewById(2015).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        // The returned URI is the gallery intent's URI with /1 appended, which matches the single
        // row's _ID.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(gallery.getData(), "1")));
        edit.findViewById(R.id.next_btn).performClick();
        TestServer.await(edit::isFinishing);
        // The edit screen's result code is passed back by hand, after which the case list is
        // awaited for the new case.
        shadowOf(cases).receiveResult(addIntent, shadowOf(edit).getResultCode(), null);
        TestServer.await(() -> StartTest.shows(root, "茶饮海报"));
        assertTrue(StartTest.shows(root, "分类：品牌设计"));

        tap(root, "茶饮海报");
        Activity detail = StartTest.launch(shadowOf(cases).getNextStartedActivity());
        View slides = detail.findViewById(R.id.slideview);
        // Waits until the slides are visible and the empty placeholder is gone, both at once.
        TestServer.await(() -> slides.getVisibility() == View.VISIBLE && detail.findViewById(R.id.slide_empty).getVisibility() == View.GONE);
        assertTrue(StartTest.shows(detail.getWindow().getDecorView(), "夏季新品海报"));

        // list_like_button here starts the edit screen for the case; its intent is kept so the
        // result can be returned.
        cases.findViewById(R.id.list_like_button).performClick();
        Intent editIntent = shadowOf(cases).getNextStartedActivity();
        Activity change = StartTest.launch(editIntent);
        // Waits until the loading text is gone so the stored category has been filled in before it
        // is checked.
        TestServer.await(() -> !StartTest.shows(change.getWindow().getDecorView(), "加载中..."));
        assertEquals("品牌设计", ((RightImageButton) change.findViewById(R.id.category_to_edit)).getText());
        ((EditText) change.findViewById(R.id.case_detail_title)).setText("茶饮海报二");
        change.findViewById(R.id.next_btn).performClick();
        TestServer.await(change::isFinishing);
        shadowOf(cases).receiveResult(editIntent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        TestServer.await(() -> StartTest.shows(root, "茶饮海报二"));

        // list_select_button followed by a plain confirmation deletes the case, after which the
        // server list must be empty.
        cases.findViewById(R.id.list_select_button).performClick();
        confirm(null);
        TestServer.await(() -> StartTest.shows(root, "暂无数据"));
        assertEquals(0, TestUsers.post("do=case", "view", "list", "access_token", TestUsers.tokens.get(phone))
                .getJSONArray("data").length());
    }

    /** No screen of the app opens an article, so the test hands one over as a caller would. */
    @Test
    public void readASuccessCaseArticle() throws Exception {
        // The screen loads its article from TestServer, so the server must be running first.
        TestServer.start();
        Banner article = new Banner();
        // Banner's private title and link are set by reflection: title with "1", and link with the
        // heading the screen is later expected to show.
        for (String[] field : new String[][] {{"title", "1"}, {"link", "咖啡店LOGO征集"}}) {
            Field f = Banner.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(article, field[1]);
        }
        Activity screen = StartTest.launch(new Intent(RuntimeEnvironment.getApplication(), SuccessCaseDetailActivity.class)
                .putExtra("data", article));
        TextView content = screen.findViewById(R.id.articleContentText);
        TestServer.await(() -> content.getText().toString().contains("三天收到上百份作品"));
        assertTrue(StartTest.shows(screen.getWindow().getDecorView(), "咖啡店LOGO征集"));
        ViewGroup images = screen.findViewById(R.id.imageListView);
        images.getChildAt(0).performClick();
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotowallActivity.class.getName(), photos.getComponent().getClassName());
        // The photo wall gets the article's image URLs, and the first ends with the served
        // data/static/case1.png.
        assertTrue(photos.getStringArrayListExtra("imgurls").get(0).endsWith("data/static/case1.png"));
        // The two buttons under the article open SearchActivity and LoginActivity in turn.
        screen.findViewById(R.id.bCase1).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.bCase2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
