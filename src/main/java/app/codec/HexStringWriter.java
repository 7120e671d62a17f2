/*
 * Writes character codes as hex byte pairs through a PdfContentWriter. Each code is mapped through
 * a static table to a single byte, '?' replaces any code the table lacks, and the header and
 * footer write the delimiters.
 */
package app.codec;

public final class HexStringWriter extends Visitor2
{
    static CharMapTable charMap;

    static
    {
        charMap = new CharMapTable();
        // Printable ASCII 32 to 126 maps to itself, and each of these codes plus 61440 maps to the
        // same byte; for example 61505 becomes 65.
        for (int i = (byte)' '; i <= (byte)'~'; i++)
        {
            charMap.put(i, i);
            charMap.put(61440 + i, i);
        }
        for (int i = 161; i <= 254; i++)
        {
            // Code 240 is left out, so both 240 and 61680 fall back to '?'.
            if (i != 240)
            {
                charMap.put(i, i);
                charMap.put(61440 + i, i);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void visitHeader(PdfContentWriter writer)
        throws Exception
    {
        writer.writeRawString(">");
    }

    /** {@inheritDoc} */
    @Override
    public final void visitFooter(PdfContentWriter writer)
        throws Exception
    {
        writer.writeRawString("<");
    }

    /** {@inheritDoc} */
    @Override
    public final void visitItem(
        int code,
        PdfContentWriter writer)
        throws Exception
    {
            int ruleItem;
            ruleItem = charMap.get(code);
            if (CharMapTable.isUnmapped(ruleItem))
            {
                ruleItem = (byte)'?';
            }
            // The one-byte value is written as two hex characters.
            char[] hexChars = StringUtils4.byteToHexChars((byte)ruleItem);
            writer.writeRawString(new String(hexChars));
    }

    /** {@inheritDoc} */
    @Override
    public final void visitBody(PdfContentWriter writer)
    {
    }
}
