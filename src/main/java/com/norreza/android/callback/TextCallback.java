/*
 * Callback that takes one String; the caller decides what the text means.
 */
package com.norreza.android.callback;

public interface TextCallback {

	public void onText(String text);
}
