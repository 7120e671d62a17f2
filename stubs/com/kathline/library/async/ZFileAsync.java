// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.async;

import com.kathline.library.content.ZFileBean;

import java.util.List;

/**
 * Stand-in for the ZFileManager library's file query: finds the files with the given suffixes and
 * hands them to its callback.
 */
public abstract class ZFileAsync {

    /**
     * Receives the files a query found, on the main thread.
     */
    public interface CallBack {
        void invoke(List<ZFileBean> list);
    }

    /**
     * Suffixes are given without the dot, e.g. {"mp3", "wav"}; case does not matter.
     */
    public abstract void start(String[] filterArray);
}
