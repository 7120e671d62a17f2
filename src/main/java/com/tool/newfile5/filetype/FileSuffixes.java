package com.tool.newfile5.filetype;

/**
 * 自定义文件后缀
 */
public class FileSuffixes {

    //文档文件
    public static final String[] documentSuffixes = new String[]{"txt", "doc", "docx", "xlsx", "ppt", "pptx", "pdf"};

    //压缩文件
    public static final String[] archiveSuffixes = new String[]{"zip", "7z", "rar", "apz", "ar", "bz", "dar",
            "cpgz", "ha", "hbc", "hbc2", "hbe", "hpk", "hyp", "rar4", "jar", "cab", "zipx", "bzip2"};

}
