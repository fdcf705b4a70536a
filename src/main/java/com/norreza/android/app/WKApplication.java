package com.norreza.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lantemex.ImageLoader;
import com.norreza.android.service.InitDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: shared image loader, app-wide flags, and the open screens, so exitApp can
 * close them all. Starts the industry-list sync (InitDataService) at every launch.
 */
public class WKApplication extends Application {

	private static WKApplication instance;

	public static ImageLoader imageLoader;

	/** Set after a login; the home list reloads its first page once and clears it. */
	public static boolean isOnline;

	/** A push message arrived that the mailbox has not shown yet. */
	public static boolean isDebug;

	public static boolean needRefresh;

	private List activities = new ArrayList();

	public static WKApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance(this);
		startService(new Intent(this, InitDataService.class));
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every open screen and ends the process.
	 */
	public void exitApp() {
		List copy = new ArrayList(activities);
		activities.clear();
		for (Object activity : copy) {
			((Activity) activity).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
