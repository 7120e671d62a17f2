package app.codec;

/**
 * One shared resolver. Lookups try the system fonts before the embedded substitutions.
 */
public final class FontProvider implements FontResolver
{
    private final FontFinder2 systemFonts = new FontFinder2();
    private final FontSources fontSources = new FontSources(this);
    private final PathFactory pathFactory = new PathFactory(this);
    private final FontSubstitutions embeddedFonts = new FontSubstitutions();
    private static final FontProvider instance = new FontProvider();
    private static String defaultFontName = "Times New Roman";

    public static FontProvider getInstance()
    {
        return instance;
    }

    /**
     * A blank name returns null without any lookup. The embedded fonts receive the system fonts as
     * another source to search.
     */
    private FontFile findInSources(String fontName, int style)
    {
        if (!StringUtils4.isNotBlank(fontName))
            return null;

        // Check the system fonts first.
        FontFile sysFont = systemFonts.lookup(fontName, style);

        if (sysFont != null)
            return sysFont;

        // Otherwise ask the embedded fonts, passing the system fonts along.
        FontFile embeddedFont = embeddedFonts.findFont(fontName, style, systemFonts);

        if (embeddedFont != null)
            return embeddedFont;

        return null;
    }

    @Override
    public final PathFactory getPathFactory()
    {
        return pathFactory;
    }

    @Override
    public final FontSources getFontSources()
    {
        return fontSources;
    }

    /**
     * Tries the requested name, then the default name, then any system font. Throws only when all
     * three fail, so it never returns null.
     */
    @Override
    public final FontFile findFallbackFont(String fontName, int style) throws Exception
    {
        // Check explicitly specified fonts first.
        FontFile result = findFont(fontName, style);
        if (result != null)
            return result;

        // Look for the default font. Substitute it if exists.
        result = findInSources(defaultFontName, style);
        if (result != null)
            return result;

        // Return any available font if couldn't find even the default font.
        result = systemFonts.findDefault();
        if (result == null)
            throw new IllegalStateException("Cannot find any fonts in specified font sources.");

        return result;
    }

    /**
     * A blank name gives null. The system fonts are asked here and asked again inside findInSources
     * before the embedded fonts.
     */
    @Override
    public final FontFile findFont(String requestedFontName, int style)
    {
        if (!StringUtils4.isNotBlank(requestedFontName))
            return null;

        // Check the system fonts directly.
        FontFile result = systemFonts.lookup(requestedFontName, style);

        if (result != null)
            return result;

        result = findInSources(requestedFontName, style);
        if (result != null)
            return result;

        return null;
    }

    public final FontFinder2 getSystemFonts()
    {
        return systemFonts;
    }
}
