package com.tool.newfile5.widget.colorpicker;

/**
 * Interface definition for a callback to be invoked when a color is selected.
 */

public interface OnColorChangedListener {

	/**
	 * fromUser marks touches; shouldPropagate carries touch-up or setColor's animate.
	 */
	void onColorChanged(int color, boolean fromUser, boolean shouldPropagate);

}
