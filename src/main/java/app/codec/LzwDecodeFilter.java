/*
 * Configures LZW encoding for a PDF stream and builds the matching /DecodeParms dictionary. Each
 * setter stores a value and raises a flag only when the value differs from its default.
 * updatePredictor runs before both encode and getDecodeParms and picks the predictor from those
 * flags, earlyChange and colors. Predictor 1 means no predictor: encode then uses the plain
 * encoder and getDecodeParms returns null.
 */
package app.codec;

final class LzwDecodeFilter extends PdfFilter
{
    private boolean hasBitsPerComponent;
    private boolean hasColors;
    private boolean hasColumns;
    private boolean earlyChange;
    private boolean earlyChangeSet;
    /**
     * With no setter called, no flag is raised and this value stays 10. The stream is then encoded
     * with predictor 10, and the parameters contain only /Predictor 10.
     */
    private int     predictor = 10;
    private int     colors = 1;
    private int     columns = 1;
    private int     bitsPerComponent = 8;

    private void updatePredictor()
    {
        // For example, setEarlyChange(true) with setColors(3) gives 14, and with earlyChange false
        // it gives 15. Any raised flag with fewer than 3 colors gives 1.
        if (earlyChangeSet || hasColors || hasBitsPerComponent || hasColumns)
        {
            if (earlyChange)
            {
                if (colors >= 3)
                {
                    predictor = 14;
                }
                else
                {
                    predictor = 1;
                }
            }
            else
            {
                if (colors >= 3)
                {
                    predictor = 15;
                }
                else
                {
                    predictor = 1;
                }
            }
        }
    }

    @Override
    final ByteChannel encode(ByteChannel input)
    {
        updatePredictor();

        return predictor == 1 ? new LzwEncoder2(input) : new LzwEncoder2(input, predictor, colors, bitsPerComponent, columns);
    }

    final void setColors(int n)
    {
        // 1 is the default, so setColors(1) is ignored. After setColors(3), a call to setColors(1)
        // leaves colors at 3.
        if (n != 1)
        {
            hasColors = true;
            colors = n;
        }
    }

    public final void setEarlyChange(boolean b)
    {
        earlyChange = b;
        earlyChangeSet = true;
    }

    @Override
    final String getDecodeParms()
    {
        updatePredictor();

        if (predictor != 1)
        {
            var v = new StringBuilder();
            StringUtil.appendIfNotNull(v, "<<");
            StringUtil.appendFormatted(v, "{0} {1}", "/Predictor", predictor);

            // Only values that were flagged are written. The others equal the PDF defaults of 1
            // color, 1 column and 8 bits per component, so leaving them out keeps the same
            // meaning.
            if (hasColors)
            {
                StringUtil.appendFormatted(v, "{0} {1}", "/Colors", colors);
            }

            if (hasColumns)
            {
                StringUtil.appendFormatted(v, "{0} {1}", "/Columns", columns);
            }

            if (hasBitsPerComponent)
            {
                StringUtil.appendFormatted(v, "{0} {1}", "/BitsPerComponent", bitsPerComponent);
            }

            StringUtil.appendIfNotNull(v, ">>");

            return v.toString();
        }

        return null;
    }

    @Override
    final String getFilterName()
    {
        return "/LZWDecode";
    }

    final void setBitsPerComponent(int n)
    {
        // 8 is the default, so it neither raises the flag nor changes the value.
        if (n != 8)
        {
            hasBitsPerComponent = true;
            bitsPerComponent = n;
        }
    }

    final void setColumns(int n)
    {
        // 1 is the default, so it neither raises the flag nor changes the value.
        if (n != 1)
        {
            hasColumns = true;
            columns = n;
        }
    }

}
