/*
 * Static wrappers over Android's Color that split a packed ARGB int into channels and rebuild it.
 * Color names are resolved through NamedColor.
 */
package app.codec;

import android.graphics.Color;

public final class ColorUtils {
	
	public static final int TRANSPARENT = Color.argb(0, 0, 0, 0);

	public static int parseColor(String name) {
		return NamedColor.forName(name).getRgb();
	}

	public static int getBlue(int color) {
		return Color.blue(color);
	}

	public static int getGreen(int color) {
		return Color.green(color);
	}

	/**
	 * Splitting and repacking gives back the same value, so 0x80FF0000 returns unchanged.
	 */
	public static int toArgb(int color) {
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	public static int getAlpha(int color) {
		return Color.alpha(color);
	}

	public static int getRed(int color) {
		return Color.red(color);
	}

	public static int asColor(int color) {
		return color;
	}

	public static boolean isTransparent(int color) {
		// Only the all-zero int counts as transparent, so zero alpha with nonzero RGB does not.
		return color == 0;
	}

}
