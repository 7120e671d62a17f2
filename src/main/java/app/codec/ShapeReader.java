/*
 * Converts between Android clip regions and rectangle data. readRegion parses a binary region
 * record into a ClipRegion, and regionToRects walks a region's rectangles into a ContentNode.
 * Because assertionsOff is constant true, the header size and version checks never throw.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RegionIterator;

/**
 * Reads clip regions and converts them to rectangle lists.
 *
 */
public class ShapeReader {
	private static final boolean assertionsOff = true;
	private static final Matrix identity = new Matrix();

	/**
	 * Reads rectangle bounds.
	 */
	private static FloatRectangle readRect(DataReader reader) throws Exception {
		// Reads four floats in stream order as the rectangle's edges.
		return
			FloatRectangle.ofEdges(
				reader.readFloat(),
				reader.readFloat(),
				reader.readFloat(),
				reader.readFloat()
			);
	}

	public static ContentNode regionToRects(ClipRegion region) {
		ContentNode contents = new ContentNode();
		
		RegionIterator iterator = new RegionIterator(region.getRegion());
		Rect rect = new Rect();
		while (iterator.next(rect)) {
			// Each Android Rect becomes a rectangle from its left, top, width and height.
			contents.appendChild(RangeList.fromRange(
				new FloatRectangle(rect.left, rect.top, rect.width(), rect.height())));
		}
		
		return contents;
	}

	public static ClipRegion readRegion(DataReader reader) throws Exception {
		long headerSize = reader.readUInt32() & 0xFFFFFFFFL;
		if (!assertionsOff && headerSize != 32) throw new AssertionError();
		long regionVersion = reader.readUInt32() & 0xFFFFFFFFL;
		if (!assertionsOff && regionVersion != 1) throw new AssertionError();

		long rectCount = reader.readUInt32() & 0xFFFFFFFFL;
		// The command count and bounds are read only to advance the stream. The region starts
		// empty and grows by union of each of the rectCount rectangles.
		long commandCount = reader.readUInt32() & 0xFFFFFFFFL;
		FloatRectangle regionBounds = readRect(reader);
		
		ClipRegion region = new ClipRegion(FloatRectangle.EMPTY);
		for (int i = 0; i < rectCount; i++) {
			FloatRectangle rect = readRect(reader);
			region.unionRect(rect);
		}
		
		return region;
	}
}
