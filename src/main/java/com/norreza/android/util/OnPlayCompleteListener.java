/*
 * Called when playback ends; AudioPlayer passes null when playback failed to start.
 */
package com.norreza.android.util;

import android.media.MediaPlayer;

public interface OnPlayCompleteListener {
	public void onPlayComplete(MediaPlayer player);
}
