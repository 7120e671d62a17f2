/*
 * Passes touch events to an OnTouchUpdateListener, dropping events that arrive too soon after the
 * last one it forwarded.
 */
package com.tool.newfile5.widget.colorpicker;

import android.view.MotionEvent;

/**
 * Forwards touch events to the updater at most once per interval
 */
class TouchThrottle {

	private int intervalMillis = 16;
	private long lastUpdateTime = 0L;
	private OnTouchUpdateListener updater;

	TouchThrottle(OnTouchUpdateListener updater) {
		this(16, updater);
	}

	void dispatchEvent(MotionEvent event) {
		if (updater == null) return;
		long currentTime = System.currentTimeMillis();
		// An event passes only if more than intervalMillis have elapsed. After a forward, events
		// at +10ms and +16ms are dropped and one at +20ms passes.
		if (currentTime - lastUpdateTime <= intervalMillis) return;
		lastUpdateTime = currentTime;
		updater.update(event);
	}

	private TouchThrottle(int intervalMillis, OnTouchUpdateListener updater) {
		this.intervalMillis = intervalMillis;
		this.updater = updater;
	}
}
