/*
 * PDF Type 1 font object for a base name, with static helpers that look up a font's full name in a
 * fixed table of standard base names. writeContent emits a dictionary with Type, Subtype and
 * BaseFont entries, then lets the font table visitor add its entries before the dictionary closes.
 * The encoder passed to the superclass depends on whether the base name is Symbol.
 */
package app.codec;

import java.util.HashMap;

public final class StandardType1Font
    extends AbstractPdfFont
{
    /**
     * Maps font names with a style suffix to standard PDF Type 1 base font names. Lookups use the
     * font's full name as given, so case and spacing must match a key exactly.
     */
    private static HashMap standardFonts;

    static
    {
        standardFonts = new HashMap();
        standardFonts.put("Arial", "Helvetica");
        standardFonts.put("Arial Italic", "Helvetica-Oblique");
        standardFonts.put("Arial Bold", "Helvetica-Bold");
        standardFonts.put("Arial Bold Italic", "Helvetica-BoldOblique");
        standardFonts.put("Courier New", "Courier");
        standardFonts.put("Courier New Italic", "Courier-Oblique");
        standardFonts.put("Courier New Bold", "Courier-Bold");
        standardFonts.put("Courier New Bold Italic", "Courier-BoldOblique");
        standardFonts.put("Times New Roman", "Times-Roman");
        standardFonts.put("Times New Roman Italic", "Times-Italic");
        standardFonts.put("Times New Roman Bold", "Times-Bold");
        standardFonts.put("Times New Roman Bold Italic", "Times-BoldItalic");
        standardFonts.put("Symbol", "Symbol");
    }

    private String baseName;

    public StandardType1Font(FormFieldContext fontData, boolean flag1, boolean flag2, AbstractFilter abstractFilter, String baseName)
    {
        // Only the exact base name Symbol selects HexStringWriter; every other name, including the
        // other standard fonts, uses WinAnsiEncoding.
        super(fontData, flag1, flag2, "Symbol".equals(baseName) ? new HexStringWriter() : new WinAnsiEncoding(), abstractFilter);
        this.baseName = baseName;
    }

    static boolean isStandard(FontFile fontFile)
    {
        String subfamily = fontFile.getFullFontName();
        // Both lookups use the full font name exactly as returned, so a different case or spacing
        // is treated as not standard.
        return standardFonts.containsKey(subfamily);
    }

    static String getStandardName(FontFile fontFile)
    {
        String subfamily = fontFile.getFullFontName();
        // Returns null for a name missing from the table, so callers should check isStandard
        // first.
        return (String) standardFonts.get(subfamily);
    }

    @Override
    protected final void writeContent(PdfContentWriter writer)
        throws Exception
    {
        writer.beginDictionary();
        writer.writeNamedText("/Type", "/Font");
        writer.writeNamedText("/Subtype", "/Type1");

        // For example, the base name Helvetica-Bold is written as /Helvetica-Bold.
        String baseFont = StringUtils5.format("/{0}", baseName);
        writer.writeNamedText("/BaseFont", baseFont);

        Visitor2 fontTable = getFontTable();
        // The visitor writes into the open dictionary, so its entries become part of this font
        // dictionary; it has to run before endDictionary.
        fontTable.visitBody(writer);

        writer.endDictionary();
    }
}
