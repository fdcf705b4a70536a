/*
 * Reads a bundled asset into a String, either through a lazily created shared instance or through
 * a new instance per context.
 */
package com.norreza.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
	private AssetManager assets;
	private static AssetReader instance;

	public AssetReader(Context context) {
		assets = context.getAssets();
	}

	/**
	 * The first caller's context fixes the AssetManager, and later contexts passed here are
	 * ignored.
	 */
	public static AssetReader getInstance(Context context) {
		if (instance == null) {
			instance = new AssetReader(context);
		}
		return instance;
	}

	public String readAsset(String path) {
		String result="";
		try {
			InputStream is=assets.open(path);
			ByteArrayOutputStream bo=new ByteArrayOutputStream();
			// Copies one byte at a time. toString then decodes with the platform default charset.
			int i=is.read();
			while (i!=-1) {
				bo.write(i);
				i=is.read();
			}
			bo.close();
			is.close();
			result=bo.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the result is "error:" followed by the exception text, not the asset
			// content.
			result="error:"+e.toString();
		}
		return result;
	}
}
