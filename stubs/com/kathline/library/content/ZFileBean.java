// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.content;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the ZFileManager library's file entry: name, path, size in bytes, and last change
 * both as milliseconds (written out in digits) and as "yyyy-MM-dd HH:mm". Entries for the same
 * path are equal.
 */
public class ZFileBean {
    private final String fileName;
    private final String filePath;
    private final String date;
    private final String originalDate;
    private final long originalSize;

    public ZFileBean(File file) {
        fileName = file.getName();
        filePath = file.getAbsolutePath();
        originalDate = String.valueOf(file.lastModified());
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
        originalSize = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDate() {
        return date;
    }

    public String getOriginalDate() {
        return originalDate;
    }

    public long getOriginalSize() {
        return originalSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZFileBean && filePath.equals(((ZFileBean) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath.hashCode();
    }
}
