/*
 * Robolectric tests of the dialogs raised while the app starts, each run against a server from
 * TestServer.own() that the @Before method opens and the @After method hands back to
 * TestServer.leave. The debug test swaps the splash activity's Resources before setup and answers
 * the environment list. The other two first prepare the shadow package manager, then build
 * HomeActivity and drive its latest dialog. Each test ends by checking the activity or service
 * that the dialog's button started.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.service.CheckVersionService;
import com.norreza.android.service.UpdateService;
import com.norreza.server.Server;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs of the start: server environment, a related app, a new version
 * (against a server of the test's own, which the app starts logged out on).
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    /**
     * Server of the current test: set before each test and released after it, so no test reuses
     * another's server.
     */
    private Server own;

    @Before
    public void ownServer() throws Exception {
        own = TestServer.own();
    }

    @After
    public void stopServer() throws Exception {
        // Runs after every test, a failing one included, so a server never outlives the test that
        // opened it.
        TestServer.leave(own);
    }

    /**
     * A debug build (is_debug "yes": here the splash's own resources say so) asks for the
     * server environment; the choice is kept, then the app goes on.
     */
    @Test
    public void debugBuildChoosesTheServerEnvironment() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Resources built = controller.get().getApplication().getResources();
        // Built from the application's own assets, metrics and configuration; only the is_debug id
        // answers "yes", and every other id goes to the normal lookup.
        Resources debug = new Resources(built.getAssets(), built.getDisplayMetrics(), built.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.is_debug ? "yes" : super.getString(id);
            }
        };
        // mResources is a private field of ContextThemeWrapper. Setting it by reflection before
        // setup() means creation already reads the overridden string; set after setup() it would
        // come too late for onCreate.
        Field resources = ContextThemeWrapper.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(controller.get(), debug);
        SplashActivity splash = controller.setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The environment list offers three entries.
        assertEquals(3, dialog.getListView().getCount());
        // Back must not dismiss the dialog: it is still showing afterwards, so an entry has to be
        // picked.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Entry 1 is picked; the asserts below show it leaves the prefs in debug, not online, with
        // root_url_online as the root URL.
        shadowOf(dialog).clickOnItem(1);
        ModelPrefs prefs = ModelPrefs.getInstance(splash);
        assertTrue(prefs.isDebug());
        assertFalse(prefs.isOnline());
        assertEquals(splash.getString(R.string.root_url_online), prefs.getRootUrl());
        // Runs the main looper's delayed tasks up to 3 seconds ahead, so the splash's delayed move
        // on happens before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getNextStartedActivity() != null);
    }

    /** With a related app installed, home offers to open it; OK opens it. */
    @Test
    public void homeOffersToOpenARelatedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo related = new PackageInfo();
        related.packageName = "com.sihan.weike";
        // Installs the package and gives its MainActivity a MAIN/LAUNCHER filter, so a launch
        // lookup for that package resolves to main.
        shadowOf(app.getPackageManager()).installPackage(related);
        ComponentName main = new ComponentName("com.sihan.weike", "com.sihan.weike.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog's decor view is searched as a view tree for its texts and buttons.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartTest.shows(dialog, home.getString(R.string.open_app_tip)));
        HomeListsTest.find(dialog, "确定").performClick();
        assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
    }

    /** An older installed version gets the server's update notice; OK starts the download. */
    @Test
    public void homeOffersANewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lowers the installed version name to "2.0" so the server's version is newer than the
        // app's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Started-service intents queue up during start; the loop pops and discards them until the
        // one for CheckVersionService.
        Intent check = shadowOf(app).getNextStartedService();
        while (!check.getComponent().getClassName().equals(CheckVersionService.class.getName())) {
            check = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run started IntentServices on its own, so the service is built with
        // the captured intent and handleIntent runs it at once on this thread.
        Robolectric.buildIntentService(CheckVersionService.class, check).create().handleIntent();
        // Runs the work the service posted to the main looper, which raises the update dialog.
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartTest.shows(dialog, "发现新版本"));
        assertTrue(StartTest.shows(dialog, "修复若干问题"));
        HomeListsTest.find(dialog, "立即更新").performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The download service receives the server's package URL in the "appurl" extra.
        assertTrue(download.getStringExtra("appurl").endsWith("app.apk"));
    }
}
