// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.type;

import com.kathline.library.common.u3007O8_2;

/**
 * Stand-in for the ZFileManager library's file type of a video.
 */
public class VideoType extends u3007O8_2 {
}
