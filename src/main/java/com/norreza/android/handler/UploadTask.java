/*
 * Carries one multipart upload to an executor thread. run builds the form params, which adds the
 * source entry to the caller's map, then uploads the files through HttpHelper with the base URL
 * and version parameters, sets the callback id and passes the result to the manager for delivery.
 */
package com.norreza.android.handler;

import java.util.HashMap;

class UploadTask implements Runnable {

    final RequestManager manager;
    private final String url;
    private final HashMap params;
    private final HashMap fileParams;
    private final int requestCode;
    private final int callbackId;

    UploadTask(RequestManager manager, String url, HashMap params, HashMap files, int requestCode, int callBackId) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.fileParams = files;
        this.requestCode = requestCode;
        this.callbackId = callBackId;

    }

    @Override
    public void run() {
        HttpResult httpResult = manager.httpHelper.uploadWithRequestCode(url, manager.buildParams(params),fileParams,requestCode);
        httpResult.setCallbackId(callbackId);

        manager.dispatchResult(httpResult);
    }
}
