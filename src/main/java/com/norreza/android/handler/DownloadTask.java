/*
 * Runs one download on an executor thread by passing its stored arguments to the manager's shared
 * HttpHelper. Unlike the GET, POST and upload tasks it dispatches nothing itself: the helper
 * reports progress and errors through its own handler.
 */
package com.norreza.android.handler;

class DownloadTask implements Runnable {

    final RequestManager manager;
    private final String url;
    private final String savePath;
    private final String fileName;
    private final String tag;
    private final DownloadListener listener;

    DownloadTask(RequestManager manager, String url, String savePath, String fileName, String tag, DownloadListener listener) {
        this.manager = manager;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.httpHelper.download(url,savePath,fileName, tag,listener);
    }
}
