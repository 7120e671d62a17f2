// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.u3007oO;

import com.kathline.library.content.ZFileBean;

import java.util.List;

/**
 * Stand-in for the ZFileManager library's file query callbacks (names as the app's code writes
 * them).
 */
public interface O8u3007oO8u300788_2 {

    /**
     * Receives the files a query found, on the main thread.
     */
    interface u3007Ooo_2 {
        void 〇Ooo(List<ZFileBean> list);
    }
}
