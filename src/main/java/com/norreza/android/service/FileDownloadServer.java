/*
 * Downloads files requested in start intents and shows one notification for each download. Each
 * URL gets a notification id in taskIds, and the URL is also the request tag. The progress,
 * completion and failure callbacks look the id up by URL. A URL that is already downloading is
 * ignored, and the service stops itself once a completion or failure leaves taskIds empty.
 */
package com.norreza.android.service;

import android.content.Intent;
import android.os.IBinder;

import com.norreza.android.handler.DownloadListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.util.FileUtils;
import com.norreza.android.util.NotificationHelper;

import java.io.File;
import java.util.HashMap;

public class FileDownloadServer extends BaseAppService implements DownloadListener {

	private NotificationHelper downloadNotifier;
	/**
	 * Maps a download URL to its notification id; an entry lives from the start intent until that
	 * download completes or fails.
	 */
	private HashMap taskIds;


    /**生成ID*/
    private int newTaskId() {
        // The millisecond clock mod 100000 gives 0 to 99999; for example, 1234567 ms gives 34567.
        return (int) (System.currentTimeMillis() % 100000L);
    }

    private void startDownload(String appUrl, String savePath, String saveName) {
		// Called only after onStartCommand has stored this URL's id, so the lookup finds it.
		downloadNotifier.showDownloadStart(saveName, (Integer)taskIds.get(appUrl));
		// The URL is both the address and the tag, and this service receives the download
		// callbacks.
		startDownload(appUrl, savePath, saveName, appUrl, this);
	}

	@Override
	public void onResult(HttpResult s) {
		
	}

	@Override
	public void onProgress(int progress, String saveName, String other, String appUrl) {
		if (progress < 100) {
			// Only multiples of ten refresh the notification; 30 updates it and 31 does not.
			if (progress % 10 == 0) {
				downloadNotifier.updateProgress(progress, other, (Integer)taskIds.get(appUrl));
			}
		} else if (progress >= 100) {
			try {
				// In this service saveName is used as the saved file's path and other as the
				// display name.
				File saveFile = new File(saveName);
				downloadNotifier.showDownloadComplete(saveFile, other,
						(Integer)taskIds.get(appUrl));
				// The entry is removed before the emptiness check, so finishing the last download
				// stops the service.
				taskIds.remove(appUrl);
				if (taskIds.isEmpty()) {
					stopSelf();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onError(String errorInfo, String other, String appUrl) {
		downloadNotifier.showDownloadFailed(other, (Integer)taskIds.get(appUrl));
		taskIds.remove(appUrl);
		if (taskIds.isEmpty()) {
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		taskIds = new HashMap();
		downloadNotifier = new NotificationHelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean sdcardExist = FileUtils.isSdcardMounted();
		if (sdcardExist && intent != null) {
			String appurl = intent.getStringExtra("url");
			String appname = intent.getStringExtra("name");
			String savePath = intent.getStringExtra("paths");
			// A repeat intent for a URL already in taskIds starts no second download.
			if (!taskIds.containsKey(appurl)) {
				int taskId = newTaskId();// 获取ID
				taskIds.put(appurl, taskId);// 保存该ID
				startDownload(appurl, savePath, appname);
			}
		}
		// Not sticky: if the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}
}
