/*
 * Downloads an update package and shows either a progress dialog for a forced update or
 * notifications for an optional one. onStartCommand reads forceUpdate from the intent, gives the
 * URL a notification id, and starts the download into a directory obtained from FileUtils.
 * Progress callbacks update the dialog or the notification every ten percent. On completion, a
 * forced update installs the file, cancels the dialog and exits the app, while an optional one
 * shows an install prompt. On failure, a forced update exits the app and an optional one shows a
 * failure notification.
 */
package com.norreza.android.service;

import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.norreza.android.app.WKApplication;
import com.norreza.android.handler.DownloadListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.util.ApkInstaller;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.NotificationHelper;
import com.norreza.android.widget.UpdateProgressDialog;

import java.io.File;
import java.util.HashMap;

public class UpdateService extends BaseAppService 
	implements DownloadListener {
	private UpdateProgressDialog progressDialog;
	private NotificationHelper notifier;
	/**
	 * Zero means no id has been issued yet; the first id comes from the clock and each later start
	 * adds one.
	 */
	private int notificationId = 0;
	/**
	 * Holds the value from the latest start intent, so it decides dialog or notification for every
	 * download still running.
	 */
	private int forceUpdate;
	/**
	 * Maps a download URL to its notification id until that download completes or fails.
	 */
	private HashMap taskIds;

    /**生成相应ID*/
    private int newNotificationId() {
        return (int) (System.currentTimeMillis() % 100000L);
    }

    private String getDownloadPath(String dirName) {
		File dir = FileUtils.getOrCreateDir(this, dirName, true);
		return dir.getPath();
	}

	@Override
	public void onResult(HttpResult s) {
		
	}

	@Override
	public void onProgress(int progress, String savePath, String saveName, String appUrl) {
		if (progress < 100) {
			// Only multiples of ten are shown, so 40 updates the dialog or notification and 45
			// does not.
			if (progress % 10 == 0) {
				if (forceUpdate > 0) {
					progressDialog.setProgress(progress);
				} else {
					notifier.updateProgress(progress, saveName,
							(Integer)taskIds.get(appUrl));
				}
			}
		} else if (progress >= 100) {
			if (forceUpdate > 0) {
                ApkInstaller.installApk(this, new File(savePath));
                progressDialog.cancel();
                WKApplication.getInstance().exitApp();
			} else {
                // savePath is the file location and saveName the label here, unlike
                // FileDownloadServer, which treats its name argument as the path.
                notifier.showInstallPrompt(new File(savePath), saveName,
						(Integer)taskIds.get(appUrl));
			}
			
			taskIds.remove(appUrl);
		}
	}

	@Override
	public void onError(String errorInfo, String saveName, String appUrl) {
		
		if(forceUpdate > 0) {
			WKApplication.getInstance().exitApp();
		}else {
			LogUtils.logError(getClass().getName(), errorInfo);
			notifier.showDownloadFailed(saveName, (Integer)taskIds.get(appUrl));
		}
		taskIds.remove(appUrl);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		progressDialog = new UpdateProgressDialog(this);
		// The system alert window type lets the dialog appear from a service, which has no
		// activity window to attach it to.
		progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		notifier = new NotificationHelper(this);
		taskIds = new HashMap();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean bSDExist = FileUtils.isSdcardMounted();
		if (bSDExist && intent != null) {
			String appName = intent.getStringExtra("appname");
			String appUrl = intent.getStringExtra("appurl");
			String dirName = intent.getStringExtra("dirname");
			forceUpdate = intent.getIntExtra("force_update", 0);
			// For example, a clock of 1234567 ms gives id 34567, and the next start gets 34568.
			if (notificationId == 0) {
				notificationId = newNotificationId();
				
			} else {
				notificationId++;
			}
			// A URL already being downloaded is skipped, though the id counter has already moved
			// on.
			if (!taskIds.containsKey(appUrl)) {
				taskIds.put(appUrl, notificationId);
				if (forceUpdate > 0) {
					progressDialog.show();
					
				}else {
					notifier.showDownloadStart(appName, notificationId);
				}
				final String savePath = getDownloadPath(dirName);
				startDownload(appUrl, savePath, appName, appUrl, this);
			}
		}
		return START_NOT_STICKY;
	}
}
