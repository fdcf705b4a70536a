/*
 * Deletes a file or a whole directory tree, children first, as a Runnable for
 * FileUtils.deleteAsync.
 */
package com.norreza.android.util;

import java.io.File;

class DeleteFileTask implements Runnable
{
    private final File file; // 待删除的文件
    
    DeleteFileTask(File file)
    {
        this.file = file;
    }
    
    @Override
    public void run()
    {
        delete(file);
    }
    
    // 文件夹先删除其中的内容
    private static void delete(File f)
    {
        if (f.isDirectory())
        {
            File[] children = f.listFiles();
            // listFiles() can return null; then only the directory itself is deleted, which fails
            // while it has entries.
            if (children != null)
            {
                for (File child : children)
                {
                    delete(child);
                }
            }
        }
        f.delete();
    }
}
