package com.tool.newfile5.utils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * Folders on shared storage where the tools save what they make; each is created when asked for.
 */
public class FilePathUtils {

    public static String getSaveDocumentDirPath() {
        return makeDir("pdfMerge");
    }

    /**
     * Where compressing puts its zip files.
     */
    public static String getCompressDirPath() {
        return makeDir("compress");
    }

    /**
     * Where unzipping puts one folder per archive.
     */
    public static String getUnzipDirPath() {
        return makeDir("unzip");
    }

    private static String makeDir(String name) {
        File dir = new File(PathUtils.getExternalStoragePath(), name);
        dir.mkdirs();
        return dir.getPath();
    }
}
