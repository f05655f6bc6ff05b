/*
 * File helpers for the crash log: they check that external storage is mounted, delete the files a
 * filter accepts, and strip a file name's extension.
 */
package com.daltalix.jumper_health.util;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 崩溃日志的存储管理
 */
public class StorageUtils {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 删除目录下符合条件的文件 */
    public static void deleteFilesMatching(String dir, FilenameFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        // listFiles returns null when the directory is missing, is not a directory, or cannot be
        // read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The delete result is ignored, so a file that cannot be deleted is skipped silently.
            file.delete();
        }
    }

    /** "crash-yyyy-MM-dd.log" 去掉扩展名后的 "crash-yyyy-MM-dd" */
    public static String extractCrashDate(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the last dot is cut: "a.b.log" gives "a.b", and a name with no dot comes back
        // unchanged.
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
