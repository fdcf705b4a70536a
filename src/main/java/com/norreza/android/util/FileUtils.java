/*
 * Static helpers over external storage. They locate the storage root and the app's files or cache
 * directory, create subdirectories, and check existence and free space. They also delete files on
 * a background thread through DeleteFileTask.
 */
package com.norreza.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils
{
    /**
     * 获取存储卡目录
     */
    public static File getSdcardDir()
    {
        return Environment.getExternalStorageDirectory();
    }
    
    /**
     * 获取应用程序专属目录
     */
    public static File getExternalFilesDir(Context c)
    {
        return c.getExternalFilesDir(null);
    }
    
    /**
     * 获取应用程序专属目录
     */
    public static File getOrCreateDir(Context c, String dirName, boolean sync)
    {
        // sync chooses the persistent files directory (true) or the cache directory (false); it
        // does not affect threading.
        File dir;
        if (sync)
        {
            dir = getExternalFilesDir(c);
        }
        else
        {
            dir = getExternalCacheDir(c);
        }
        
        // A null or empty dirName returns the base directory itself without creating anything.
        if (dirName != null && !"".equals(dirName))
        {
            dir = new File(dir + "/" + dirName);
            // The mkdirs() result is not checked; the File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }
    
    /**
     * 获取存储卡的目录，找不到该目录时创建目录。
     */
    public static File getSdcardSubDir(String dirName)
    {
        File dir = new File(getSdcardDir() + "/" + dirName);
        dir.mkdirs();
        return dir;
    }
    
    /**
     * 在新线程中删除文件或文件夹 (本方法不做文件检查，请先调用 fileExists方法)
     */
    public static void deleteAsync(File file)
    {
        // Starts a new thread for each call and reports no completion to the caller.
        new Thread(new DeleteFileTask(file)).start();
    }
    
    public static File getExternalCacheDir(Context c)
    {
        return c.getExternalCacheDir();
    }
    
    /**
     * 检查SDCard是否可用
     */
    public static Boolean isSdcardMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static boolean fileExists(String filePath)
    {
        // Any exception while checking, such as from a null path, yields false.
        boolean flag = false;
        try
        {
            File f = new File(filePath);
            if (f.exists())
            {
                flag = true;
            }
        }
        catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }
    
    /**
     * 获取SD卡可用空间大小
     */
    public static long getAvailableSize()
    {
        StatFs statFs = new StatFs(getSdcardDir().getPath());
        // Free bytes are available blocks times block size in long arithmetic, e.g. 1000 blocks of
        // 4096 give 4096000.
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        return blocks * blockSize;
    }
}
