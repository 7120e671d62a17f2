// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.common;

/**
 * Stand-in for the ZFileManager library's file type manager under the name (and member names)
 * the app's adapters write; it hands on to FileTypeManager.
 */
public class u3007o0u3007o0_2 {
    private static final u3007o0u3007o0_2 instance = new u3007o0u3007o0_2();

    public static u3007o0u3007o0_2 〇O8() {
        return instance;
    }

    public u3007O8_2 O8〇oO8〇88(String filePath) {
        return FileTypeManager.getInstance().getFileType(filePath);
    }
}
