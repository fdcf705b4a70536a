/*
 * Registers a JPush alias with one shared AliasResultCallback, which starts PushDataService when
 * registration returns code 0.
 */
package com.norreza.android.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class PushAliasHelper {
	private static TagAliasCallback aliasCallback = new AliasResultCallback();

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias, aliasCallback);
	}
}
