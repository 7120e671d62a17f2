package app.codec;

abstract class Utf32EncodingDetector extends BitHelper {

	@Override
	public final CharsetMatch match(CharsetDetector det) {

		int confidence = 0;

		final byte[] input = det.getRawBytes();
		// Trailing bytes past a multiple of four are ignored. For example, 10 raw bytes give a
		// length of 8.
		final int length = (det.getRawLength() / 4) * 4;

		if (length == 0) {
			return null;
		}

		// A leading unit equal to 0xFEFF counts as a BOM. The byte order comes from the subclass's
		// readInt32.
		boolean hasBOM = readInt32(input, 0) == 0xFEFF;

		int numText = 0;
		int numInvalid = 0;

		for (int i = 0; i < length; i += 4) {

			final int currentIntValue = readInt32(input, i);

			if ((currentIntValue < 0) || (currentIntValue >= 0x10FFFF) || (currentIntValue >= 0xD800 && currentIntValue <= 0xDFFF)) {

				// out of range or a surrogate; surrogate pairs are not handled, so either
				// one counts as an error
				numInvalid++;
			} else {
				numText++;
			}

		}

		if (hasBOM && (numInvalid == 0)) {
			confidence = 100;
		} else if (hasBOM && (numText > (numInvalid * 10))) {
			confidence = 80;
		} else if (numText > 3 && numInvalid == 0) {
			confidence = 100;
		} else if (numText > 0 && numInvalid == 0) {
			confidence = 80;
		} else if (numText > (numInvalid * 10)) {
			// Probably Unicode, but at least one invalid sequence
			confidence = 25;
		}

		if (confidence == 0) {
			return null;
		}

		final CharsetMatch m = new CharsetMatch(det, this, confidence);

		return m;
	}

	public abstract int readInt32(final byte[] ina, final int ini);

}
