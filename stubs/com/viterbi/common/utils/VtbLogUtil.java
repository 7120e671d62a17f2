// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.util.Log;

/**
 * Stand-in for the viterbi SDK's log helper.
 */
public class VtbLogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
