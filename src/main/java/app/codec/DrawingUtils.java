/*
 * Maps integer codes to shape names, with any unlisted code becoming "Square", and scales a pixel
 * value by 96/72.
 */
package app.codec;

final class DrawingUtils {
	static String shapeName(int value) {
		switch (value) {
		case 0:
			return "Flat";
		case 1:
			return "Square";
		case 2:
			return "Round";
		case 3:
			return "Triangle";
		case 16:
			return "Flat";
		case 18:
			return "Round";
		case 19:
			return "Flat";
		case 20:
			return "Flat";
		case 240:
			return "Flat";
		case 255:
			return "Flat";
		default:
			return "Square";
		}
	}

	static double pixelsToPoints(double pixels) {
		// For example, 72 gives 96.
		return pixels * 96.0 / 72.0;
	}
}
