/*
 * Confirm callback that starts FileDownloadServer with the file URL and display name taken from
 * the clicked row, plus a target path; cancelling starts nothing.
 */
package com.norreza.android;

import android.content.Intent;

import com.norreza.android.constants.Constants;
import com.norreza.android.service.FileDownloadServer;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ConfirmCallback;

class ManuscriptDownloadConfirmCallback implements ConfirmCallback {
    private final String url;
    final ManuscriptItemClickListener owner;
    private final String name;

    ManuscriptDownloadConfirmCallback(ManuscriptItemClickListener owner1, String url,
                                      String name) {
        super();
        this.owner = owner1;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onConfirm() {
        Intent downloadIntent = new Intent(owner.activity, FileDownloadServer.class);
        downloadIntent.putExtra("url", url);
        downloadIntent.putExtra("name", name);
        // The target directory is the subdirectory named by Constants.appName that
        // FileUtils.getSdcardSubDir returns. It is passed as a path string under "paths".
        downloadIntent.putExtra("paths", FileUtils.getSdcardSubDir(Constants.appName).getPath());
        owner.activity.startService(downloadIntent);
    }

    @Override
    public void onCancel() {
    }
}
