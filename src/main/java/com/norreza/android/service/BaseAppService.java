package com.norreza.android.service;

import android.app.Service;

import com.norreza.android.handler.DownloadListener;
import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.LoadMode;
import com.norreza.android.handler.RequestManager;

import java.util.HashMap;

/**
 * Service基类
 *
 */
public abstract class BaseAppService extends Service implements HttpListener {

    private RequestManager requestManager;

    /**
     * 开始下载文件
     *
     * @param url 地址
     * @param path 保存路径
     * @param name 保存文件的名称
     * @param tag 唯一标识符
     * @param listener 下载监听器
     */
    public void startDownload(String url, String path, String name, String tag, DownloadListener listener) {
        requestManager.download(url, path, name, tag, listener);
    }

    private int taskId;
    /**
     * 开始请求服务器
     * @param url 地址
     * @param requestCode 请求码
     * @param loadMode {@link LoadMode}
     * @param tag 唯一标识符
     */
    public void sendRequest(String url, HashMap params, int requestCode, LoadMode loadMode, String tag) {
        requestManager.postWithLoadMode(url, params, requestCode, loadMode, tag, taskId);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskId = this.hashCode();
        requestManager = RequestManager.getInstance(getApplicationContext());
        requestManager.registerCallback(this, taskId);
    }

}
