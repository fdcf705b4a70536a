/*
 * Plays local audio files or URLs through one reused MediaPlayer and reports the end of playback
 * to an OnPlayCompleteListener. For a URL it looks in a cache directory for a file named after the
 * last path segment. It plays that file if it exists; otherwise it starts a RequestManager
 * download into the cache and streams from the URL. getInstance lazily creates a shared instance,
 * and the MediaPlayer is created on the first play.
 */
package com.norreza.android.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.norreza.android.app.WKApplication;
import com.norreza.android.constants.Constants;
import com.norreza.android.handler.DownloadListener;
import com.norreza.android.handler.RequestManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, DownloadListener{
	private MediaPlayer player;
	private static AudioPlayer instance;
	private OnPlayCompleteListener listener;
	/**
	 * Null when the SD card is not mounted; URLs are then streamed with no caching.
	 */
	private File cacheDir;
	private RequestManager downloader;
	public AudioPlayer(Context context) {
		downloader = new RequestManager(context);
		if (FileUtils.isSdcardMounted())
			cacheDir = FileUtils.getOrCreateDir(WKApplication.getInstance(), Constants.mediaRecorderDir, true);
	}

	public static AudioPlayer getInstance(Context context) {
		if (instance == null)
			instance = new AudioPlayer(context);
		return instance;
	}
	/**
	 * True only when java.net.URL accepts the string, which needs a known protocol prefix; a plain
	 * file path throws MalformedURLException.
	 */
	private boolean isUrl(String filePath){
		boolean b = false;
		try{
			new URL(filePath);
			b = true;
		} catch (MalformedURLException e) {
		}
		return b;
	}
	/**
	 * Returns the text after the last '/', e.g. "/a/b.amr" gives "b.amr"; an empty string if
	 * splitting fails.
	 */
	private String getFileName(String url){
		String fileName = "";
		try {
			String[] urls = url.split("/");
			fileName = urls[urls.length-1];
		}catch (Exception e){}
		return fileName;
	}
	public boolean play(String filePath) {
		File file = null;
		if(isUrl(filePath)){
			if (cacheDir != null) {
			file = new File(cacheDir.getPath()+"/"+getFileName(filePath));
			if(file.exists()){
				filePath = file.getPath();
			}else{
				// cache the file in the background while streaming it from the URL
				downloader.download(filePath, cacheDir.getPath(),getFileName(filePath), filePath, this);
			}
			}
		}else {
			// A missing local file returns false before the player is touched.
			if (!FileUtils.fileExists(filePath))
				return false;
			file = new File(filePath);
		}
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
		}
		try {
			// reset returns the player to the idle state, so setDataSource is valid whatever the
			// previous playback state was.
			player.reset();
			player.setDataSource(filePath);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// On any failure the file (the cached copy or the given local file) is deleted, and
			// the listener gets onPlayComplete(null).
			if(file!=null) file.delete();
			if (listener != null)
				listener.onPlayComplete(null);
		}
		return true;
	}
	@Override
	public void onProgress(int progress, String str,String cachePath,String cacheName){
	}
	@Override
	public void onError(String str,String cachePath,String cacheName){
	}
	public void setListener(OnPlayCompleteListener listener) {
		this.listener = listener;
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		if (listener != null)
			listener.onPlayComplete(player);
	}
	public void stop() {
		player.stop();
	}
}
