/*
 * Reads a run of ShortPair segments followed by extra big-endian shorts. Lookups by index return a
 * stored segment, or, past the end, the last segment's first value paired with an extra short.
 */
package app.codec;

final class SegmentTable {
	ShortPair[] segments;
	short[] offsets;

	SegmentTable(InputReader reader, int segmentCount, int totalCount) throws Exception {
		this.segments = new ShortPair[segmentCount];
		int index;
		for (index = 0; index < this.segments.length; ++index) {
			this.segments[index] = new ShortPair(reader);
		}

		// totalCount must be at least segmentCount; for example, 3 segments out of 5 total reads 2
		// offsets.
		this.offsets = new short[totalCount - segmentCount];
		for (index = 0; index < this.offsets.length; ++index) {
			this.offsets[index] = reader.readShortBE();
		}
	}

	final ShortPair getSegment(int index) {
		ShortPair segment;
		if (index < this.segments.length) {
			segment = this.segments[index];
		} else {
			// Entries past the stored segments reuse the last segment with their own offset
			segment = this.segments[this.segments.length - 1];
			short offset = this.offsets[index - this.segments.length];
			// With 3 segments, index 4 pairs the last segment's first value with offsets[1]. With
			// an empty segment array, this branch indexes -1 and fails.
			segment = new ShortPair(segment.first, offset);
		}

		return segment;
	}
}
