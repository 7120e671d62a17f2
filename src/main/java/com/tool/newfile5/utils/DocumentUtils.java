package com.tool.newfile5.utils;

/**
 * Document kinds told apart by extension.
 */
public class DocumentUtils {

    /**
     * Archive extensions, upper case: these results have no preview.
     */
    public static final String[] ZIP_FORMAT = new String[]{"ZIP", "RAR", "7Z", "JAR"};
}
