// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.listener;

import android.widget.ImageView;

import com.kathline.library.common.ZFileType;
import com.kathline.library.type.ApkType;
import com.kathline.library.type.AudioType;
import com.kathline.library.type.ImageType;
import com.kathline.library.type.TxtType;
import com.kathline.library.type.VideoType;
import com.kathline.library.type.WordType;
import com.kathline.library.type.ZipType;
import com.kathline.library.util.ZFileHelp;

import java.io.File;

/**
 * Stand-in for the ZFileManager library's hooks an app may replace.
 */
public class ZFileListener {

    /**
     * Tells a file's type from its suffix; an app extends it to type some suffixes its own way.
     */
    public static class ZFileTypeListener {

        public ZFileType getFileType(String filePath) {
            switch (ZFileHelp.getFileTypeBySuffix(filePath)) {
                case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp":
                    return new ImageType();
                case "mp4": case "3gp": case "mkv": case "avi": case "mov": case "flv": case "wmv":
                    return new VideoType();
                case "mp3": case "aac": case "wav": case "m4a": case "amr": case "flac": case "ogg":
                    return new AudioType();
                case "txt": case "xml": case "json":
                    return new TxtType();
                case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "pdf":
                    return new WordType();
                case "zip": case "rar": case "7z": case "tar": case "gz":
                    return new ZipType();
                case "apk":
                    return new ApkType();
                default:
                    return new ZFileType();
            }
        }
    }

    /**
     * Draws a picture file into an image view.
     */
    public abstract static class ZFileImageListener {

        public abstract void loadImage(ImageView imageView, File file);
    }
}
