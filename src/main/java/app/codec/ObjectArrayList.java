package app.codec;

import java.util.ArrayList;

/**
 * A growable list of rectangles.
 */
final class ObjectArrayList extends ArrayList<FloatRectangle> {
}
