/*
 * Confirmation handler for attachment downloads: on confirm it starts FileDownloadServer with the
 * file's url and name and the app's sdcard subdirectory as the target path, and cancelling does
 * nothing.
 */
package com.norreza.android.adapter;

import android.content.Intent;

import com.norreza.android.constants.Constants;
import com.norreza.android.service.FileDownloadServer;
import com.norreza.android.util.FileUtils;
import com.norreza.android.widget.ConfirmCallback;

class DownloadConfirmCallback implements ConfirmCallback {

	DownloadConfirmCallback(GridItemClickListener parent, String url, String name) {
		
		this.parent = parent;
		this.url = url;
		this.fileName = name;
	}
	
	final GridItemClickListener parent;
	private final String url;
	private final String fileName;
	
	@Override
	public void onConfirm() {
		
		Intent intent = new Intent(parent.adapter.context, FileDownloadServer.class);
		intent.putExtra("url", url);
		intent.putExtra("name", fileName);
		// The path is worked out when the user confirms, not when the dialog is built.
		intent.putExtra("paths", FileUtils.getSdcardSubDir(Constants.appName).getPath());
		parent.adapter.context.startService(intent);
		
	}

	@Override
	public void onCancel() {}

}
