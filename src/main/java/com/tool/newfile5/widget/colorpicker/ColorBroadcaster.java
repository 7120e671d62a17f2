/*
 * Stores the last dispatched color and sends each change to subscribed listeners in the order they
 * were added. Null listeners are ignored on add and remove. Adding the same listener twice makes
 * it get called twice, and removing it takes out only the first entry.
 */
package com.tool.newfile5.widget.colorpicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends color updates to multiple subscribed listeners
 */

class ColorBroadcaster implements ColorPublisher {

	private List<OnColorChangedListener> listeners;
	private int color;

	public ColorBroadcaster() {
		listeners = new ArrayList<>();
	}

	@Override
	public void addColorListener(OnColorChangedListener listener) {
		if (listener == null) return;
		listeners.add(listener);
	}

	@Override
	public int getColor() {
		return color;
	}

	/**
	 * The color is stored before any listener runs, so getColor returns the new value inside
	 * callbacks and when there are no listeners.
	 */
	void dispatchColor(int color, boolean fromUser, boolean shouldPropagate) {
		this.color = color;
		for (OnColorChangedListener listener : listeners) {
			listener.onColorChanged(color, fromUser, shouldPropagate);
		}
	}

	@Override
	public void removeColorListener(OnColorChangedListener listener) {
		if (listener == null) return;
		listeners.remove(listener);
	}
}
