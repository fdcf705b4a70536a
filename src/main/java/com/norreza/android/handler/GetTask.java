/*
 * Performs a GET on an executor thread through the manager's HttpHelper, then passes the result to
 * the manager for delivery on its handler thread.
 */
package com.norreza.android.handler;

class GetTask implements  Runnable{
    final RequestManager manager;
    private final String url;
    private final int requestCode;

    GetTask(RequestManager manager, String url, int requestCode) {
        this.manager = manager;
        this.url =url;
        this.requestCode =requestCode;
    }

    @Override
    public void run() {
        HttpResult httpResult = manager.httpHelper.getWithRequestCode(url,requestCode);
        manager.dispatchResult(httpResult);
    }
}
