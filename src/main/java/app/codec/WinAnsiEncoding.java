package app.codec;

import java.util.Iterator;

/**
 * representation of the WinAnsiEncoding for PDF-Documents. This encoding is used when
 * writing texts in PDF-Documents which then gets transformated into a PDF-Object.
 */
public final class WinAnsiEncoding extends Visitor2
{
    /**
     * bidirectional map which is used to store the codes of the encodings Unicode UTF 16 code ->
     * WinAnsiEncoding byte value.
     */
    private static BidirectionalIntMap encodingTable = new BidirectionalIntMap();

    static
    {
        // initialize the encoding table with all elements of the WinAnsi-Encoding
        for (int value = 32; value <= 126; value++)
        {
            // For 32 to 126 the mask leaves the value unchanged, so these map to themselves.
            encodingTable.addPair(value, 0xff & (byte) value);
        }

        // Codes 127 to 160 and 173 stay undefined unless listed below; 0x81, 0x8D, 0x8F, 0x90 and
        // 0x9D get no entry and decode to '?'.
        for (int value = 161; value <= 255; value++)
        {
            if (value != 173) // don't add the soft hyphen
            {
                encodingTable.addPair(value, (byte) value & 0xff);
            }
        }

        // following Unicodes cannot be directly mapped to the WinAnsiEncoding
        // and have to get assigned manually
        encodingTable.addPair(0x20AC, 0x80); // Euro Sign
        encodingTable.addPair(0x201A, 0x82); // Single Low-9 Quotation Mark
        encodingTable.addPair(0x0192, 0x83); // Latin Small Letter F with Hook
        encodingTable.addPair(0x201E, 0x84); // Double Low-9 Quotation Mark
        encodingTable.addPair(0x2026, 0x85); // Horizontal Ellipsis
        encodingTable.addPair(0x2020, 0x86); // Dagger
        encodingTable.addPair(0x2021, 0x87); // Double Dagger
        encodingTable.addPair(0x02C6, 0x88); // Modifier Letter Circumflex Accent
        encodingTable.addPair(0x2030, 0x89); // Per Mille Sign
        encodingTable.addPair(0x0160, 0x8A); // Latin Capital Letter S with Caron
        encodingTable.addPair(0x2039, 0x8B); // Single Left-Pointing Angle Quotation Mark
        encodingTable.addPair(0x0152, 0x8C); // Latin Capital Ligature OE
        encodingTable.addPair(0x017D, 0x8E); // Latin Capital Letter Z with Caron
        encodingTable.addPair(0x2018, 0x91); // Left Single Quotation Mark
        encodingTable.addPair(0x2019, 0x92); // Right Single Quotation Mark
        encodingTable.addPair(0x201C, 0x93); // Left Double Quotation Mark
        encodingTable.addPair(0x201D, 0x94); // Right Double Quotation Mark
        encodingTable.addPair(0x2022, 0x95); // Bullet
        encodingTable.addPair(0x2013, 0x96); // En Dash
        encodingTable.addPair(0x2014, 0x97); // Em Dash
        encodingTable.addPair(0x02DC, 0x98); // Small Tilde
        encodingTable.addPair(0x2122, 0x99); // Trade Mark Sign
        encodingTable.addPair(0x0161, 0x9A); // Latin Small Letter S with Caron
        encodingTable.addPair(0x203A, 0x9B); // Single Right-Pointing Angle Quotation Mark
        encodingTable.addPair(0x0153, 0x9C); // Latin Small Ligature OE
        encodingTable.addPair(0x017E, 0x9E); // Latin Small Letter Z with Caron
        encodingTable.addPair(0x0178, 0x9F); // Latin Capital Letter Y with Diaeresis
    }

    /**
     * checks if a given String is encodable to a WinAnsinEncoding.
     * @param text Text to check.
     * @return true if encodable or false if not.
     */
    static boolean isEncodable(String text)
    {
        // Null is not encodable; an empty string is, since no code point fails.
        if (text == null)
        {
            return false;
        }

        // Iterates by code point, so a surrogate pair is checked as one value, which is never in
        // this table.
        Iterator iterator = new CodePointIterator(text).iterator();

        while (iterator.hasNext())
        {
            // if any char cannot get encoded the text is not encodable.
            if (!canEncode((Integer) iterator.next()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * checks if a given Unicode encoded CharCode is encodable to a WinAnsinEncoding CharCode.
     * @param unicodeChar Unicode Decimal CharCode.
     * @return true if encodable or false if not.
     */
    static boolean canEncode(int unicodeChar)
    {
        // Integer.MIN_VALUE is treated as not found, here and in the reverse lookups.
        int charCode = encodingTable.forwardLookup(unicodeChar);

        if (charCode != Integer.MIN_VALUE)
        {
            return true;
        }

        return false;
    }

    /**
     * decode a given WinAnsiEncoding CharCode to a Unicode CharCode.
     * @param charCode WinAnsinEncoding CharCocde to decode.
     * @return the decoded Unicode CharCode, or 63 if the CharCode is undefined.
     */
    static int decodeByte(byte charCode)
    {
        // The mask turns the signed byte into 0 to 255, e.g. (byte) 0x80, which is -128, looks up
        // 128.
        int unicode = encodingTable.reverseLookup(charCode & 0xff);

        if (unicode != Integer.MIN_VALUE)
        {
            return unicode;
        }
        else
        {
            // 63 = '?' -> unknown character
            return 63;
        }
    }

    /**
     * checks if the given WinAnsiEncoding CharCode is a defined char.
     * @param charCode the CharCode to check.
     * @return true if the given CharCode is a defined char.
     */
    static boolean isDefinedByte(byte charCode)
    {
        int unicode = encodingTable.reverseLookup(charCode & 0xff);

        if (unicode != Integer.MIN_VALUE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * encodes a given Unicode CharCode to a WinAnsiEncoding.
     * @param unicodeChar CharCode to encode.
     * @return CharCode which represents the encoded char.
     */
    static byte encodeChar(int unicodeChar)
    {
        int charCode = encodingTable.forwardLookup(unicodeChar);
        if (charCode != Integer.MIN_VALUE)
        {
            // Table values above 127 come back negative, e.g. 0x80 becomes -128; mask with 0xff to
            // get the code.
            return (byte) charCode;
        }
        else
        {
            // '?' for undefined
            return 63;
        }
    }

    @Override
    public final void visitHeader(PdfContentWriter writer) throws Exception {
        writer.writeRawString(")");
    }

    @Override
    public final void visitBody(PdfContentWriter writer) throws Exception {
        writer.writeNamedText("/Encoding", "/WinAnsiEncoding");
    }

    @Override
    public final void visitFooter(PdfContentWriter writer) throws Exception {
        writer.writeRawString("(");
    }

    @Override
    public final void visitItem(int item, PdfContentWriter writer) throws Exception {
        // Code points outside the table are written as '?' (63), so unmappable text is replaced
        // rather than rejected.
        writer.writeEscapedByte(encodeChar(item));
    }

    /**
     * Lowest and highest table codes; not every code in between is defined, so check
     * isDefinedByte.
     */
    static int minCode() {
        return 32;
    }

    static int maxCode() {
        return 255;
    }
}
