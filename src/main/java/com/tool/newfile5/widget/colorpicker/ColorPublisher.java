package com.tool.newfile5.widget.colorpicker;

/**
 * Holds a current color and lets listeners subscribe to its changes
 */

public interface ColorPublisher {

	/**
	 * Implemented by ColorWheelView, which delegates to ColorBroadcaster.
	 */
	void addColorListener(OnColorChangedListener listener);

	int getColor();

	void removeColorListener(OnColorChangedListener listener);

}
