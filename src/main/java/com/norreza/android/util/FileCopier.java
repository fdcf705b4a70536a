/*
 * Copies one file to another with a single FileChannel.transferTo call and reports the outcome
 * through an optional callback.
 */
package com.norreza.android.util;

import com.norreza.android.callback2.SimpleCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopier {
	public static void copyFile(File src, File dst, SimpleCallback callback) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		boolean failed = false;
		try {
			inputStream = new FileInputStream(src);
			// FileOutputStream creates dst or truncates it before any bytes are copied.
			outputStream = new FileOutputStream(dst);
			inputChannel = inputStream.getChannel();
			outputChannel = outputStream.getChannel();
			inputChannel.transferTo(0, inputChannel.size(), outputChannel);
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
			if(callback != null){
				callback.onFailure();
			}
		} finally {
			try {
				if(inputStream != null) inputStream.close();
				if(inputChannel != null) inputChannel.close();
				if(outputStream != null) outputStream.close();
				if(outputChannel != null) outputChannel.close();
				// onSuccess fires only when the copy and all four closes succeed. A close failure
				// reports onFailure instead. If both the copy and a close throw, onFailure fires
				// twice.
				if(callback != null && !failed){
					callback.onSuccess();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if(callback != null){
					callback.onFailure();
				}
			}
		}
	}

}
