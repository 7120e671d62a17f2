package app.codec;

public final class FontFinder {
	/**
	 * Tries each lookup in turn and returns the first non-null hit. Null only when all five miss.
	 */
	public static CurveDetails findFont(ObjectIdentifier f) {
		CurveDetails which = null;
		which = CachedFontLookup.find(f);
		if (which == null) which = EmbeddedFontLookup.find(f);
		if (which == null) which = StandardFontLookup.find(f);
		if (which == null) which = FallbackFontLookup.find(f);
		if (which == null) which = DefaultFontLookup.find(f);
		return which;
	}
}
