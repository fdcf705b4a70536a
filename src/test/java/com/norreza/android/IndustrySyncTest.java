/*
 * Starts the test server, finds the InitDataService start among the services recorded as started,
 * runs that service by hand and waits until the local industry table reports version 3. It then
 * opens the home screen's category popup and checks that the entry at position 1 is labelled 设计
 * and that, once picked, the same popup lists the server's classes for it.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norreza.android.db.IndustryDao;
import com.norreza.android.model.TypedLabel;
import com.norreza.android.service.InitDataService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start syncs the industry tree into the local database; the home spinner lists it. */
@RunWith(RobolectricTestRunner.class)
public class IndustrySyncTest {
    /**
     * The Robolectric application; its shadow records started services and the latest popup
     * window, and both are read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects each adapter item's label in adapter order; every item must be a TypedLabel or the
     * cast throws.
     */
    private static List<String> labels(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TypedLabel) adapter.getItem(i)).getLabel());
        }
        return out;
    }

    @Test
    public void startSyncsIndustriesThatTheHomeSpinnerLists() throws Exception {
        TestServer.start();
        Intent started;
        // Skips other recorded service starts until the InitDataService one; the loop relies on
        // such a start having been recorded.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(InitDataService.class.getName()));
        // Robolectric only records the start request, so the service is built from that intent and
        // its start command delivered here (flags 0, start id 1).
        Robolectric.buildService(InitDataService.class, started).create().startCommand(0, 1);
        IndustryDao dao = new IndustryDao(app);
        // The sync finishes asynchronously, so the version is polled rather than read once.
        TestServer.await(() -> dao.getVersion() == 3);

        HomeActivity home = DownloadTest.home();
        home.findViewById(R.id.linear_type).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("设计", labels(list.getAdapter()).get(1));
        // Picking the group refills the same list's adapter with that group's children, which is
        // why the labels are read again.
        list.performItemClick(null, 1, 0);
        // the group "设计" now lists the server's classes, not the bundled requirement.txt's
        List<String> design = labels(list.getAdapter());
        assertTrue(design.toString(), design.contains("UI设计"));
        assertFalse(design.contains("网页设计"));
    }
}
