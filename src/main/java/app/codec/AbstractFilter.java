/*
 * Base for font filters that hold a FontFile and build PDF widths arrays from it. Subclasses
 * report whether they are active, which characters they can encode, and how to write bytes and
 * content to a PdfContentWriter. formatByteRange maps each byte in an inclusive range through
 * WinAnsiEncoding, checks it with isEncodable, looks up the glyph width in the font's cmap table,
 * and scales it by the font's units per em.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFilter
{
    abstract boolean isActive();

    abstract void writeContent(@NotNull PdfContentWriter output)
            throws Exception;

    abstract void writeByte(int value);

    abstract void writeFilteredContent(@NotNull PdfContentWriter output)
            throws Exception;

    protected AbstractFilter(@NotNull FontFile document)
    {
        this.document = document;
    }

    protected abstract boolean isEncodable(int value);

    @NotNull
    protected final String formatByteRange(int firstChar, int lastChar)
    {
        StringBuilder result = new StringBuilder();
        StringUtil.appendIfNotNull(result, "[");
        for (int i = firstChar; i <= lastChar; i++)
        {
            int value;
            // Bytes with no WinAnsi mapping get width 0, as do characters that the subclass
            // rejects in isEncodable, so every byte in the range still gets one entry.
            if (!WinAnsiEncoding.isDefinedByte((byte) i))
            {
                value = 0;
            } else
            {
                int charCode = WinAnsiEncoding.decodeByte((byte) i);

                if (!isEncodable(charCode))
                {
                    value = 0;
                } else
                {
                    LayoutBounds glyph = this.document.getCmapTable().getGlyphOrFallback(charCode);
                    value = glyph.getWidth();
                }
            }

            result.append(AbstractPdfFont.scaleToThousandths(value, this.document.getUnitsPerEm()));
            // Every entry, including the last, is followed by a space. For example, range 65..66
            // gives "[w65 w66 ]", with a space before the closing bracket.
            StringUtil.appendIfNotNull(result, " ");
        }
        StringUtil.appendIfNotNull(result, "]");
        return result.toString();
    }

    private FontFile document;

    @NotNull
    public final FontFile getDocument()
    {
        return this.document;
    }

}
