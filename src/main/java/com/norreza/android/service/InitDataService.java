/*
 * Refreshes the stored industry list. Each start sends the locally stored version to the server.
 * When a status-1 reply carries non-empty data, that data is saved with the version the server
 * returns. Once the reply is parsed, the service stops whether or not anything was saved.
 */
package com.norreza.android.service;

import android.content.Intent;
import android.os.IBinder;

import com.norreza.android.db.IndustryDao;
import com.norreza.android.handler.HttpResult;

import java.util.HashMap;

import org.json.JSONObject;

/**下载行业*/
public class InitDataService extends BaseAppService{

    private IndustryDao dataManager;

    /** 请求数据 */
    private void requestIndustries() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("v", String.valueOf(dataManager.getVersion()));
        // No load mode and an empty tag; the reply comes back through onResult, which
        // BaseAppService registered in onCreate.
        sendRequest("m.php?do=get_indus", params, 0, null, "");
    }

    /** 解析请求到的数据 */
    private void parseIndustries(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int status = json.getInt("status");
            if (status == 1) {
                int version = 0;
                // A missing or non-integer msg leaves the version at 0, and the data is still
                // saved.
                try {
                    version = json.getInt("msg");
                } catch (Exception e) {

                }
                String data = json.getString("data");
                // Empty data leaves the store untouched and ends the service at once.
                if (data.equals("")) {
                    stopSelf();
                    return;
                }
                dataManager.saveIndustry(data, version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onResult(HttpResult s) {
        if (s.getStatus() == 1) {
            // Reads getEnCoderData, while the other services here parse getUnCoderData.
            parseIndustries(s.getEnCoderData());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new IndustryDao(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestIndustries();
        // Redeliver: if the process is killed before stopSelf, the system restarts the service
        // with the same intent.
        return START_REDELIVER_INTENT;
    }
}
