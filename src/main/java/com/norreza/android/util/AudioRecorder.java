/*
 * Records microphone audio to 3GP files with AMR narrowband encoding, in an app-specific
 * directory, through one shared instance. The constructor sets up the directory only when external
 * storage is mounted. If free space is below 1048576 bytes (1 MiB), it also wipes that directory
 * in the background. Each start() builds a fresh MediaRecorder, and stop() releases it and returns
 * the path of the last file started.
 */
package com.norreza.android.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.norreza.android.R;
import com.norreza.android.constants.Constants;
import com.norreza.android.widget.ToastUtil;

import java.io.File;

/**
 * 录音组件
 */
public class AudioRecorder {
	/**
	 * Created on the first getInstance call and kept for the process; later calls ignore their
	 * Context argument.
	 */
	private static AudioRecorder instance;
	private MediaRecorder recorder;
	private String filePath;
	/**
	 * Stays null when storage was not mounted at construction, and start() then refuses to record.
	 */
	private File cacheDir;
	private Context context;
	private AudioRecorder(Context context) {
		this.context = context;
		if (FileUtils.isSdcardMounted()) {
			cacheDir = FileUtils.getOrCreateDir(context, Constants.mediaRecorderDir, true);
			if (FileUtils.getAvailableSize() < 1048576)
				FileUtils.deleteAsync(cacheDir);
		}
	}
	public static AudioRecorder getInstance(Context context) {
		if (instance == null)
			instance = new AudioRecorder(context);
		return instance;
	}

	public boolean start() {
		if (cacheDir != null) {
			try {
				recorder = new MediaRecorder();
				// 设置输入源
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置输出格式
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// 设置音频编码
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				filePath = cacheDir.getPath() + "/" + TimeUtils.getTimeStamp() + ".3gp";
				recorder.setOutputFile(filePath);
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				// Releasing the half-configured recorder frees the microphone; nulling the field
				// keeps stop() from touching it.
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				if (context != null)
					ToastUtil.showToast(context, context.getString(R.string.record_error));
				return false;
			}
		}else {
			ToastUtil.showToast(context, context.getString(R.string.no_usb));
			return false;
		}
		return true;
	}

	/**
	 * 停止录音
	 */
	public String stop() {
		// stop() can throw RuntimeException, for example when no data was recorded; the catch
		// still resets and releases the recorder.
		try {
			recorder.stop();
			recorder.release();
			recorder = null;
		} catch (RuntimeException e) {
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			e.printStackTrace();
		}
		return filePath;
	}
}
