package com.norreza.android.util;

import com.norreza.android.callback2.SimpleCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopier {
	/**
	 * Copies src over dst, truncating any existing dst, with one channel transfer from offset 0
	 * for the source's full size. The callback may be null.
	 */
	public static void copyFile(File src, File dst, SimpleCallback callback) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputStream = new FileInputStream(src);
			outputStream = new FileOutputStream(dst);
			inputChannel = inputStream.getChannel();
			outputChannel = outputStream.getChannel();
			inputChannel.transferTo(0, inputChannel.size(), outputChannel);
		} catch (IOException e) {
			e.printStackTrace();
			if(callback != null){
				callback.onFailure();
			}
		} finally {
			try {
				inputStream.close();
				inputChannel.close();
				outputStream.close();
				outputChannel.close();
				if(callback != null){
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
