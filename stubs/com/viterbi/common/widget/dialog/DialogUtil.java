// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.widget.dialog;

import android.content.Context;

/**
 * Stand-in for the viterbi SDK's dialog helper.
 */
public class DialogUtil {

    public static void showConfirmRreceiptDialog(Context context, String title, String content,
            ConfirmDialog.OnDialogClickListener listener) {
        new ConfirmDialog(context, title, content, listener).show();
    }
}
