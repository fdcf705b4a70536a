/*
 * Fetches the user's push setting and saves it to preferences. With a non-empty access token, a
 * start sends the request. A failed reply or a status other than 1 sends it again, up to five
 * requests in all, with a 500 ms pause before each retry. The service stops on success, on a parse
 * error, on an interrupted pause, or when the attempts run out.
 */
package com.norreza.android.service;

import android.content.Intent;
import android.os.IBinder;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;

import java.util.HashMap;

import org.json.JSONObject;

/**请求推送设置*/
public class PushDataService extends BaseAppService{

    private UserPrefs settings;
    /**
     * Counts requests sent; requestPushFilter reads it before incrementing it.
     */
    private int retryCount = 0;
    private String accessToken;

    /**发起请求*/
    private void requestPushFilter() {
        try {
            // Trace: the first call sees 0 and sends at once, calls that see 1 to 4 sleep 500 ms
            // and then send, and the call that sees 5 stops the service, so at most five requests
            // go out.
            if (retryCount < 5 && retryCount > 0) {
                Thread.sleep(500);
            } else if (retryCount >= 5) {
                stopSelf();
                return;
            }
        } catch (Exception e) {
            // An interrupted sleep ends the service instead of retrying.
            stopSelf();
            return;
        }
        retryCount++;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("view", "get_push_filter");
        paramsMap.put("device_type", "other");
        paramsMap.put("access_token", accessToken);
        sendRequest("m.php?do=user", paramsMap, 0, null, "");
    }

    /**解析数据*/
    private void parseResponse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if(json.getInt("status") == 1) {
                // data is read as an integer and stored unchanged.
                int pushSet = json.getInt("data");
                settings.setPushSet(pushSet);
                stopSelf();
            }else{
                // A reply with another status counts as a failed attempt and retries.
                requestPushFilter();
            }
        }catch (Exception e){
            stopSelf();
        }
    }

    @Override
    public void onResult(HttpResult s) {
        if (s.getStatus() == 1) {
            parseResponse(s.getUnCoderData());
        } else {
            requestPushFilter();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = UserPrefs.getInstance(this);
        // The token is read once here, so a token saved later is not seen until the service is
        // created again.
        accessToken = settings.getAccessToken();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty token stops the service without sending any request.
        if(!accessToken.equals("")) {
            requestPushFilter();
        } else {
            stopSelf();
        }
        return START_REDELIVER_INTENT;
    }
}
