/*
 * Performs blocking HTTP requests for RequestManager and wraps each outcome in an HttpResult.
 * Status is 1 for a non-empty body after a 200 reply, 0 for an empty body or any other status
 * code, and -1 for no network or a caught exception. The WithRequestCode variants build the full
 * address from the stored base URL and version query parameters, call get, post or upload, and
 * stamp the request code. GET bodies are URL-decoded and POST and upload bodies are unescaped with
 * UnicodeUnescaper, and the raw body is kept in both cases. Downloads stream to a file and send
 * progress and errors as Messages to the helper's own handler instead of returning a result.
 */
package com.norreza.android.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norreza.android.R;
import com.norreza.android.manager.ModelPrefs;
import com.norreza.android.util.ScreenUtil;
import com.norreza.android.util.StatHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class HttpHelper {

    /**
     * Connection timeout in milliseconds. It is static, so every instance shares it, and the
     * four-argument constructor overwrites it, which changes the default that later instances
     * built through the shorter constructors pick up.
     */
    private static int connectTimeout = 30000;

    /**
     * Read timeout in milliseconds, shared and overwritten in the same way as connectTimeout.
     */
    private static int readTimeout = 30000;

    /**
     * Used only to URL-decode GET bodies. Response entities themselves are always read as UTF-8.
     */
    private String charset = "UTF-8";
    private Context context;
    private ModelPrefs config;
    /**
     * Read from ModelPrefs once at construction, so this helper does not see a root URL that
     * changes afterwards.
     */
    private String baseUrl;
    /**
     * Both version parameters begin with an ampersand, so they assume the path passed in already
     * carries a query string.
     */
    private String versionParam;
    private String appVersionParam;

    /**
     * Timeout settings shared by every DefaultHttpClient this helper creates. They are built once,
     * so later changes to the static timeouts do not reach this instance.
     */
    private HttpParams httpParams;

    protected HttpHelper(Context context)
    {
        // Delegates with UTF-8, and that constructor passes on the current static timeouts, which
        // are 30000 ms each unless another instance has changed them.
        this(context,"UTF-8");
    }
    protected HttpHelper(Context context,int connectTimeout,int readTimeout, String charset)

    {

        this.context = context;
        HttpHelper.connectTimeout = connectTimeout;
        HttpHelper.readTimeout = readTimeout;

        this.charset = charset;
        config      = ModelPrefs.getInstance(context);
        baseUrl = config.getRootUrl();
        versionParam = "&ver="+      context.getString(R.string.app_ver);
        try {
            // If the package lookup throws, appVersionParam falls back to the fixed value 8, so
            // the appver parameter is always present.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int appVersionCode = info.versionCode;
            appVersionParam = "&appver="+ appVersionCode;
        }catch (Exception e)
        {    appVersionParam =  "&appver="+8;
        }


        // Built from the statics just assigned, so these params match this constructor's
        // arguments.
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpHelper.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, HttpHelper.readTimeout);

    }
    protected HttpHelper(Context context, String charset) {

        this(context, connectTimeout, readTimeout, charset);

    }

    /**
     * Renders epoch milliseconds including a millisecond field. A new SimpleDateFormat is made on
     * each call, so the formatter, which is not thread-safe, is never shared between executor
     * threads.
     */
    private String formatTime(long die)
    {
        String inputFormat = "yyyy-MM-dd HH:mm:ss:SSS";
        SimpleDateFormat inputt = new SimpleDateFormat(inputFormat);
        Date date1 = new Date(die);
        return  inputt.format(date1);

    }
    /**
     * Builds the properties attached to the url_time event. For example, startTime 1234 and url
     * "u" give singerUrl "1234->u", and data holds the formatted form of the same instant.
     */
    private Properties buildLogProperties(String url,long startTime)
    {
        String time = formatTime(startTime);
        Properties props = new Properties();
        props.setProperty("url",url);
        props.setProperty("singerUrl",startTime+"->"+url);
        props.setProperty("data", time);
        return props;

    }

    /**
     * Sets only the message, file name and url fields. Progress and savePath keep whatever an
     * earlier progress message set on the same object.
     */
    private void setDownloadError(DownloadProgress dp,String fileName,String message,String url){
        dp.setMessage(message);
        dp.setFileName(fileName);
        dp.setUrl(url);
    }
    /**
     * Shared by all downloads on this helper. download() overwrites it, so it holds the listener
     * from the most recent call.
     */
    DownloadListener downloadListener;

    /**
     * Runs on the calling thread and blocks until the file is written or an error is reported. It
     * returns nothing: every outcome goes to handler as a what 1 (progress) or what 2 (error)
     * message, and all messages from one call carry the same DownloadProgress instance.
     */
    private void downloadFile(String url,final String path,final String fileName, final String tag) {

        DownloadProgress dp = new DownloadProgress();

        if (NetworkHelper.isNetworkConnected(context)) {
            try {

                    URL myURL = new URL(url);
                     HttpURLConnection conn;

                    conn = (HttpURLConnection) myURL.openConnection();
                    try {
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(20 * 10000);
                    conn.setRequestMethod("GET");
                    // Asks for an uncompressed body so that getContentLength matches the bytes
                    // read from the stream, which the percentage below relies on.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        // This is -1 when the server sends no length. The percentage is then
                        // negative and never exceeds prog, so no progress messages are sent.
                        int fileSize = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        // Opens path + "/" + fileName in "rwd" mode, which writes file content
                        // synchronously to the storage device.
                        RandomAccessFile rFile = new RandomAccessFile(path+"/"+fileName, "rwd");
                        try {
                        // Truncates any existing file at that path, so a shorter download leaves
                        // no old bytes at the end.
                        rFile.setLength(0);
                        byte buf[] = new byte[1024];
                        int downLoadFileSize = 0;
                        int prog = 0;


                        while (true) {
                            int numread = is.read(buf);
                            // A return of -1 marks the end of the stream. Every chunk read before
                            // it has already been written to the file.
                            if (numread == -1) {
                                is.close();
                                Log.d("下载情况","下载完成");
                                break;
                            }

                            rFile.write(buf, 0, numread);
                            downLoadFileSize += numread;
                            // percentage in long arithmetic so large files do not overflow
                            int old = (int) (downLoadFileSize * 100L / fileSize);
                            // A message is sent only when the whole-number percentage rises, so a
                            // file sends at most 100 of them. For example, fileSize 2048 with
                            // 1024-byte reads sends 50 and then 100.
                            if ( old>prog) {
                                Message msg1 = handler.obtainMessage();
                                msg1.what = 1;
                                prog = (int) (downLoadFileSize * 100L / fileSize);
                                dp.setProgress(prog);
                                // The url field is set to the caller's tag, not to the download
                                // address.
                                dp.setUrl(tag);
                                dp.setFileName(fileName);
                                dp.setSavePath(path + "/" + fileName);
                                // The same dp object goes into every message from this call, so a
                                // message that is read after later updates shows the newer values.
                                msg1.obj = dp;
                                handler.sendMessage(msg1);
                            }
                        }
                        } finally {
                            // The finally releases the file and the stream even when a read or
                            // write throws, before the outer catches report the error.
                            rFile.close();
                            is.close();
                        }
                    } else {
                        // Any status other than 200, for example 206 or 404, is reported as a what
                        // 2 error whose text ends with the status code.
                        Message msg1 = handler.obtainMessage();
                        msg1.what = 2;
                        setDownloadError(dp,fileName,"请求错误，错误代码"+conn.getResponseCode(),tag);
                        msg1.obj = dp;
                        handler.sendMessage(msg1);
                        System.out.println("错误代码：" + conn.getResponseCode());
                        Log.d("下载情况","下载失败");

                    }
                    } finally {
                        // Disconnect runs on both the success and the error paths, including when
                        // reading the response code or the body throws.
                        conn.disconnect();
                    }
            }
            catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
                // reported. Its message may be null.
                System.gc();

                Message msg1 = handler.obtainMessage();
                msg1.what = 2;
                setDownloadError(dp,fileName,e.getMessage(),tag);
                msg1.obj = dp;
                handler.sendMessage(msg1);
                System.out.println("e=" + e.toString());
                e.printStackTrace();
            }
            catch (Exception e) {
                // Covers malformed URLs, connection failures, failures to open the file, and read
                // or write failures. The reported text is the exception's own message.
                Message msg1 = handler.obtainMessage();
                msg1.what = 2;
                setDownloadError(dp,fileName,e.getMessage(),tag);
                msg1.obj = dp;
                handler.sendMessage(msg1);
                e.printStackTrace();
                System.out.println("下载错误 e=" + e.toString());
            }
        }else{
            // Without a network no connection is attempted, and the error still goes through the
            // handler like the other errors.
            Message msg1 = handler.obtainMessage();
            msg1.what = 2;
            setDownloadError(dp,fileName,"网络未连接",tag);
            msg1.obj = dp;
            handler.sendMessage(msg1);

        }

    }
    /**
     * Created at field initialisation, so it runs on the Looper of the thread that built this
     * helper. A what of 2 is reported through onError with the message text (ResponseHandler).
     */
    private Handler handler = new ResponseHandler(this);

    /**
     * Starts or ends a StatHelper event. post and upload call it in pairs, so each request's
     * duration is bracketed.
     */
    private void logEvent(boolean begin,String eventName,Properties data)
    {
        if(begin)
            StatHelper.beginEvent(context, eventName, data);
        else
            StatHelper.endEvent(context, eventName, data);

    }


    /**
     * Blocks the calling thread and uses the url exactly as given, without adding the base URL.
     */
    protected HttpResult get(String url)
    {
        HttpResult httpResult = new HttpResult();
        if(NetworkHelper.isNetworkConnected(context))
        {
            try {
                String netData;
                HttpGet httpRequest=new	HttpGet(url);
                // Each call builds a new client that shares only the timeout params, so nothing
                // else is kept between calls.
                HttpClient httpclient = new	DefaultHttpClient(httpParams);

                HttpResponse	httpResponse=httpclient.execute(httpRequest);

                if(httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    // unCoderData keeps the raw UTF-8 body and enCoderData the URL-decoded text,
                    // so "a%20b+c" becomes "a b c". A malformed percent escape throws even after a
                    // 200 reply.
                    netData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
                    httpResult.setUnCoderData(netData);
                    netData  = URLDecoder.decode(netData, charset);

                    Log.i("netData",netData);
                    httpResult.setEnCoderData(netData);

                    // After a 200 reply, status 1 needs a non-empty decoded body. An empty body
                    // gives 0, the same as a non-200 reply.
                    if (netData != null && !"".equals(netData)) {
                        httpResult.setStatus(1);
                    }else
                    {
                        httpResult.setStatus(0);
                    }

                }else
                {
                    httpResult.setStatus(0);
                }
                Log.i("httpResponse",	httpResponse.getStatusLine().toString());
                // The log holds the status line, such as "HTTP/1.1 404 Not Found", for 200 and
                // non-200 replies alike. The catches below overwrite it with fixed text.
                httpResult.setLog(httpResponse.getStatusLine().toString());

            } catch (IOException e) {
                // IOException and IllegalArgumentException are mapped to status -1 here.
                httpResult.setStatus(-1);
                httpResult.setLog("服务器异常");

            } catch (IllegalArgumentException e) {
                httpResult.setStatus(-1);
                httpResult.setLog("服务器异常");
            }
        }else
        {
            httpResult.setStatus(-1);
            httpResult.setLog("网络未连接");
        }
        return  httpResult;
    }


    /**
     * Prefixes baseUrl and appends only appver, not ver. For example, url "list?p=1" becomes
     * baseUrl + "list?p=1&appver=8" when the version lookup fell back.
     */
    protected HttpResult getWithRequestCode(String url, int requestCode) {
        String requestUrl = baseUrl + url + appVersionParam;
        HttpResult httpResult = get(requestUrl);
        httpResult.setRequestCode(requestCode);

        return  httpResult;
    }



    /**
     * Sends params as a UTF-8 form body, so the list must hold NameValuePair objects such as those
     * RequestManager.buildParams builds.
     */
    protected HttpResult post(String url, List params)
    {
        HttpResult httpResult = new HttpResult();
        long startTime = System.currentTimeMillis();


        if(NetworkHelper.isNetworkConnected(context))
        {
            String event = "url_time";
            Properties props =buildLogProperties(url,startTime);
            String netData;
            // The begin event is logged before the try, and the finally logs the end even when the
            // request throws, so every begin has a matching end.
            logEvent(true, event, props);
            try {
                UrlEncodedFormEntity	p_entity	=new	UrlEncodedFormEntity(params,"UTF-8");

                HttpPost httpRequest=new	HttpPost(url);
                httpRequest.setEntity(p_entity);

                DefaultHttpClient httpclient = new	DefaultHttpClient(httpParams);
                // The browser-compatible cookie policy applies only to this call's client, because
                // a new client is built for every call.
                HttpClientParams.setCookiePolicy(httpclient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);

                // Request-Id is the device id followed by the current milliseconds, so id "abc" at
                // 1500 gives "abc1500".
                httpRequest.setHeader("Request-Id",ScreenUtil.getDeviceId(context) + System.currentTimeMillis());

                HttpResponse httpResponse = httpclient.execute(httpRequest);
                Log.d("url",url);



                if(httpResponse.getStatusLine().getStatusCode() == 200)
                {

                    netData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
                    httpResult.setUnCoderData(netData);
                    // POST bodies are unescaped, not URL-decoded: backslash-u sequences become
                    // characters, and a malformed escape throws into the catch below and gives
                    // status -1.
                    netData  = UnicodeUnescaper.unescape(netData);
                    Log.i("netData",netData);
                    httpResult.setEnCoderData(netData);
                    try{
                        // When the Response-Server header is missing, getFirstHeader returns null.
                        // The exception that follows is only logged and does not change the
                        // status.
                        httpResponse.getFirstHeader("Response-Server").getValue();
                    }catch(Exception ex) {
                        Log.e("返回头Response-Server",ex.toString());
                    }

                    if (netData != null && !"".equals(netData)) {
                        httpResult.setStatus(1);
                    }else
                    {
                        httpResult.setStatus(0);
                    }

                }else
                {
                    httpResult.setStatus(0);
                }

                Log.i("httpResponse",	httpResponse.getStatusLine().toString());
                httpResult.setLog(httpResponse.getStatusLine().toString());

            } catch (Exception e) {
                // Every exception, including form encoding and unescaping errors, becomes status
                // -1 with a fixed log text.
                e.printStackTrace();
                Log.d("url",url);
                Log.e("post",e.toString());
                httpResult.setStatus(-1);
                httpResult.setLog("服务器异常");

            }finally {
                logEvent(false, event, props);
            }
        }else
        {
            httpResult.setStatus(-1);
            httpResult.setLog("网络未连接");
        }
        return  httpResult;
    }



    /**
     * Builds baseUrl + url + ver + appver, and adds debug=1 only when the config is both in debug
     * and online.
     */
    protected HttpResult postWithRequestCode(String url, List params, int requestCode) {

        String params_url = url + versionParam + appVersionParam;
        if(config.isDebug() && config.isOnline())
            params_url+="&debug=1";
        HttpResult httpResult = post(baseUrl + params_url,params);
        httpResult.setRequestCode(requestCode);
        return httpResult;
    }


    /**
     * upload file
     * @param url           upload file Request address
     * @param params        params
     * @param param_files   file param
     * @return the result of the request
     */
    protected HttpResult upload(String url, List params,HashMap param_files)
    {
        // Builds a multipart body of file parts and string parts. param_files maps part names to
        // file path strings, and params must hold BasicNameValuePair objects, because both are
        // cast.
        HttpResult httpResult = new HttpResult();
        long startTime = System.currentTimeMillis();
        if(NetworkHelper.isNetworkConnected(context))
        {
            String event = "url_time";
            Properties props =buildLogProperties(url,startTime);
            logEvent(true, event, props);
            try{
                String netData;
                DefaultHttpClient httpclient = new	DefaultHttpClient(httpParams);
                HttpPost httpRequest=new	HttpPost(url);
                httpRequest.setHeader("Request-Id",ScreenUtil.getDeviceId(context) + System.currentTimeMillis());

                MultipartEntity reqEntity = new MultipartEntity();

                // Each file part is named by its map key. A missing file raises an exception,
                // which the catch turns into status -1.
                for(Object key:param_files.keySet())
                {
                    FileBody bin = new FileBody(new File((String) param_files.get(key)));

                    reqEntity.addPart((String) key, bin);
                }

                for (Object param : params) {

                    BasicNameValuePair pair = (BasicNameValuePair) param;

                    String value = pair.getValue();
                    // A null value is sent as an empty string, because StringBody is built from
                    // the text.
                    if (value == null) {
                        value = "";
                    }
                    // String parts use the platform default charset, while the response is still
                    // read as UTF-8.
                    StringBody sb = new StringBody(value, Charset.defaultCharset());
                    reqEntity.addPart(pair.getName(), sb);

                }


                httpRequest.setEntity(reqEntity);

                HttpResponse httpResponse = httpclient.execute(httpRequest);


                if(httpResponse.getStatusLine().getStatusCode() == 200)
                {

                    netData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
                    httpResult.setUnCoderData(netData);
                    // The same unescaping and status rules as post apply here, and a missing
                    // Response-Server header only prints a stack trace.
                    netData  = UnicodeUnescaper.unescape(netData);
                    Log.d("url",url);

                   Log.i("uploadData",netData);
                    httpResult.setEnCoderData(netData);
                    try{
                        httpResponse.getFirstHeader("Response-Server").getValue();
                    }catch(Exception ex) {
                        ex.printStackTrace();


                    }

                    if (netData != null && !"".equals(netData)) {
                        httpResult.setStatus(1);
                    }else
                    {
                        httpResult.setStatus(0);
                    }

                }else
                {
                    httpResult.setStatus(0);
                }

                Log.i("httpResponse",	httpResponse.getStatusLine().toString());
                httpResult.setLog(httpResponse.getStatusLine().toString());

            } catch (Exception e) {
                Log.e("upLoadPost",e.toString());

                e.printStackTrace();
                httpResult.setStatus(-1);
                httpResult.setLog("服务器异常");

            }finally {
                logEvent(false, event, props);
            }
        }else
        {
            httpResult.setStatus(-1);
            httpResult.setLog("网络未连接");
        }
        return  httpResult;

    }


    protected HttpResult uploadWithRequestCode(String url, List params, HashMap param_files, int requestCode) {
        String params_url = url  + versionParam + appVersionParam ;
        // Unlike postWithRequestCode, this adds the debug flag whenever the config is in debug,
        // whether online or not.
        if(config.isDebug())
            params_url+="&debug=1";
        HttpResult httpResult = upload(baseUrl +params_url,params,param_files);
        httpResult.setRequestCode(requestCode);
        return httpResult;
    }


    /**
     * Stores the listener in the shared field, then downloads synchronously on the calling thread.
     */
    protected void download(String url,String path,String fileName,String tag,DownloadListener downloadListener)
    {
        this.downloadListener = downloadListener;
        this.downloadFile(url, path,fileName,tag);
    }








}
