/*
 * Looks up a curve by object identifier in five sources in turn; the first non-null result wins,
 * and null means every source missed.
 */
package app.codec;

public final class FontFinder {
	public static CurveDetails findCurve(ObjectIdentifier oid) {
		CurveDetails curve = null;
		curve = CachedFontLookup.find(oid);
		if (curve == null) curve = EmbeddedFontLookup.find(oid);
		if (curve == null) curve = StandardFontLookup.find(oid);
		if (curve == null) curve = FallbackFontLookup.find(oid);
		if (curve == null) curve = DefaultFontLookup.find(oid);
		return curve;
	}
}
