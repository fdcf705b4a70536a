/*
 * Once the user confirms a download, starts the download service with the file's URL, its name and
 * a target folder, which is an SD card subdirectory named after the app. Cancelling starts
 * nothing.
 */
package com.norreza.android.fragment;

import android.content.Intent;

import com.norreza.android.constants.Constants;
import com.norreza.android.service.FileDownloadServer;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ConfirmCallback;

class FileDownloadListener implements ConfirmCallback {

    final TaskDetailFragment owner;
    private final String fileName;
    private final String url;
    
    FileDownloadListener(TaskDetailFragment fragment,
            String fileUrl, String name) {
        this.owner = fragment;
    	this.url = fileUrl;
    	this.fileName = name;
    }
    
    @Override
    public void onConfirm() {
        Intent download = new Intent(owner.getActivity(), FileDownloadServer.class);
        download.putExtra("url", url);
        download.putExtra("name", fileName);
        // The folder is resolved when confirm is pressed, not when the listener is built.
        download.putExtra("paths", FileUtils.getSdcardSubDir(Constants.appName).getPath());
        owner.getActivity().startService(download);
    }
    
    @Override
    public void onCancel() {
        
    }
}
