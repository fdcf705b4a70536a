/*
 * Carries one request's outcome from HttpHelper, through a task, to the handler and a listener.
 * The helper sets the raw body, the decoded text, the status and the log. Tasks add the request
 * code, page, request URL, load mode and callback id, and ResultHandler uses the callback id to
 * pick the listener.
 */
package com.norreza.android.handler;

public class HttpResult {


    /**
     * Raw response body as read in UTF-8. deliverResult checks this field, not the decoded text,
     * for an expired login.
     */
    private String unCoderData;
    /**
     * Body after URL-decoding for GET, or after unescaping for POST and upload.
     */
    private String enCoderData;
    private String log;
    //-1： 没有网络或服务器异常,0：请求错误，1：请求成功
    private int status;
    private int requestCode;
    private String requestUrl;
    private LoadMode loadMode;
    private int pageNumber;
    /**
     * A value of -1 sends the result to RequestManager's single listener. Any other value is
     * looked up among the registered callbacks.
     */
    private int callbackId = -1;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }

    public void setEnCoderData(String enCoderData) {
        this.enCoderData = enCoderData;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setUnCoderData(String unCoderData) {
        this.unCoderData = unCoderData;
    }
    public String getUnCoderData() {
        return unCoderData;
    }

    public String getEnCoderData() {
        return enCoderData;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public String getLog() {
        return log;
    }

    public int getCallbackId() {
        return callbackId;
    }

    /**
     * Lists the request code, status, both bodies and log, each pair separated by a newline and an
     * ampersand. The URL, page, load mode and callback id are left out.
     */
    @Override
    public String toString() {
        String str = "";
        str += "requestCode="           +   getRequestCode()     +    "\n&"
                +   "status="               +   getStatus()          +    "\n&"
                +   "unCoderData="          +   getUnCoderData()         +    "\n&"
                +   "enCoderData="          +   getEnCoderData()         +    "\n&"
                +   "log="                  +   getLog()
                ;

        return  ""+str;
    }
}
