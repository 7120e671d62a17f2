/*
 * Sums the internal and external cache folders and formats the total, or empties them. The
 * external folder counts only while external storage is mounted.
 */
package com.tool.newfile5.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its size over the internal and external cache folders, and clearing both.
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = FileUtils.getFileOrFolderSize(context.getCacheDir());
        // The external cache is added only when storage is mounted and the folder exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            cacheSize += FileUtils.getFileOrFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A null external folder is fine here: deleteDir returns early on null.
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Empties a folder, keeping the folder itself.
     */
    private static void deleteDir(File dir) {
        // A plain file has no listing, so the recursion ends at files; a null folder does too.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, because File.delete removes a folder only once it is
            // empty.
            deleteDir(child);
            child.delete();
        }
    }

    /**
     * Under 1 KB gives "0KB"; above, two decimals in KB, MB or GB, e.g. 1536 gives "1.50KB".
     */
    private static String getFormatSize(double size) {
        // Each unit divides by 1024, e.g. 3,145,728 bytes is 3072 KB, then 3 MB, giving "3.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
