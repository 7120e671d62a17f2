/*
 * Static helpers that turn byte counts and millisecond or second durations into display strings,
 * hide the soft keyboard, read a local video's duration through MediaPlayer, resolve a
 * picture-selector item's file path and build a table of permission prompt texts. The methods
 * share no state. Only secToTime calls another helper here, using unitFormat for its zero padding.
 */
package com.zalvavan.basealbum.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class VTBStringUtils {
    /**
     * The unit is chosen by threshold and the value is divided in float. Zero gives "0K", and any
     * size from 1 to 1023 bytes rounds up to "1K". For example, 1536 gives 1.5, shown as "1.5K",
     * and 3221225472 gives "3.00G". String.format uses the default locale, so the decimal
     * separator follows the device language.
     */
    public static String bytesToString(long bytes) {
        if (bytes == 0) {
            return bytes + "K";
        } else if (bytes < 1024) {
            return "1K";
        } else if (bytes < 1048576) {
            return String.format("%.1f", (bytes * 1f / 1024f)) + "K"; // 千字节
        } else if (bytes < 1073741824) {
            return String.format("%.1f", (bytes * 1f / 1024f / 1024f)) + "M"; // 兆
        } else {
            return String.format("%.2f", (bytes * 1f / 1024f / 1024f / 1024f)) + "G"; // 吉字节
        }
    }
    //关闭软键盘
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs the window token of the focused view, so the call is skipped when
            // nothing has focus. The cast means the context must be an Activity, or a
            // ClassCastException is thrown.
            if (((Activity) context).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 将毫秒时长格式化成分秒
     *
     * @param milliSecond 毫秒数
     */
    public static String durationToString(int milliSecond) {
        // Integer division drops leftover milliseconds, and minutes are not folded into hours:
        // 3725000 ms becomes 3725 s, shown as "62:05".
        int totalSecond = milliSecond / 1000;
        int minute = totalSecond / 60;
        int second = totalSecond % 60;
        StringBuilder formatTime = new StringBuilder();

        if (minute < 10) {
            formatTime.append(0);
        }
        formatTime.append(minute).append(':');
        if (second < 10) {
            formatTime.append(0);
        }
        formatTime.append(second);
        return formatTime.toString();
    }

    /**
     * 格式化时间
     *
     * @param sec 秒数
     */
    public static String formatTime(int sec) {
        // Seconds are split into minutes and seconds, each padded to two digits. For example, 9
        // gives "00:09" and 75 gives min 1 and secc 15, shown as "01:15". Minutes have no upper
        // bound, so 6000 gives "100:00".
        String times = "";
        if (sec < 10) {
            times = "00" + ":" + "0" + sec;
        } else if ((sec >= 10) && (sec < 60)) {
            times = "00" + ":" + sec;
        } else if (sec >= 60) {
            int min = sec / 60;
            int secc = sec % 60;
            if (min < 10)
                times = "0" + min + ":";
            else
                times = min + ":";
            if (secc < 10)
                times = times + "0" + secc;
            else
                times = times + secc;
        }
        return times;
    }

    /**
     * The tests are strict greater-than, so exactly 1024 gives "1024b" and exactly 1048576 gives
     * "1024.0KB". The "0.0" pattern keeps one decimal, so 1536 gives "1.5KB".
     */
    public static String generatorFileSizeStrValue(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数  
        String fileSizeStr = "";

        if (fileSize > 1024 * 1024) {
            fileSizeStr = df.format((float) fileSize / (float) (1024 * 1024)) + "M";
        } else if (fileSize > 1024) {
            fileSizeStr = df.format((float) fileSize / (float) 1024) + "KB";
        } else {
            fileSizeStr = fileSize + "b";
        }

        return fileSizeStr;
    }

    /**
     * 获取本地视频时长
     *
     * @param filePath 文件路径
     * @return 返回时长
     */
    public static int getLocalVideoDuration(String filePath) {
        // prepare() is synchronous and runs on the calling thread. The returned duration is in
        // milliseconds.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    public static Map<String, String> getPersmissionsPrompt(Context context) {
        // A new map is built on every call, keyed by Manifest permission constants. Both storage
        // permissions map to the same text. Only these five permissions have entries, so a lookup
        // for any other permission returns null.
        Map<String, String> prmo = new HashMap<>();
        prmo.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "存储权限--\n  用于在图片视频和音频编辑等场景中读取和写入相册和文件内容\n\n\n");
        prmo.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限--\n  用于在图片视频和音频编辑等场景中读取和写入相册和文件内容\n\n\n");
        prmo.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位权限--\n  用于获取用户的定位信息\n\n\n");
        prmo.put(Manifest.permission.CAMERA, "相机权限--\n  通过相机拍照获取需要的照片\n\n\n");
        prmo.put(Manifest.permission.RECORD_AUDIO, "录音权限--\n  用于录制音频\n\n\n");
        return prmo;
    }

    public static String getPictureSelectorPath(Context activity, LocalMedia file) {
        if (PictureMimeType.isContent(file.getPath())) {
            return PictureFileUtils.getPath(activity, Uri.parse(file.getPath()));
        }
        return file.getPath();
    }

    /**
     * 转换毫秒到时分秒
     */
    public static String millisecondsConvertToHMS(long milliseconds) {
        // Milliseconds are truncated to seconds, then split into hours, minutes and seconds, each
        // padded to two digits. For example, 3725000 gives 3725 s, so h=1, m=2, s=5, shown as
        // "01:02:05". Hours are not capped, so 100 hours or more prints three digits.
        if (milliseconds == 0) {
            return "00:00:00";
        }
        milliseconds = milliseconds / 1000;//转化为秒
        long h = milliseconds / 3600;
        long m = milliseconds % 3600 / 60;//分钟
        long s = milliseconds % 60;
        String hstr = h < 10 ? "0" + h : "" + h;
        String mstr = m < 10 ? "0" + m : "" + m;
        String sstr = s < 10 ? "0" + s : "" + s;
        return hstr + ":" + mstr + ":" + sstr;
    }

    /**
     * 时间换算
     */
    public static String millisecondsConvertToHMSS(long milliseconds) {
        // Runs the same steps as millisecondsConvertToHMS and gives the same string for every
        // input.
        if (milliseconds == 0) {
            return "00:00:00";
        }
        milliseconds = milliseconds / 1000;//转化为秒
        long h = milliseconds / 3600;
        long m = milliseconds % 3600 / 60;//分钟
        long s = milliseconds % 60;
        String hstr = h < 10 ? "0" + h : "" + h;
        String mstr = m < 10 ? "0" + m : "" + m;
        String sstr = s < 10 ? "0" + s : "" + s;
        return hstr + ":" + mstr + ":" + sstr;
    }

    /**
     * 根据秒数，获取几时几分几秒
     *
     * @param second 变换为00:00:00
     */
    public static String secToTime(int second) {
        // Below one hour the result is "mm:ss", and from one hour on it is "hh:mm:ss". Zero and
        // negative input give "00:00". For example, 3725 gives minute 62, so hour 1, minute 2 and
        // sec 3725-3600-120=5, shown as "01:02:05". From 100 hours on the result is fixed at
        // "99:59:59".
        if (second <= 0) {
            return "00:00";
        } else {
            int minute = second / 60;
            if (minute < 60) {
                int sec = second % 60;
                return unitFormat(minute) + ":" + unitFormat(sec);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int sec = second - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(sec);
            }
        }
    }

    /**
     * 判断并转换字符串，使其装换输出 传入的字符串，原因是编码问题
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            // Encodes to UTF-8 bytes and decodes them with the same charset, so well-formed text
            // comes back equal. A null str throws NullPointerException here.
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = str;
        }
        return result;
    }

    /**
     * 0到9之间的数字前面补零
     */
    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero, so -5 stays "-5" and 100 stays "100".
        if (i >= 0 && i <= 9)
            retStr = "0" + i;
        else
            retStr = String.valueOf(i);
        return retStr;
    }
}
