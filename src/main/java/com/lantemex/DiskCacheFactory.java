package com.lantemex;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import disk.cache.DiskCache;

/**
 * Opens the loader's disk cache in the external cache directory when storage is mounted, else in
 * the internal one, capped at 50 MB with one file per entry. Returns null when it can't be opened.
 */
class DiskCacheFactory {

    static DiskCache open(Context context, String dirName) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            return DiskCache.open(dir, 1, 1, 50L * 1024 * 1024);
        } catch (Exception e) {
            return null;
        }
    }
}
