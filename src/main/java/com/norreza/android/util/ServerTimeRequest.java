/*
 * Sends a GET for the server time as soon as it is constructed, with itself as the listener.
 * onResult parses the body as JSON. The "msg" long goes to onTimeReceived only when both the
 * transport status and the JSON "status" are 1. Any other outcome, including a parse exception,
 * calls onFailure.
 */
package com.norreza.android.util;

import android.content.Context;

import com.norreza.android.handler.HttpListener;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.handler.RequestManager;

import org.json.JSONObject;

public class ServerTimeRequest implements HttpListener {
	private RequestManager requester;
	private ServerTimeCallback callback;
	public ServerTimeRequest(Context context, ServerTimeCallback callback){
		this.callback = callback;
		requester = new RequestManager(context);
		requester.setListener(this);
		requester.get("m.php?do=gettime");
	}
	@Override
	public void onResult(HttpResult result) {
		// Without a callback, the result is ignored.
		if(null == callback) return;
		if(result.getStatus()==1){
			String data = result.getUnCoderData();
			try {
				JSONObject jsonobj = new JSONObject(data);
				int status = jsonobj.getInt("status");
				if(status==1){
					callback.onTimeReceived(jsonobj.getLong("msg"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
            }
		}
		callback.onFailure();
	}

	@Override
	public void onError() {
	}
}
