/*
 * TouchThrottle hands touch events to the updater through this callback.
 */
package com.tool.newfile5.widget.colorpicker;

import android.view.MotionEvent;

public interface OnTouchUpdateListener {
	void update(MotionEvent event);
}
