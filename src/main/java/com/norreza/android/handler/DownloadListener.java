/*
 * Declares error and progress callbacks for a download, both naming the file and url.
 */
package com.norreza.android.handler;

public interface DownloadListener {
    public void onError(String message, String fileName, String url);
    public void onProgress(int ProgressValue,String url, String savePath, String fileName);
}
