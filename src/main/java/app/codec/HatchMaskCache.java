/*
 * Renders 8x8 hatch patterns as encoded image bytes and caches them. A static initializer loads a
 * resource of 8-byte masks. getMask keys the cache on the tag plus both colours and, on a miss,
 * calls renderMask to paint and save the pattern. The static HashMap is shared by all callers and
 * guarded by a single lock.
 */
package app.codec;

import java.util.HashMap;

final class HatchMaskCache {
	private static byte[] masks;
	private static HashMap cache = new HashMap();
	private static Object lock = new Object();

	private static byte[] renderMask(TaggedValue3 taggedValue3) throws Exception {
		byte[] maskData = new byte[8];
		// Each pattern takes 8 consecutive bytes, one per row, so tag 3 reads bytes 24 to 31.
		System.arraycopy(masks, taggedValue3.getTag() * 8, maskData, 0, 8);
		RasterImage model = new RasterImage(8, 8);
		try {
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					// Bit 7 of a row byte is column 0; a set bit gets getFirst's colour, a clear
					// bit getSecond's, and byte 0 lands on y = 7 because rows are written
					// bottom-up.
					int b = maskData[i] & 0xff;
					model.setPixel(j, 7 - i,
							(b & (1 << (7 - j))) > 0 ? taggedValue3.getFirst() : taggedValue3.getSecond());
				}
			}
			ByteBuffer2 ms = new ByteBuffer2();
			model.saveAs(ms, 6);
			return StreamUtils2.readAllBytes(ms);
		} finally {
			// The raster is released whether or not saving succeeded.
			model.release();
		}
	}

	static byte[] getMask(TaggedValue3 taggedValue3) throws Exception {
		String cacheKey = StringUtils5.format("{0}{1:X}{2:X}", taggedValue3.getTag(), taggedValue3.getSecond()
				.getArgb(), taggedValue3.getFirst().getArgb());
		byte[] result = null;
		synchronized (lock) {
			result = (byte[]) cache.get(cacheKey);
		}
		if (result == null) {
			// The lookup is repeated under the lock so two threads that miss together render the
			// mask only once; rendering happens while the lock is held.
			synchronized (lock) {
				result = (byte[]) cache.get(cacheKey);
				if (result == null) {
					result = renderMask(taggedValue3);
					cache.put(cacheKey, result);
				}
			}
		}
		return result;
	}

	static {
		// A load failure is rethrown unchecked, so class initialization fails and the class cannot
		// be used.
		try {
			ByteChannel fsin = FontResources.loadResource("Aspose.Resources.HatchMasks.dat");
			try {
				masks = new byte[(int) fsin.getLength()];
				fsin.read(masks, 0, masks.length);
			} finally {
				fsin.close();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
