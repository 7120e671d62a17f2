/*
 * Hands out font entries and font-table writers for a ParserContext2 owner and caches both.
 * resolve looks fonts up in the owner's tables and caches the result by the font's unique name.
 * getFontWriter caches writers by data and cursor and also registers each new one by name in
 * fontsByRef. getName builds its label from that map's count.
 */
package app.codec;

public final class FontResourceManager {
	private static NameValuePair[] resourceTypes = new NameValuePair[3];
	
	private SortedArrayMap fontsByName = new SortedArrayMap();
	private SortedArrayMap fontsByRef = new SortedArrayMap();
	private ByteKeyCache resourceCache = new ByteKeyCache();
	private ParserContext2 owner;

	static {
		// Slot 0 is never filled, so only indexes 1 and 2 can be read.
		resourceTypes[1] = new NameValuePair("Font", "F");
		resourceTypes[2] = new NameValuePair("Image", "I");
	}

	FontResourceManager(ParserContext2 owner) 
	{
		this.owner = owner;
	}

	final String getName() 
	{
		// Builds "I" plus one more than the number of writers in fontsByRef; with two registered
		// it returns "I3".
		return StringUtils5.format("{0}{1}", resourceTypes[2].value, fontsByRef.getCount() + 1);
	}

	// finds the font, falling back to the default family and then to Arial
	final Attribute resolve(SizedFont sizedFont)
	{
		String l_fontKey = sizedFont.getTrueTypeFont().getUniqueName();

		// A cached entry may itself be a substitute, so the error report for it fires only on the
		// first lookup.
		Attribute dictInfo = (Attribute)fontsByName.get(l_fontKey);
		if (dictInfo == null)
		{
			dictInfo = owner.getTables().findFont(sizedFont.getTrueTypeFont().getDisplayName());
			if (dictInfo == null)
			{
				dictInfo = owner.getTables().findFont(owner.getSchema().getFontName());
				if (dictInfo == null)
				{
					dictInfo = owner.getTables().findFont("Arial");
				}

				if (dictInfo == null)
					throw new IllegalStateException("Arial font is not found");

				// The report happens only when the display name did not match, after the schema
				// default or Arial has been chosen.
				owner.reportError(3,
					StringUtils5.format("Font {0} is substituted with {1}", sizedFont.getFontName(), dictInfo.getValue()));
			}

			fontsByName.put(l_fontKey, dictInfo);
		}

		return dictInfo;
	}
	
	final SinkFontTableWriter getFontWriter(CloneableEvent atom) throws Exception {
        // The cache key is the atom's data together with its cursor, so the same data at another
        // cursor gets its own writer.
        SinkFontTableWriter res = (SinkFontTableWriter)resourceCache.get(atom.getData(), atom.getCursor());
        if (res == null) {
            res = new SinkFontTableWriter(owner, atom);
            resourceCache.put(atom.getData(), atom.getCursor(), res);
            fontsByRef.put(res.getName(), res);
        }
        return res;
    }
}
