/*
 * Drives one download notification from start to finish. showDownloadStart creates the manager and
 * a notification with a custom progress layout, and updateProgress refreshes that layout. Then
 * showDownloadComplete, showInstallPrompt or showDownloadFailed replaces it with a final message.
 * The manager and notification are shared fields that only showDownloadStart assigns, so it must
 * run before the other methods. Each call must pass the same id so that every notify replaces the
 * same entry.
 */
package com.norreza.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.norreza.android.R;

import java.io.File;

public class NotificationHelper {

    /**
     * Both fields stay null until showDownloadStart runs.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * resid is a percent from 0 to 100. It sets the bar and is appended after nid and the
     * downloading text; for example 42 shows the name, the downloading text and then 42%.
     */
    @SuppressWarnings("deprecation")
	public void updateProgress(int resid ,String nid,  int id) {
        notification.contentView.setProgressBar(R.id.progress_bar,
                100, resid, false);
        notification.contentView.setTextViewText(R.id.progressTxt, nid +
                context.getString(R.string.downloading) + resid +"%");
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        notificationManager.notify(id, notification);
    }

    @SuppressWarnings("deprecation")
	public void showDownloadComplete(File tempFile, String name, int id) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String extName = StringUtils.getFileExtension(name).toLowerCase();
        if (extName.equals("doc")) {
            intent.setDataAndType(Uri.fromFile(tempFile), "application/msword");
        } else if(extName.equals("docx")) {
        	intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }else {
            intent.setDataAndType(Uri.fromFile(tempFile), "*/*");
        }
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;
        // setLatestEventInfo replaces the custom progress view with the standard title-and-text
        // layout.
        notification.setLatestEventInfo(context, name, context.getString(R.string.download_complete), pIntent);
        notificationManager.notify(id, notification);
    }


	/**
	 * Must run first. It creates the manager and a fresh notification, and it sets progress to 0
	 * out of 100.
	 */
	public void showDownloadStart(String name, int id) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
       
        notification = new Notification();
        // FLAG_AUTO_CANCEL clears the entry when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon=R.drawable.ic_launcher;
        notification.tickerText = name + context.getString(R.string.download_start);
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        notification.contentView.setProgressBar(R.id.progress_bar, 100, 0,false);
        notification.contentView.setTextViewText(R.id.progressTxt, name +
                context.getString(R.string.downloading) + "0%");
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        notificationManager.notify(id, notification);
    }

    /**
     * Points the tap action at the APK with the package-archive type. It also starts installation
     * right away instead of waiting for a tap.
     */
    @SuppressWarnings("deprecation")
	public void showInstallPrompt(File tempFile, String name, int id) {
        Uri uri = Uri.fromFile(tempFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(context, name,
        		context.getString(R.string.download_complete), pIntent);
        notificationManager.notify(id, notification);
        // Installation is requested right after the notification is posted.
        ApkInstaller.install(context, tempFile);
    }

    /**
     * The null PendingIntent leaves the failed entry with no tap action.
     */
    public void showDownloadFailed(String name, int id) {
        notification.icon = R.drawable.ic_launcher;
        notification.setLatestEventInfo(context, name,
        		context.getString(R.string.download_fail), null);
        notificationManager.notify(id, notification);
    }
}
