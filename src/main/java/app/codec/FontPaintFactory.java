/*
 * Builds an anti-aliased Android Paint for a SizedFont. It resolves the typeface through a
 * fallback chain and maps flag bits of the font to a typeface style and paint flags.
 */
package app.codec;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontPaintFactory {
    /**
     * Tries the cache, then the TrueType file path, then a lookup by font name. Exceptions are
     * swallowed, so each failure falls through to the next step.
     */
    private static Typeface loadTypeface(SizedFont font, FontFileCache cache){
        Typeface tf = null;
        try {
            tf = cache.loadTypeface(font);
        } catch (Exception e) {
        }
        if (tf == null) {
            try {
                String path = font.getTrueTypeFont().getFileName();
                tf = Typeface.createFromFile(path);
            } catch (Exception e) {
            }
        }
        if (tf == null) {
            tf = Typeface.create(font.getFontName(), Typeface.NORMAL);
        }
        return tf;
    }

    public static Paint createPaint(SizedFont font, FontFileCache cache){
        int style = font.getFontSize();
        // Symbolic fonts toggle the italic bit, so a value of 3 becomes 1 and the result is bold
        // only.
        if(font.isSymbolic()) style ^= 2;
        int typefaceStyle = (style & 1) != 0 ? Typeface.BOLD : Typeface.NORMAL;
        if((style & 2) != 0) typefaceStyle |= Typeface.ITALIC;
        if((style & 0) != 0) typefaceStyle |= 0;
        int newFlags = 0;
        // Bit 4 maps to Paint's underline flag (8) and bit 8 maps to its strike-through flag (16).
        if ((style & 4) != 0) newFlags|= 8;
        if ((style & 8) != 0) newFlags|= 16;
        float textSize = font.getSizePoints();
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setFlags(newFlags);
        p.setFakeBoldText(font.isBoldFace());

        p.setTypeface( Typeface.create(loadTypeface(font, cache), typefaceStyle) );
        // This must come after setFlags, which replaces every flag and would clear anti-aliasing.
        p.setAntiAlias(true  );
      return p;
    }
}
