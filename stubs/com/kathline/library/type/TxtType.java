// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.type;

import com.kathline.library.common.ZFileType;

/**
 * Stand-in for the ZFileManager library's file type of a text file (txt, xml, json).
 */
public class TxtType extends ZFileType {
}
