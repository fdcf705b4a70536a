package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J61, J62, J63: case categories, portfolio cases, a success-case article. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    /** Types into the latest dialog's input (if any) and taps its 确定. */
    static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (text != null) {
            ((EditText) find(root, EditText.class)).setText(text);
        }
        TestServer.withText(root, "确定").performClick();
    }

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
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 150, y, 0));
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(button).performClick();
    }

    static JSONArray categories(String phone) throws Exception {
        return TestUsers.post("do=cate", "view", "list", "access_token", TestUsers.TOKENS.get(phone))
                .getJSONArray("data");
    }

    @Test
    public void manageCaseCategories() throws Exception {
        String phone = TestUsers.verified(true);
        Activity home = TestUsers.home(phone);
        Activity cates = StartTest.launch(TestUsers.tapMenu(home, 3));
        ListView list = cates.findViewById(R.id.main_listview);
        View root = cates.getWindow().getDecorView();
        cates.findViewById(R.id.btn_add).performClick();
        confirm("海报");
        TestServer.await(() -> TestServer.withText(list, "海报") != null);

        swipeMenu(list, "海报", 0);
        confirm("宣传海报");
        TestServer.await(() -> TestServer.withText(list, "宣传海报") != null);
        assertEquals("宣传海报", categories(phone).getJSONObject(0).getString("cate_name"));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(CaseManagementActivity.class.getName(),
                shadowOf(cates).getNextStartedActivity().getComponent().getClassName());

        swipeMenu(list, "宣传海报", 1);
        confirm(null);
        TestServer.await(() -> StartTest.shows(root, "暂无数据"));
        assertEquals(0, categories(phone).length());
    }
}
