/*
 * Groups file extensions into public constant arrays for documents, images, videos, audio and
 * archives. Entries are lower case with no leading dot, so any value compared with them needs the
 * same form.
 */
package com.tool.newfile5.filetype;

/**
 * 自定义文件后缀
 */
public class FileSuffixes {

    //文档文件
    public static final String[] documentSuffixes = new String[]{"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"};

    //图片、视频、音频文件
    public static final String[] imageSuffixes = new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    public static final String[] videoSuffixes = new String[]{"mp4", "3gp", "mkv", "avi", "mov", "flv"};
    public static final String[] audioSuffixes = new String[]{"mp3", "aac", "wav", "m4a", "flac", "ogg", "amr"};

    //压缩文件
    public static final String[] archiveSuffixes = new String[]{"zip", "7z", "rar", "apz", "ar", "bz", "dar",
            "cpgz", "ha", "hbc", "hbc2", "hbe", "hpk", "hyp", "rar4", "jar", "cab", "zipx", "bzip2"};

}
