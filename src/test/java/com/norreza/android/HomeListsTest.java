package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.android.model.ShopInfo;
import com.norreza.android.model.TypedLabel;
import com.norreza.server.Server;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home lists of tasks and talents, by category and through the right filter panel,
 * each test against a server of its own (seed data only), so that other tests' tasks and shops
 * stay out of the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private Server own;

    @Before
    public void ownServer() throws Exception {
        own = TestServer.own();
    }

    @After
    public void stopServer() throws Exception {
        TestServer.leave(own);
    }

    /** The view under root that shows text, null when none. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Picks an entry of the header's category spinner: a tap on the box, then on the row. */
    static void pickCategory(HomeActivity home, String label) {
        home.findViewById(R.id.linear_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (label.equals(((TypedLabel) rows.getAdapter().getItem(i)).getLabel())) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no category " + label);
    }

    /** Publishes a free tender task (装修 > 室内设计). */
    void publish(String token, String title) throws Exception {
        JSONObject reply = TestUsers.post(own, "do=release", "access_token", token, "model_id", "4", "task_type", "1",
                "task_title", title, "task_desc", "三室两厅", "indus_pid", "16");
        assertEquals(reply.toString(), 1, reply.getInt("status"));
    }

    /** Drags the list down by dy pixels, a frame between moves, and lets go. */
    static void pullDown(ListView list, int dy) {
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 50, 10 + dy * Math.min(i, 4) / 4, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The filter button opens the task filter panel; a task model or escrow state picked there
     * applies to the task list once the panel closes.
     */
    @Test
    public void filterTasksInTheRightPanel() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        ListView list = home.findViewById(R.id.find_task_list);
        TestServer.await(() -> rows(list) == 3);
        home.findViewById(R.id.header_left_button).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        shadowOf(Looper.getMainLooper()).idle();
        find(home.findViewById(R.id.listRighttContainer), "招标").performClick();
        home.getSlidingMenu().showContent();
        TestServer.await(() -> rows(list) == 2 && StartTest.shows(root, "招聘长期文案") && StartTest.shows(root, "企业官网开发"));
        // escrow: only the LOGO contest's paid bounty is held; the two model-4 ones hold none
        home.findViewById(R.id.header_left_button).performClick();
        find(home.findViewById(R.id.listRighttContainer), "全部模式").performClick();
        find(home.findViewById(R.id.listRighttContainer), "已托管赏金").performClick();
        home.getSlidingMenu().showContent();
        TestServer.await(() -> rows(list) == 1 && StartTest.shows(root, "为咖啡店设计LOGO"));
        home.findViewById(R.id.header_left_button).performClick();
        find(home.findViewById(R.id.listRighttContainer), "未托管赏金").performClick();
        home.getSlidingMenu().showContent();
        TestServer.await(() -> rows(list) == 2 && !StartTest.shows(root, "为咖啡店设计LOGO"));
    }

    /** A filter panel's later tab shows its own 完成 button once picked. */
    @Test
    public void laterPanelTabShowsItsDoneButton() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.header_left_button).performClick();
        find(home.findViewById(R.id.listRighttContainer), home.getString(R.string.money_task)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page(home, R.id.search_viewpager, 2).findViewById(R.id.tracker_tip).isShown());
        home.getSlidingMenu().showContent();
        find(home.getWindow().getDecorView(), home.getString(R.string.findtalent_main)).performClick();
        home.findViewById(R.id.header_left_button).performClick();
        find(home.findViewById(R.id.searchRightContainer), home.getString(R.string.shop_service)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page(home, R.id.home_viewpager, 1).findViewById(R.id.hint).isShown());
    }

    static View page(HomeActivity home, int pagerId, int position) {
        ViewPager pager = home.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * A category of the user centre's menu or of the header spinner lists its tasks ten a
     * page; the footer loads the next page, a pull down shows what was published meanwhile.
     */
    @Test
    public void browseTasksByCategoryPageByPage() throws Exception {
        String phone = "13700000008";
        TestUsers.post(own, "do=sendcode", "auth_type", "register_mobile", "mobile", phone);
        String token = TestUsers.post(own, "do=register", "mobile", phone, "code", Server.lastSmsCode(phone),
                "password", TestUsers.PASSWORD).getJSONObject("data").getString("access_token");
        for (int i = 1; i <= 11; i++) {
            publish(token, "家装设计" + i);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        ListView list = home.findViewById(R.id.find_task_list);
        TestServer.await(() -> StartTest.shows(root, "家装设计11"));
        pickCategory(home, "设计");
        TestServer.await(() -> rows(list) == 1 && StartTest.shows(root, "为咖啡店设计LOGO"));
        // the user centre's category menu: its fifth entry is 装修
        home.findViewById(R.id.menu_icon).performClick();
        ((ExpandableListView) home.findViewById(R.id.group_list)).performItemClick(null, 5, 0);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        TestServer.await(() -> rows(list) == 10 && StartTest.shows(root, "家装设计11"));

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        TestServer.await(() -> rows(list) == 11);

        publish(token, "旧房翻新");
        pullDown(list, 600);
        TestServer.await(() -> StartTest.shows(root, "旧房翻新"));
    }

    /**
     * On the talent tab the filter button opens the talent filter panel; a shop type or a
     * guarantee picked there applies to the talent list once the panel closes.
     */
    @Test
    public void filterTalentsInTheRightPanel() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        find(root, home.getString(R.string.findtalent_main)).performClick();
        View talents = home.findViewById(R.id.loadlayout);
        TestServer.await(() -> StartTest.shows(talents, "张设计工作室"));
        home.findViewById(R.id.header_left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the demo shop is a personal one (opened through the personal verification form)
        find(home.findViewById(R.id.searchRightContainer), "企业店铺").performClick();
        home.getSlidingMenu().showContent();
        TestServer.await(() -> StartTest.shows(talents, "暂无数据"));
        home.findViewById(R.id.header_left_button).performClick();
        find(home.findViewById(R.id.searchRightContainer), "个人认证开店").performClick();
        // the first tab's second guarantee, 售后保障: every shop's credentials hold it
        ((ListView) home.findViewById(R.id.shop_menu_list)).performItemClick(null, 1, 1);
        home.getSlidingMenu().showContent();
        String loading = home.getString(R.string.loading_status);
        TestServer.await(() -> StartTest.shows(talents, "张设计工作室") && !StartTest.shows(talents, loading)
                && !StartTest.shows(talents, "暂无数据"));
    }

    /** The talent tab lists shops with their skills and rating; a tap opens the shop. */
    @Test
    public void browseTalentsAndOpenAShop() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        find(home.getWindow().getDecorView(), home.getString(R.string.findtalent_main)).performClick();
        ListView talents = home.findViewById(R.id.oh_listview);
        TestServer.await(() -> StartTest.shows(talents, "张设计工作室"));
        assertTrue(StartTest.shows(talents, "LOGO设计 APP界面"));
        assertTrue(StartTest.shows(talents, "好评：100.0"));
        int first = talents.getHeaderViewsCount();
        talents.performItemClick(talents.getChildAt(first), first, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张设计工作室", ((ShopInfo) next.getSerializableExtra("findsuperior")).getShopName());
    }
}
