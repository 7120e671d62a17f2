// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.util;

/**
 * Stand-in for the ZFileManager library's helper that reads a file's suffix.
 */
public class ZFileHelp {

    /**
     * The lower-case suffix of the file a path names ("/a/B.JPG" gives "jpg"); "" when it has none.
     */
    public static String getFileTypeBySuffix(String filePath) {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
