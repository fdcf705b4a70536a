/*
 * Receives the result of a JPush alias request. On code 0 it starts PushDataService through the
 * application instance, and it ignores any other code.
 */
package com.norreza.android.util;

import android.content.Intent;

import cn.jpush.android.api.TagAliasCallback;

import com.norreza.android.app.WKApplication;
import com.norreza.android.service.PushDataService;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
	@Override
	public void gotResult(int code, String alias, Set tags){
		switch (code) {
		case 0:// 设置别名成功
			final WKApplication app = WKApplication.getInstance();
			final Intent intent = new Intent(app, PushDataService.class);
			app.startService(intent);
			break;
		default:
			break;
		}
	}
}
