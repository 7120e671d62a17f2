/*
 * Static helpers that turn byte counts and durations into display strings, hide the soft keyboard,
 * draw a Drawable into a Bitmap, read a media file's length with MediaPlayer, supply permission
 * explanation texts and save file records through the app's DatabaseManager. The only shared state
 * is the three 1024-based constants, which the size formatters divide by. No method depends on
 * another being called first, except that secToTime pads its fields through unitFormat.
 */
package com.tool.newfile5.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.inputmethod.InputMethodManager;

import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.entitys.CompressRecordEntity;
import com.tool.newfile5.entitys.PdfConvertEntity;
import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.utils.VtbFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VTBStringUtils {


    /**
     * 1024^3 = 1073741824 still fits in an int, and each division by these constants happens in
     * long or float arithmetic, so no overflow occurs.
     */
    private static final int GB = 1024 * 1024 * 1024;//定义GB的计算常量

    private static final int MB = 1024 * 1024;//定义MB的计算常量

    private static final int KB = 1024;//定义KB的计算常量

    public static String bytes2kb(long bytes) {
        // The divisions below are integer divisions, so the fraction is always ".0"; for example
        // 1536 bytes gives kilobyte 1 and returns "1.0KB".
        DecimalFormat format = new DecimalFormat("###.0");
        long gigabyte = bytes / GB;
        if (gigabyte >= 1) {
            return format.format(gigabyte) + "GB";
        }
        long megabyte = bytes / MB;
        if (megabyte >= 1) {
            return format.format(megabyte) + "MB";
        }
        long kilobyte = bytes / KB;
        if (kilobyte >= 1) {
            return format.format(kilobyte) + "KB";
        }
        return bytes + "B";
    }

    public static String bytesToString(long bytes) {
        //总字节数小于1kb时按1K显示
        if (bytes == 0) {
            return bytes + "K";
        }
        if (bytes < KB) {
            return "1K";
        } else if (bytes < MB) {
            // For example, 1536 bytes gives 1.5 and returns "1.5K". String.format uses the default
            // locale, so the decimal separator can be a comma.
            return String.format("%.1f", bytes * 1.0f / KB) + "K";//注意单位
        } else if (bytes < GB) {
            return String.format("%.1f", bytes * 1.0f / KB / KB) + "M";//注意单位，别忘了大小写的问题
        } else {
            return String.format("%.2f", bytes * 1.0f / KB / KB / KB) + "G";//注意单位
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            // The context must be an Activity, or this cast throws ClassCastException. When no
            // view has focus, nothing is hidden.
            Activity activity = (Activity) context;
            if (activity.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 将drawable转bitmap
     *
     * @param drawable
     * @return
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {

        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // The drawable needs a positive intrinsic size, because Bitmap.createBitmap rejects
        // non-positive dimensions.
        int h = drawable.getIntrinsicHeight();

        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw into whatever rectangle it had before,
        // rather than filling the new bitmap.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    public static String durationToString(int duration) {//将毫秒数转换成 分:秒

        // The input is in milliseconds. For example, 125000 gives 125 s, which is minute 2 and
        // second 5, so the result is "02:05". There is no hour field, so minutes can exceed 59.
        int second = duration / 1000;

        int minute = second / 60;

        second = second % 60;

        StringBuilder builder = new StringBuilder();

        if (minute < 10) {

            builder.append(0);
        }

        builder.append(minute);

        builder.append(':');

        if (second < 10) {

            builder.append(0);
        }

        builder.append(second);

        return builder.toString();

    }


    public static String formatTime(int time) {
        // The input is in seconds. For example, 5 gives "00:05" and 75 gives minute 1, second 15,
        // so "01:15".
        if (time < 10) {
            return "00:0" + time;
        } else if (time >= 10 && time < 60) {
            return "00:" + time;
        } else if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            String min = "";
            String sec = "";
            if (minute < 10) {
                min = "0" + minute + ":";
            } else {
                min = minute + ":";
            }
            if (second < 10) {
                sec = "0" + second;
            } else {
                sec = "" + second;
            }
            return min + sec;
        }
        return "";

    }


    /**
     * 得到带字符的标签的大小
     */
    public static String generatorFileSizeStrValue(long value) {
        String sizeStrValue = null;
        DecimalFormat df = new DecimalFormat("0.0");
        float kilobyte = 1024f;
        float megabyte = kilobyte * kilobyte;
        // The comparisons are strict, so exactly 1024 bytes shows "1024b" and exactly 1048576
        // shows "1024.0KB". 1536 shows "1.5KB".
        if (value > megabyte) {
            sizeStrValue = df.format((float) value / megabyte) + "M";
        } else if (value > kilobyte) {
            sizeStrValue = df.format((float) value / kilobyte) + "KB";
        } else {
            sizeStrValue = value + "b";
        }
        return sizeStrValue;
    }

    /**
     * 获取文件的保存路径
     * 如果文件夹存在就直接返回，否则就先创建再返回
     */
    public static String getBaseFilePath(Context context, String saveFileName) {
        final String baseFilePath = VtbFileUtil.getBaseFilePath(context, saveFileName);
        if (!new File(baseFilePath).exists()) {
            // mkdirs also creates any missing parent directories of the path.
            new File(baseFilePath).mkdirs();
        }
        return baseFilePath;
    }


    /**
     * 将文件大小转换成字符串
     *
     * @param fileSize
     */
    public static String getFileSize(long fileSize) {//传入byte大小


        /**
         * byte - 》 kb -》 mb -》 gb
         * 1 kb = 1024
         */

        // gb (1024 * 1024 * 1024)
        if (fileSize / GB > 0) {
            // 保留两位小数
            return new DecimalFormat("#.##").format(fileSize / (float) GB) + "GB";
        }
        // mb (1024 * 1024)
        else if (fileSize / MB > 0) {
            // "#.##" keeps up to two decimals and drops trailing zeros. For example, 1610612736
            // bytes gives "1.5GB".
            return new DecimalFormat("#.##").format(fileSize / (float) MB) + "MB";
        }
        // kb (1024)
        else if (fileSize / KB > 0) {
            // The KB case truncates to whole kilobytes, so 1536 bytes gives "1KB".
            return (fileSize / KB) + "KB";
        }
        return fileSize + "B";
    }

    /**
     * 返回视频时长（毫秒）
     *
     * @param url
     * @return duration
     */
    public static int getLocalVideoDuration(String url) {
        MediaPlayer mp = new MediaPlayer();
        try {
            // prepare() runs synchronously, so this call blocks while the file is opened. The
            // returned duration is in milliseconds.
            mp.setDataSource(url);
            mp.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = mp.getDuration();
        // Releasing frees the player's native resources. The catch above does not return, so
        // release runs after both a successful and a failed prepare.
        mp.release();
        return duration;

    }

    public static String secToTime(int time) {
        String timeStr = null;
        int hour;
        int minute;
        int second;
        if (time <= 0)
            return "00:00";
        else {
            // The input is in seconds. Under an hour the result is "mm:ss". For example, 3725
            // gives minute 62, so hour 1, minute 2 and second 3725 − 3600 − 120 = 5, which gives
            // "01:02:05".
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Inputs of 360000 seconds (100 hours) or more are clamped to this fixed string.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }


    public static String unitFormat(int i) {
        String retStr = null;
        // Only values 0 to 9 get a leading zero, and negative numbers are returned unpadded.
        if (i >= 0 && i <= 9)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    public static String toUtf8(String str) {
        String result = null;
        try {
            // UTF-8 is always supported by Java, so the catch branch, which returns the input
            // unchanged, is not reached in practice. A null str throws NullPointerException.
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
        return result;
    }


    public static String millisecondsConvertToHMS(long milliseconds) {
        if (milliseconds == 0) {
            // The early return gives the same text the arithmetic would give for zero. Hours are
            // not capped, so 100 hours prints "100:00:00". For example, 3725000 ms gives
            // "01:02:05".
            return "00:00:00";
        }
        String hms;

        long s = milliseconds / 1000;
        long h = s / 3600;
        String temH = h < 10 ? "0" + h : h + "";

        long m = (s % 3600) / 60;
        String temM = m < 10 ? "0" + m : m + "";
        long ss = s % 60;
        String temS = ss < 10 ? "0" + ss : ss + "";

        hms = temH + ":" + temM + ":" + temS;
        return hms;
    }

    public static Map<String, String> getPersmissionsPrompt(Context context) {

        // A new map is built on each call. It maps permission name strings to the explanation text
        // for that permission, and both storage permissions and both contacts permissions share
        // one text each.
        Map<String, String> permissionWhys = new HashMap<>();

        permissionWhys.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "存储权限--\n" +
                "  发送或查看文件需要获取存储权限\n\n\n");

        permissionWhys.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限--\n" +
                "  发送或查看文件需要获取存储权限\n\n\n");

        permissionWhys.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位权限--\n" +
                "  接收发送文件相关API必须使用此权限才能保证功能成功使用\n\n\n");


        permissionWhys.put(Manifest.permission.CAMERA, "相机权限--\n" +
                "  通过打开相机扫描二维码完成手机链接传输文件\n\n\n");


        permissionWhys.put(Manifest.permission.RECORD_AUDIO, "录音权限--\n" +
                "  用于视频录制过程中音频的获取\n\n\n");


        permissionWhys.put(Manifest.permission.READ_CONTACTS, "通讯录权限--\n" +
                "  用于通讯录传输功能中获取通讯录和保存通讯录内容\n\n\n");

        permissionWhys.put(Manifest.permission.WRITE_CONTACTS, "通讯录权限--\n" +
                "  用于通讯录传输功能中获取通讯录和保存通讯录内容\n\n\n");


        return permissionWhys;
    }


    /**
     * 压缩记录，存入数据库
     * @param path
     * @param type
     */
    public static void insertCompressRecord(String path, int type) {

        CompressRecordEntity record = new CompressRecordEntity();
        record.setType(type);
        record.setDate(System.currentTimeMillis());
        // The name is the last path segment. File.length() returns 0 when the file does not exist,
        // so a record is still inserted with size 0.
        record.setName(new File(path).getName());
        record.setPath(path);
        record.setSize(new File(path).length());

        // The insert runs on the calling thread, using the application-wide instance rather than a
        // caller-supplied context.
        DatabaseManager.getInstance(VTBApplication.getInstance()).getCompressRecordDao().insert(record);

    }


    /**
     * 图片转pdf记录，存入数据库
     *
     * @param path
     * @param images
     */
    public static void insertPdfRecord(String path, List<String> images) {

        PdfConvertEntity record = new PdfConvertEntity();
        record.setDate(System.currentTimeMillis());
        record.setName(new File(path).getName());
        record.setPath(path);
        record.setSize(new File(path).length());
        // This overload also stores the source image paths. The overload below leaves them unset.
        record.setImages(images);

        DatabaseManager.getInstance(VTBApplication.getInstance()).getPdfConvertDao().insert(record);

    }

    /**
     * 图片转pdf记录，存入数据库
     *
     * @param path
     */
    public static void insertPdfRecord(String path) {

        PdfConvertEntity record = new PdfConvertEntity();
        record.setDate(System.currentTimeMillis());
        record.setName(new File(path).getName());
        record.setPath(path);
        record.setSize(new File(path).length());

        DatabaseManager.getInstance(VTBApplication.getInstance()).getPdfConvertDao().insert(record);

    }


}
