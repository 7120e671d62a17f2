// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.common;

import android.view.View;

import com.kathline.library.listener.ZFileListener;

/**
 * Stand-in for the ZFileManager library's file type manager: types a path through the installed
 * type listener (the library's own unless the app sets one) and opens files by their type.
 */
public class ZFileTypeManage {
    private static final ZFileTypeManage instance = new ZFileTypeManage();
    private ZFileListener.ZFileTypeListener typeListener = new ZFileListener.ZFileTypeListener();

    public static ZFileTypeManage getTypeManager() {
        return instance;
    }

    public void setFileTypeListener(ZFileListener.ZFileTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public ZFileType getFileType(String filePath) {
        return typeListener.getFileType(filePath);
    }

    public void openFile(String filePath, View view) {
        getFileType(filePath).openFile(filePath, view);
    }
}
