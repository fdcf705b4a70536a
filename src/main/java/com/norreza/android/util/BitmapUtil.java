/*
 * Decodes, rotates and saves bitmaps. loadBitmapFromFile picks a sample size from the file size
 * measured against the heap limit. loadSampledBitmap first reads only the image bounds and then
 * scales toward a requested width and height. readExifRotation gives the degrees that rotateBitmap
 * can apply to upright a photo. saveBitmap writes PNG when the bitmap has alpha and JPEG
 * otherwise. Decode and rotate failures return null instead of throwing.
 */
package com.norreza.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.norreza.android.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/**
	 * Divides the file size in KB by the memory unit. A result of 0 or 1 becomes 1, and an odd
	 * result is lowered by one. Example: a 3,000,000-byte file is 2929 KB; with a unit of 1000
	 * that gives 2, and with a unit of 900 it gives 3, which is lowered to 2.
	 */
	private static int calcSampleSize(long sizeSize) {
		int size = (int) (sizeSize / 1024 / getMemoryUnit());
		if (size == 0 || size == 1) {
			size = 1;
		} else if (size % 2 != 0) {
			--size;
		}
		LogUtil.log("size" + size);
		return size;
	}

	private static long getMemoryUnit() {
		// This is the heap limit in KB divided by 1100. Example: a 64 MB heap gives 65536 / 11 =
		// 5957, then / 100 = 59.
		long maxMemory = Runtime.getRuntime().maxMemory();
		return maxMemory / 1024 / 11 / 100;
	}

	/**
	 * Returns a new, filtered bitmap rotated by degree, or null if creation throws. The source
	 * bitmap is left as is.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
		Matrix matrix;
		try {
			matrix = new Matrix();
			matrix.postScale(1.0f, 1.0f);
			matrix.postRotate(degree);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			Bitmap bitmp = null;
			if (bitmp != null && !bitmp.isRecycled()) {
				bitmp.recycle();
				System.gc();
			}
			System.out.println("bitmapRotate error=" + e.toString());
			bitmp = null;
		}

		return null;
	}

	/**
	 * Returns null when the file does not exist or decoding fails. OutOfMemoryError is caught, so
	 * an oversized image also yields null.
	 */
	@SuppressLint("NewApi")
	public static Bitmap loadBitmapFromFile(String filePath) {
		Bitmap bitmap = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				BitmapFactory.Options options = newDecodeOptions(calcSampleSize(file.length()));

				bitmap = BitmapFactory.decodeFile(filePath, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
			System.out.println("使用getBitmapFromFile()方法内存溢出");
		}
		return bitmap;
	}

	/**
	 * buildSampleOptions decodes once for the bounds. The decode here then produces pixels at the
	 * chosen sample size.
	 */
	public static Bitmap loadSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = buildSampleOptions(filePath,
					reqWidth, reqHeight);

			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
			System.out.println("使用getBitmapFromFile()方法内存溢出带宽高");
		}
		return bitmap;
	}

	/**
	 * Sets a 200 KB temporary buffer and ARGB_8888 pixels, with inJustDecodeBounds off so the
	 * decode returns pixels.
	 */
	private static BitmapFactory.Options newDecodeOptions(int inSampleSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inTempStorage = new byte[200 * 1024];
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;

		return options;
	}

	/**
	 * Returns the written path. It returns an empty string when no SD card is mounted or when
	 * writing throws an Exception.
	 */
	public static String saveBitmap(Context context, Bitmap bm, String fileName) {
		String rFilePath = "";
		if (FileUtils.isSdcardMounted()) {
			try {
				String imageDir = FileUtils.getOrCreateDir(context,
						Constants.imageDir, true).getPath();
				rFilePath = imageDir + "/" + fileName;
				FileOutputStream out = new FileOutputStream(rFilePath);
				// Alpha decides the format: PNG keeps transparency, while JPEG drops it. Quality
				// 100 has no effect for lossless PNG.
				if (bm.hasAlpha()) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
				out.close();
			} catch (Exception e) {
				rFilePath = "";
				LogUtils.logError("saveBitmap", e.toString());
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return rFilePath;
	}

	public static Bitmap decodeFile(String pathName) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeFile(pathName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Needs a readable file, because the bounds pass fills outWidth and outHeight before the
	 * ratios are taken.
	 */
	private static BitmapFactory.Options buildSampleOptions(String filePath,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inTempStorage = new byte[200 * 1024];
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		// With inJustDecodeBounds true, the next decodeFile fills in only the dimensions and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width > reqWidth || height > reqHeight) {
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			final int heightRatio = Math
					.round((float) height / (float) reqHeight);

			// Takes the smaller rounded ratio so that neither side shrinks far below the request.
			// Example: 4000x3000 toward 800x600 gives 5 and 5, so 5. 1000x3000 gives round(1.25)=1
			// and 5, so 1.
			inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
		}
		options.inSampleSize = inSampleSize;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;

		return options;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270. Normal, flipped or missing orientation gives 0,
	 * and so does a read failure.
	 */
	public static int readExifRotation(String path) {

		int degree = 0;

		try {
			ExifInterface exif = new ExifInterface(path);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,	ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("getBitmapRotate errorLog=" + e.toString());
		}
		return degree;
	}
}
