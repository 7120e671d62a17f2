/*
 * Picks the file type object for a path by its suffix. The suffixes txt, xml and json all map to
 * the custom text type with its own icon. Every other suffix goes to the library's default lookup.
 */
package com.tool.newfile5.filetype;

import com.kathline.library.common.ZFileType;
import com.kathline.library.listener.ZFileListener;
import com.kathline.library.util.ZFileHelp;

/**
 * 自定义的文件类型判断
 */
public class FileTypeListener extends ZFileListener.ZFileTypeListener {

    @Override
    public ZFileType getFileType(String filePath) {
        //txt、xml、json 按文本处理，其余交给默认实现
        String fileTypeBySuffix = ZFileHelp.getFileTypeBySuffix(filePath);
        switch (fileTypeBySuffix) {
            case "txt":
            case "xml":
            case "json":
                return new TxtFileType();

            default:
                return super.getFileType(filePath);
        }
    }
}
