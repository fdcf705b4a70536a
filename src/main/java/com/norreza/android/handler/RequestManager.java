/*
 * Front end for asynchronous HTTP work. Each asynchronous request method wraps its arguments in a
 * task that runs on a cached thread pool, and the task sends its HttpResult back through
 * dispatchResult to a handler bound to the thread that built the manager. ResultHandler routes
 * each result by callback id: -1 goes to the single listener set with setListener, and any other
 * id goes to the callback registered under it. deliverResult checks for an expired login before
 * calling the listener. Downloads bypass this path, and postSync runs on the caller's thread and
 * returns its result directly.
 */
package com.norreza.android.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.android.util.ApkInstaller;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.StringUtils;
import com.norreza.android.widget.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

public class RequestManager {
    /**
     * Set once by getInstance. Later calls return it even when they pass a different context.
     */
    private static RequestManager instance;
    HttpHelper httpHelper;
    HttpListener listener;
    private ExecutorService executor;
    /**
     * Maps Integer callback ids to HttpListeners and is read by ResultHandler on the handler
     * thread.
     */
    HashMap callbacks;
    private Context context;

    /**
     * Built at field initialization, so results are delivered on the Looper of the thread that
     * constructs the manager.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ResultHandler(this);

    public RequestManager(Context context)
    {   this.context = context;
        httpHelper = new HttpHelper(context);
        init();
    }
    public static RequestManager getInstance(Context context)
    {
        synchronized (context) {
            if (instance == null) {
                instance = new RequestManager(context);
            }
        }
        return instance;
    }

    /**
     * Adds a source entry of the form "Android,channel,resolution" to the caller's map, replacing
     * any existing source, then copies every entry into a name-value pair. Keys and values must be
     * Strings or the casts throw.
     */
    List buildParams(HashMap params){
        params.put("source", "Android,"+ ApkInstaller.getChannel(context)+","+ ScreenUtil.getScreenResolution(context));
        List paramList = new LinkedList();
        for (Object element : params.entrySet()) {
            Map.Entry entry = (Map.Entry) element;
            paramList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
        }
        return paramList;
    }

    private void init()
    {
        callbacks = new HashMap();

        // A cached pool starts a new thread whenever all its threads are busy, so any number of
        // requests can run at once.
        executor  = Executors.newCachedThreadPool();
    }
    /**
     * Called from executor threads. The Message hands the result over to the manager's handler
     * thread.
     */
    void dispatchResult(HttpResult httpResult){
        Message msg = new Message();
        msg.obj = httpResult;
        handler.sendMessage(msg);
    }

    /**
     * An expired login is judged from the raw body. In that case the message taken from the body
     * is shown as a toast when it is non-empty, and onError is called instead of onResult.
     */
    void deliverResult(HttpResult httpResult,HttpListener httpListener){
        if(StringUtils.isLoginExpired(httpResult.getUnCoderData()))
        {
            String msg = StringUtils.getJsonMsg(httpResult.getUnCoderData());
            if(!msg.equals(""))
                ToastUtil.show(context,msg);
            httpListener.onError();
        }
        else
        {
            httpListener.onResult(httpResult);
        }
    }



    public void setListener(HttpListener httpListener)
    {
        listener  = httpListener;
    }

    /**
     * The int is the callback id a request must carry to reach this listener. A later registration
     * under the same id replaces the earlier one.
     */
    public void registerCallback(HttpListener httpListener,int handler)
    {
        callbacks.put(handler,httpListener);
    }
    public void unregisterCallback(HttpListener httpListener)
    {
        // callbacks are keyed by callback id, so remove by value
        callbacks.values().removeAll(Collections.singleton(httpListener));
    }


    public void get(String url)
    {
        // GetTask never sets a callback id, so GET results keep the default -1 and always go to
        // the listener set with setListener.
        getWithRequestCode(url,Integer.MIN_VALUE);
    }


    public void getWithRequestCode(String url, int requestCode) {
        executor.execute(new GetTask(this,url,requestCode));
    }



    public void post(String url, HashMap params)
    {
        // Callback id -1 routes the reply to the single listener.
        postWithRequestCode(url,params,-1);
    }

    public void postWithRequestCode(String url, HashMap params, int callBackId) {
        // The int argument is the callback id. The request code becomes Integer.MIN_VALUE, the
        // load mode null and requestUrl the text "-2147483648".
        postWithLoadMode(url,params,Integer.MIN_VALUE,null,String.valueOf(Integer.MIN_VALUE),callBackId);
    }


    public void postPaged(String url, HashMap params, int requestCode, int pageNumber, String requestUrl, int callBackId) {
        postWithLoadModeAndPage(url,params,requestCode,null,pageNumber,requestUrl,callBackId);
    }

    public void postWithLoadModeAndPage(String url, HashMap params, int requestCode, LoadMode loadMode, int pageNumber, String requestUrl, int callBackId) {
        executor.execute(new PostTask(this,url,params,requestCode,pageNumber,requestUrl,loadMode,callBackId));
    }

    public void postWithLoadMode(String url, HashMap params, int requestCode, LoadMode loadMode, String requestUrl, int callBackId) {
        // pageNumber defaults to Integer.MIN_VALUE here.
        postWithLoadModeAndPage(url,params,requestCode,loadMode,Integer.MIN_VALUE,requestUrl,callBackId);
    }


    public void upload(String url, HashMap params, HashMap files, int requestCode, int callBackId) {
        executor.execute(new UploadTask(this,url,params,files,requestCode,callBackId));
    }


    public void download(String url, String path, String fileName, String Id,DownloadListener listener) {
        // An empty file name skips the download with no callback and no message.
        if(!fileName.equals("")){
            executor.execute(new DownloadTask(this,url,path,fileName,Id,listener));
        }

    }
    /**
     * Blocks the calling thread and returns the HttpResult directly, without going through the
     * handler, the callbacks or the expired-login check. The params still receive the source
     * entry.
     */
    public HttpResult postSync(String url, HashMap params, int requestCode){
        return httpHelper.postWithRequestCode(url, buildParams(params), requestCode);
    }
}
