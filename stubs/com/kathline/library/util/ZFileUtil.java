// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.util;

import android.view.View;

import com.kathline.library.common.ZFileTypeManage;

import java.util.Locale;

/**
 * Stand-in for the ZFileManager library's file helpers.
 */
public class ZFileUtil {

    public static void openFile(String filePath, View view) {
        ZFileTypeManage.getTypeManager().openFile(filePath, view);
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more: "512 B", "1.50 KB", "2.00 MB".
     */
    public static String getFileSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return size + " B";
        }
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f %s", value, units[unit]);
    }
}
