/*
 * Carries one POST from RequestManager to an executor thread. run builds the form params, which
 * adds the source entry to the caller's map, and posts through HttpHelper. It then tags the result
 * with page, request URL, load mode and callback id and hands it to the manager for delivery on
 * the handler thread.
 */
package com.norreza.android.handler;

import java.util.HashMap;

class PostTask implements Runnable {

    final RequestManager manager;
    private final String url ;
    private final HashMap params;
    private final int requestCode;
    private final int pageNumber;
    private final String requestUrl;
    private final LoadMode loadMode;
    private final int callbackId;

    PostTask(RequestManager manager, String url, HashMap params, int requestCode, int pageNumber, String requestUrl, LoadMode loadMode, int callBackId) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.requestCode = requestCode;
        this.pageNumber = pageNumber;
        this.requestUrl = requestUrl;
        this.loadMode = loadMode;
        this.callbackId = callBackId;

    }

    @Override
    public void run() {
        // The helper stamps the request code itself. The remaining fields are set here, before
        // dispatch.
        HttpResult httpResult = manager.httpHelper.postWithRequestCode(url, manager.buildParams(params), requestCode);
        httpResult.setPageNumber(pageNumber);
        httpResult.setRequestUrl(requestUrl);
        httpResult.setLoadMode(loadMode);
        httpResult.setCallbackId(callbackId);

        manager.dispatchResult(httpResult);
    }
}
