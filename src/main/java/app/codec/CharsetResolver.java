/*
 * Maps a platform and encoding identifier pair to a Charset2, or returns null when no rule
 * matches; the checks run in order, so platform 0 gives big-endian Unicode whatever the encoding.
 */
package app.codec;

final class CharsetResolver {

	public static Charset2 lookupCodePage(int platformId, int encodingId) {
        if (platformId == 0) {
        	return Charset2.getBigEndianUnicode();
        }
        if ((platformId == 1 && (encodingId == 0 || encodingId == 1 || encodingId == 2 || encodingId == 3 || encodingId == 25))) {
            return Charset2.forCodePage(1252);
        }
        if (platformId == 3 && (encodingId == 1 || encodingId == 10 || encodingId == 0)) {
        	return Charset2.getBigEndianUnicode();
        }
        if ((platformId == 3 && encodingId == 3)) {
            return Charset2.forCodePage(54936);
        }
        return null;
    }

}
