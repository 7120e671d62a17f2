// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the file transmission module's contact portrait: the first character of the
 * contact's name, centred.
 */
public class PortraitView extends AppCompatTextView {

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setContent(String name) {
        setText(TextUtils.isEmpty(name) ? "" : name.substring(0, name.offsetByCodePoints(0, 1)));
    }
}
