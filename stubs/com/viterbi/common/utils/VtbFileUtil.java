// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the viterbi SDK's file helper: the folder where the app keeps files of one kind.
 */
public class VtbFileUtil {

    /**
     * Same as the three-argument form with the folder in shared storage.
     */
    public static String getBaseFilePath(Context context, String dirName) {
        return getBaseFilePath(context, dirName, true);
    }

    /**
     * The folder dirName, created if missing: in shared storage when shared is true, else in the
     * app's own external files folder.
     */
    public static String getBaseFilePath(Context context, String dirName, boolean shared) {
        File dir = shared ? new File(Environment.getExternalStorageDirectory(), dirName)
                : new File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
