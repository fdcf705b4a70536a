/*
 * Turns a file path, an input stream or a byte array into a Bitmap. The stream route reads
 * everything into memory and hands the bytes to decodeByteArray. That method first reads only the
 * image bounds to pick a power-of-two sample size, then decodes with it through
 * decodeSampledByteArray.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norreza.android.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Decodes images for the loader tasks, sampled down toward the view size. A width or height of 0
 * (a view not laid out yet) decodes at full size. Every method returns null on any failure,
 * including out of memory.
 */
class BitmapDecoder {

    static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        return BitmapUtil.loadSampledBitmap(path, reqWidth, reqHeight);
    }

    static Bitmap decodeStream(FileInputStream in, int reqWidth, int reqHeight) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is copied whole into memory in 8 KB chunks, because the bounds pass and
            // the real decode each need all the bytes again.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return decodeByteArray(out.toByteArray(), reqWidth, reqHeight);
        } catch (Exception e) {
            return null;
        }
    }

    static Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while one more halving still leaves both sides at or above
            // the request. For example, a 4000x3000 image asked at 900x600 goes 1 to 2
            // (2000x1500), then 2 to 4 (1000x750), and stops there because 4000/8 = 500 < 900, so
            // it is decoded at 1000x750.
            while (bounds.outWidth / (sampleSize * 2) >= reqWidth
                    && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return decodeSampledByteArray(data, sampleSize);
    }

    static Bitmap decodeSampledByteArray(byte[] data, int sampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            // Hints the runtime to collect garbage before the failure is reported as null.
            System.gc();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
