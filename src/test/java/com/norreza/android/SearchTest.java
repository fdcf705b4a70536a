/*
 * Runs a keyword search from the home screen's filter panel against a server of its own, so only
 * that server's tasks and shops can appear. The panel's search button starts SearchActivity. Its
 * task tab must list the matching task and not the other, and tapping a task must open its detail.
 * The talent tab must show the matching shop. A second keyword typed in the header must refresh
 * the task tab. TestServer.leave runs in finally, so it is called even when an assertion fails.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norreza.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Keyword search from the filter panel: tasks and talents in two tabs, a task opens on a tap
 * (against a server of its own, so that other tests' tasks and shops stay out of the results).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchTasksAndTalentsByKeyword() throws Exception {
        Server own = TestServer.own();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The header's left button opens the filter panel that holds the search box.
            home.findViewById(R.id.header_left_button).performClick();
            View panel = home.findViewById(R.id.listRighttContainer);
            ((EditText) panel.findViewById(R.id.search_edit)).setText("设计");
            panel.findViewById(R.id.search_button).performClick();
            // Only the intent is recorded, so SearchActivity is built from it below.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
            View root = search.getWindow().getDecorView();
            TestServer.await(() -> StartTest.shows(root, "为咖啡店设计LOGO"));
            // The second task does not match this keyword, so it must be absent.
            assertFalse(StartTest.shows(root, "企业官网开发"));
            ListView tasks = search.findViewById(R.id.list);
            // Header views come first in the list, so the first task row sits at index
            // getHeaderViewsCount; that row's view and position are clicked.
            int first = tasks.getHeaderViewsCount();
            tasks.performItemClick(tasks.getChildAt(first), first, 0);
            assertEquals(TaskDetailActivity.class.getName(),
                    shadowOf(search).getNextStartedActivity().getComponent().getClassName());
            // Tabs are found by their visible title, taken from the same string resources the
            // screen uses.
            HomeListsTest.find(root, search.getString(R.string.tabhost_title_search_shop)).performClick();
            TestServer.await(() -> StartTest.shows(root, "张设计工作室"));

            // a new keyword in the header searches both tabs again
            ((EditText) search.findViewById(R.id.header_task_input)).setText("官网");
            search.findViewById(R.id.header_task_search).performClick();
            HomeListsTest.find(root, search.getString(R.string.tabhost_title_search_task)).performClick();
            TestServer.await(() -> StartTest.shows(root, "企业官网开发"));
            // After the new keyword, the earlier match must be gone from the task tab.
            assertFalse(StartTest.shows(root, "为咖啡店设计LOGO"));
        } finally {
            TestServer.leave(own);
        }
    }
}
