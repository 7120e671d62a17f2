// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the viterbi SDK's confirm dialog: a title, a message, cancel and confirm.
 * Dismissing it by back or outside touch counts as cancel.
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String title, String content, OnDialogClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> listener.confirm());
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> listener.cancel());
        setOnCancelListener(dialog -> listener.cancel());
    }
}
