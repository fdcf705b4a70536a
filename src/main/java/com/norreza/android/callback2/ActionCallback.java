package com.norreza.android.callback2;

/**
 * Callback for a file transfer: refresh all, progress, result with url, save path and file name, then
 * finish.
 */
public interface ActionCallback {

    public void onResult(String url, String savePath, String fileName);
    public void onError(int errorCode, String errorMsg);
    public void onProgress(int progress);
    public void refreshAll();
    public void onFinish();
}
