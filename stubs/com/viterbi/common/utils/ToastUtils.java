// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the viterbi SDK's ToastUtils: a short toast from the application context.
 */
public class ToastUtils {

    public static void showShort(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
