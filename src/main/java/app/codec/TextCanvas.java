/*
 * Draws onto an Android Canvas backed by a bitmap and draws text runs whose symbol-font characters
 * need remapping. A TextCanvas built from a RasterImage scales its canvas to the image's DPI,
 * relative to 96, when getCanvas sees a changed DPI. drawSymbolText remaps private-use code points
 * through per-font tables filled in the static initializer and draws some Times New Roman runs
 * glyph by glyph. It draws at unit scale with a resized text size when the canvas scale is very
 * small or very large.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;

import java.util.Iterator;

public final class TextCanvas
{
    private static final FontFileCache charMap = new FontFileCache();
    private static CharMapTable wingdingsMap;
    private static CharMapTable wingdings2Map;
    private static CharMapTable wingdings3Map;
    private static CharMapTable webdingsMap;
    private static CharMapTable symbolMap;
    private float dpiX = 96.0F;
    private float dpiY = 96.0F;
    private RasterImage dpiSource;
    private Canvas canvas;

    /**
     * Only canvases created here have a dpiSource, so only they get DPI scaling in getCanvas.
     */
    public TextCanvas(RasterImage image)
    {
        this(image.getBitmap());
        this.dpiSource = image;
    }

    public static boolean hasGlyphs(android.graphics.Paint paint, String glyphs)
    {
        // Null or empty text counts as fully covered.
        if (StringUtils5.isNullOrEmpty(glyphs))
        {
            return true;
        }
        else if (Build.VERSION.SDK_INT >= 23)
        {
            return paint.hasGlyph(glyphs);
        }
        else
        {
            Iterator codePoints = (new CodePointIterator(glyphs)).iterator();

            int glyph;
            // The loop skips spaces, zero code points and glyphs with a positive measured width.
            // It returns false at the first other code point, one that measures zero or less, and
            // returns true once the code points run out.
            do
            {
                if (!codePoints.hasNext())
                {
                    return true;
                }

                glyph = (Integer)codePoints.next();
            }
            while (Character.isSpaceChar(glyph) || glyph == 0 || !(paint.measureText(CodePoints.codePointToString(glyph)) <= 0.0F));

            return false;
        }
    }

    private static String mapSymbols(String text, CharMapTable mapping)
    {
        StringBuilder result = new StringBuilder();
        char[] chars = text.toCharArray();

        // Steps by code point, so a surrogate pair advances two chars and is looked up as one
        // value.
        for (int i = 0; i < chars.length; i += Character.charCount(Character.codePointAt(chars, i)))
        {
            int codePoint = Character.codePointAt(chars, i);

            if (!Character.isValidCodePoint(codePoint))
            {
                result.append(chars[i]);
            }
            else
            {
                // A code point without a usable table entry is copied unchanged; with
                // wingdingsMap, 61474 becomes 9986.
                if (!CharMapTable.isMissing(codePoint))
                {
                    int mapped = mapping.get(codePoint);

                    if (!CharMapTable.isMissing(mapped))
                    {
                        codePoint = mapped;
                    }
                }

                result.append(Character.toChars(codePoint));
            }
        }

        return result.toString();
    }

    public static void drawSymbolText(Canvas canvas, android.graphics.Paint paint, StyledTextItem runProps, float x, float y)
    {
        String text = runProps.getNormalizedText();

        if (!StringUtils4.isNotBlank(text))
        {
            return;
        }

        String fontName = runProps.getFont().getTrueTypeFont().getFamilyName();

        // Families other than the five listed keep their text as it is.
        if ("Wingdings".equals(fontName))
        {
            text = mapSymbols(text, wingdingsMap);
        }
        else if ("Wingdings 2".equals(fontName))
        {
            text = mapSymbols(text, wingdings2Map);
        }
        else if ("Wingdings 3".equals(fontName))
        {
            text = mapSymbols(text, wingdings3Map);
        }
        else if ("Webdings".equals(fontName))
        {
            text = mapSymbols(text, webdingsMap);
        }
        else if ("Symbol".equals(fontName))
        {
            text = mapSymbols(text, symbolMap);
        }

        String requestedFontName = runProps.getFont().getTrueTypeFont().getFamilyName();
        String runText = runProps.getNormalizedText();
        boolean isTimes = requestedFontName.startsWith("Times New Roman");
        boolean hasSmallCapsW = false;

        // Times New Roman runs with a "W" followed by a lowercase letter are drawn glyph by glyph.
        if (isTimes && !StringUtils5.isNullOrEmpty(runText))
        {
            // Only the first 'W' is checked, and the bound makes sure a character follows it, so
            // "Wa" qualifies and "aW" does not.
            int wIndex = runText.indexOf('W');

            if (wIndex >= 0 && wIndex <= runText.length() - 2)
            {
                hasSmallCapsW = Character.isLowerCase(runText.charAt(wIndex + 1));
            }
        }

        if (hasSmallCapsW)
        {
            // This path draws the normalized text without symbol remapping and advances x by each
            // code point's width from the font, one drawText call per code point.
            String normalizedText = runProps.getNormalizedText();

            if (!StringUtils5.isNullOrEmpty(normalizedText))
            {
                Iterator codePoints = (new CodePointIterator(normalizedText)).iterator();

                while (codePoints.hasNext())
                {
                    int codePoint = (Integer)codePoints.next();
                    char[] chars = Character.toChars(codePoint);
                    canvas.drawText(chars, 0, chars.length, x, y, paint);
                    x += runProps.getFont().getCharWidthPoints(codePoint);
                }
            }

            return;
        }

        boolean cannotScale;

        // Below API 14 the text is always drawn directly with the caller's paint.
        if (Build.VERSION.SDK_INT < 14)
        {
            cannotScale = true;
        }
        else
        {
            cannotScale = false;
        }

        if (!cannotScale)
        {
            // Unusual canvas scales are drawn at unit scale with a scaled text size instead.
            AffineMatrix canvasMatrix = new AffineMatrix(canvas.getMatrix());
            float scaleX = Math.abs(canvasMatrix.getScaleX());
            float scaleY = Math.abs(canvasMatrix.getScaleY());
            // The rescaled path is taken only when both absolute scales exceed 1e-5 and each is at
            // most 0.1 or above 3. Scale 0.05 on both axes qualifies; scale 1 does not, and
            // neither does 0.05 paired with 1.
            cannotScale = !(Float.compare(scaleX, 0.0F) != 0 && Float.compare(scaleY, 0.0F) != 0 && (!(scaleX > 0.1F) || !(scaleX <= 3.0F)) && (!(scaleY > 0.1F) || !(scaleY <= 3.0F)) && !(scaleX <= 1.0E-5D) && !(scaleY <= 1.0E-5D));
        }

        if (!cannotScale)
        {
            AffineMatrix canvasMatrix = new AffineMatrix(canvas.getMatrix());
            float scaleX = canvasMatrix.getScaleX();
            float scaleY = canvasMatrix.getScaleY();
            float scaleValue = Math.max(scaleX, scaleY);

            if (Float.compare(scaleValue, 0.0F) == 0)
            {
                scaleValue = 1.0F;
            }

            // Example with scale 4: the canvas is scaled by 0.25, text size 12 becomes 48 and x 10
            // becomes 40, which lands where x 10 would under scale 4. The copied paint leaves the
            // caller's text size untouched, and save/restore returns the canvas matrix to its
            // earlier state.
            float inverseScale = 1.0F / Math.abs(scaleValue);
            canvas.save();
            canvas.scale(inverseScale, inverseScale);
            android.graphics.Paint scaledPaint = new android.graphics.Paint(paint);
            scaledPaint.setTextSize(Math.abs(paint.getTextSize() * scaleValue));
            float scaledX = x * scaleValue;
            float scaledY = y * scaleValue;
            // A negative axis scale flips the sign of the scaled coordinate.
            float finalX = scaleX < 0.0F ? -scaledX : scaledX;
            float finalY = scaleY < 0.0F ? -scaledY : scaledY;
            canvas.drawText(text, finalX, finalY, scaledPaint);
            canvas.restore();
        }
        else
        {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Has no body, but calling it still triggers class initialization, which builds the symbol
     * tables.
     */
    public static void warmUp()
    {
    }

    public final void enableAntiAlias()
    {
        // PaintFlagsDrawFilter clears no flags and sets ANTI_ALIAS_FLAG (value 1) on every paint
        // drawn through this canvas.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 1));
    }

    public final void scale(float factor)
    {
        this.canvas.scale(factor, factor);
    }

    /**
     * Fills from the origin to width by height in the canvas's current coordinates, so any DPI
     * scale already applied by getCanvas changes the size.
     */
    public final void fillRect(ArgbColor color, float width, float height)
    {
        int rgb = color.toAndroidColor();
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rgb);
        RectF rect = new RectF(0.0F, 0.0F, width, height);
        this.canvas.drawRect(rect, paint);
    }

    /**
     * Drops only the reference and leaves the bitmap as it is; getCanvas then returns null.
     */
    public final void release()
    {
        if (this.canvas != null)
        {
            this.canvas = null;
        }
    }

    public final Canvas getCanvas()
    {
        if (this.canvas != null && this.dpiSource != null)
        {
            float targetVdpi = this.dpiSource.getVerticalDpi();
            float targetHdpi = this.dpiSource.getHorizontalDpi();

            // dpiX holds the last vertical DPI and dpiY the last horizontal one, matching this
            // comparison. Example: a 192 dpi image scales the canvas by 2 on both axes on the
            // first call, and later calls with the same DPI leave the canvas alone.
            if (targetVdpi != this.dpiX || targetHdpi != this.dpiY)
            {
                this.dpiX = targetVdpi;
                this.dpiY = targetHdpi;
                this.canvas.scale(targetHdpi / 96.0F, targetVdpi / 96.0F);
            }
        }

        return this.canvas;
    }

    public final void enableAntiAliasing()
    {
        this.enableAntiAlias();
    }

    public final void enableFilterBitmap()
    {
        // Sets both ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, values 1 and 2.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    }

    private TextCanvas(Bitmap bitmap)
    {
        this.canvas = new Canvas(bitmap);
    }

    // Private-use code points of symbol fonts mapped to Unicode equivalents.
    static
    {
        // The tables are filled once at class load. Two Wingdings entries, 61607 and 61555, share
        // the target 9642, so a mapping need not be one-to-one.
        wingdingsMap = new CharMapTable();
        wingdings2Map = new CharMapTable();
        wingdings3Map = new CharMapTable();
        webdingsMap = new CharMapTable();
        symbolMap = new CharMapTable();
        wingdingsMap.put(61474, 9986);
        wingdingsMap.put(61521, 9992);
        wingdingsMap.put(61526, 10014);
        wingdingsMap.put(61615, 10041);
        wingdingsMap.put(61480, 9742);
        wingdingsMap.put(61484, 9993);
        wingdingsMap.put(61607, 9642);
        wingdingsMap.put(61664, 10132);
        wingdingsMap.put(61623, 9991);
        wingdingsMap.put(61545, 9811);
        wingdingsMap.put(61552, 9633);
        wingdingsMap.put(61555, 9642);
        wingdingsMap.put(61557, 9670);
        wingdingsMap.put(61549, 10061);
        wingdingsMap.put(61472, 32);
        wingdings2Map.put(61479, 9742);
        wingdings3Map.put(61474, 8594);
        wingdings3Map.put(61496, 8629);
        webdingsMap.put(61595, 9993);
        webdingsMap.put(61640, 9990);
        symbolMap.put(61623, 8226);
    }
}
