package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.PageInfo;
import com.norreza.android.widget.LoadMoreFooter;

import java.util.Arrays;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My published, joined and favourite tasks, and the finance statement, from the account menu. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /** The home screen, then a new user logs in from it and comes back; its side menu holds the user centre. */
    static Activity home() throws Exception {
        TestServer.start();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestUsers.newLoggedIn();
        return home.pause().resume().get();
    }

    /**
     * The next screen of the given type that was started, or null; skips the others (each
     * TestServer.start runs a splash, which later starts the guide or home screen).
     */
    static Intent next(Activity activity, Class<?> type) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Taps the user-centre menu entry (list listId) whose item matches; returns the screen of type it starts. */
    static Intent menu(Activity home, int listId, Predicate<Object> item, Class<?> type) {
        ExpandableListView list = home.findViewById(listId);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (item.test(adapter.getChild(g, c))) {
                    list.expandGroup(g);
                    list.performItemClick(null,
                            list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return next(home, type);
                }
            }
        }
        throw new AssertionError("no such menu entry");
    }

    /** The account-menu screen of left.json's typeId, started from a fresh home screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T account(Activity home, int typeId, Class<T> type) {
        return (T) StartTest.launch(menu(home, R.id.menu_list1, i -> ((PageInfo) i).getTotal() == typeId, type));
    }

    static String token() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    /** The logged-in user publishes a task of this model (without money unless given) through the server; returns its id. */
    static String publish(String title, String model, String... money) throws Exception {
        String[] form = {"access_token", token(), "model_id", model, "task_title", title, "task_desc", "测试需求",
                "indus_pid", "8", "indus_id", "101", "task_type", "0"};
        String[] all = Arrays.copyOf(form, form.length + money.length);
        System.arraycopy(money, 0, all, form.length, money.length);
        JSONObject reply = TestUsers.post("do=release", all);
        assertEquals(reply.toString(), 1, reply.getInt("status"));
        return reply.getJSONObject("data").getString("task_id");
    }

    /** The row of list that shows text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row of list that shows text. */
    static void tapRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** A task of a fresh employer, published through the server; returns its id. */
    static String othersTask(String title) throws Exception {
        TestUsers.newLoggedIn();
        return publish(title, "4");
    }

    /** The tasks of a "my" list (view) of the logged-in user, as the server holds them. */
    static String myList(String view) throws Exception {
        return TestUsers.post("do=my", "view", view, "access_token", token(), "opp", "0", "task_status", "all")
                .getJSONArray("data").toString();
    }

    @Test
    public void myPublishedTasksFilterByModelAndOpen() throws Exception {
        Activity home = home();
        publish("我发布的计件任务", "3", "task_cash", "300", "work_count", "10");
        publish("我发布的雇佣任务", "4");
        MyTaskActvity tasks = account(home, 5, MyTaskActvity.class);
        View root = tasks.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "我发布的计件任务") && StartTest.shows(root, "我发布的雇佣任务"));

        // filter head → popup: model 计件悬赏 (the publish list's model 3), status 全部
        TestServer.withText(root, tasks.getString(R.string.label_taker)).performClick();
        ViewGroup columns = tasks.taskChoiceView;
        TestServer.withText(columns.getChildAt(0), "计件悬赏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.withText(columns.getChildAt(1), "全部").performClick();
        TestServer.await(() -> !StartTest.shows(root, "我发布的雇佣任务") && StartTest.shows(root, "我发布的计件任务"));

        tapRow(tasks.listView, "我发布的计件任务");
        assertNotNull(next(tasks, TaskDetailActivity.class));
    }

    @Test
    public void myJoinedTasksListBidAndFavourite() throws Exception {
        String task = othersTask("我参与的招标任务");
        Activity home = home();
        JSONObject bid = TestUsers.post("do=task", "view", "work", "action", "work_hand", "access_token", token(),
                "task_id", task, "quote", "800", "cycle", "5", "work_desc", "我的报价");
        assertEquals(bid.toString(), 1, bid.getInt("status"));
        MyJoinActivity joined = account(home, 6, MyJoinActivity.class);
        View root = joined.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "我参与的招标任务"));

        row(joined.listView, "我参与的招标任务").findViewById(R.id.favoriteButton).performClick();
        TestServer.await(() -> joined.getString(R.string.mine_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myList("favorite").contains("我参与的招标任务"));

        tapRow(joined.listView, "我参与的招标任务");
        assertNotNull(next(joined, TaskDetailActivity.class));
    }

    @Test
    public void myFavouriteTasksListAndUnfavourite() throws Exception {
        String task = othersTask("我收藏的招标任务");
        Activity home = home();
        TestUsers.post("do=task", "view", "work", "action", "favor", "access_token", token(), "task_id", task);
        MyFavoriteActivity favourites = account(home, 7, MyFavoriteActivity.class);
        View root = favourites.getWindow().getDecorView();
        TestServer.await(() -> StartTest.shows(root, "我收藏的招标任务"));

        row(favourites.listView, "我收藏的招标任务").findViewById(R.id.favoriteButton).performClick();
        TestServer.await(() -> favourites.getString(R.string.mine_collect_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(myList("favorite").contains("我收藏的招标任务"));
    }

    @Test
    public void financeStatementListsFiltersAndOpensTheTask() throws Exception {
        Activity home = home();
        publish("财务测试任务", "4");
        PaymentDetailsActivity finance = account(home, 13, PaymentDetailsActivity.class);
        View root = finance.getWindow().getDecorView();
        String row = "发布任务“财务测试任务”";
        TestServer.await(() -> StartTest.shows(root, row));
        assertTrue(StartTest.shows(root, finance.getString(R.string.payment_details_total_out, "0.00")));
        assertEquals("-0.00", ((TextView) row(finance.recordList, row).findViewById(R.id.recordTitleView)).getText().toString());

        // the row's task link asks for the task, then opens it
        row(finance.recordList, row).findViewById(R.id.orderStatusView).performClick();
        TestServer.await(() -> next(finance, TaskDetailActivity.class) != null);

        // type 收入: the payment is not income
        finance.findViewById(R.id.type_button).performClick();
        ((ListView) finance.typePopup.getContentView().findViewById(R.id.payment_type_list)).performItemClick(null, 1, 1);
        TestServer.await(() -> !StartTest.shows(root, row));
        assertEquals("收入", ((TextView) finance.findViewById(R.id.out_label)).getText().toString());
    }

    @Test
    public void financeStatementPagesOnAfterAPeriodChange() throws Exception {
        Activity home = home();
        for (int i = 1; i <= 11; i++) {
            publish("账单" + i, "4");
        }
        PaymentDetailsActivity finance = account(home, 13, PaymentDetailsActivity.class);
        ListView list = finance.recordList;
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        TestServer.await(() -> list.getCount() - extra == 10);
        ((ListView) finance.rangePopup.getContentView().findViewById(R.id.payment_type_list)).performItemClick(null, 1, 1);
        TestServer.await(() -> StartTest.shows(finance.getWindow().getDecorView(), "近一个月"));
        // the new period's first page has come (the list shows the old one until then)
        TestServer.await(() -> finance.records.size() == 10 && list.getCount() - extra == 10);

        // scrolled to the end, the footer loads the next page: the eleventh record
        list.setSelection(list.getCount() - 1);
        TestServer.await(() -> list.getChildAt(list.getChildCount() - 1) instanceof LoadMoreFooter);
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        TestServer.await(() -> list.getCount() - extra == 11);
    }
}
