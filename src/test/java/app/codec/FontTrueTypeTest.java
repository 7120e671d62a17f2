/*
 * Checks the font code against FontBox. Each test loads a TrueType or OpenType CFF resource,
 * builds the engine's FontFile, writes a subset or container through a TiffDirectoryBase into a
 * ByteBuffer2, parses the bytes back with FontBox and compares them with the parsed original.
 * glyph() turns a TrueType glyph into one string of advance, contour ends, points with their
 * on-curve bit, pushed values and remaining instructions, so a single assertEquals compares whole
 * glyphs. woffToSfnt rebuilds an sfnt from WOFF for FontBox. The Type 42 and CFF PostScript tests
 * decode hex strings out of the generated text.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.apache.fontbox.cff.CFFParser;
import org.apache.fontbox.cff.CFFType1Font;
import org.apache.fontbox.ttf.GlyfDescript;
import org.apache.fontbox.ttf.GlyphDescription;
import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Test;

/**
 * TrueType fonts (the engine's default font, a copy of DejaVu Serif): parsing and text metrics,
 * finding a font by name, the subsets the writers embed (compact and glyph-id keeping), WOFF,
 * Type 42 and EOT/MTX, and OpenType CFF subsets (the test resource app/codec/NimbusSans-Regular.otf,
 * a copy of URW's Nimbus Sans; not under fonts/, where Robolectric looks for Android's system fonts),
 * each checked by parsing the result with FontBox and comparing outlines, hinting and advances with
 * the original.
 */
public class FontTrueTypeTest {

    // Plain, composite (ö, é) and non-Latin glyphs.
    private static final String TEXT = "Hello, wörld! é Жж Ωμ";

    /**
     * Reads the whole test font from the class path; every TrueType test starts from these bytes.
     */
    private static byte[] fanwood() throws Exception {
        try (InputStream in = FontTrueTypeTest.class.getResourceAsStream("/resources/Fanwood.ttf")) {
            return in.readAllBytes();
        }
    }

    private static TrueTypeFont parse(byte[] sfnt) throws Exception {
        return new TTFParser().parse(new RandomAccessReadBuffer(sfnt));
    }

    // A glyph as contours, points, advance and hinting (leading push values, then the program).
    private static String glyph(TrueTypeFont font, int gid) throws Exception {
        GlyphDescription d = font.getGlyph().getGlyph(gid).getDescription();
        StringBuilder sb = new StringBuilder().append(font.getAdvanceWidth(gid)).append(':');
        for (int i = 0; i < d.getContourCount(); i++) {
            sb.append(d.getEndPtOfContours(i)).append(',');
        }
        for (int i = 0; i < d.getPointCount(); i++) {
            // flags & 1 is the on-curve bit, so the string also shows which points lie on the
            // outline.
            sb.append(' ').append(d.getXCoordinate(i)).append(' ').append(d.getYCoordinate(i)).append(d.getFlags(i) & 1);
        }
        int[] code = d instanceof GlyfDescript ? ((GlyfDescript) d).getInstructions() : null;
        int i = 0;
        List<Integer> pushed = new ArrayList<>();
        while (code != null && i < code.length) {
            int op = code[i];
            // Push instructions: 0x40 and 0x41 read their count from the next byte, 0xB0 to 0xBF
            // hold it in their low three bits plus one, and 0x41 and 0xB8 to 0xBF push 16-bit
            // words. For example, 0xB2 pushes the next 3 bytes and 0xB9 the next 2 words, which
            // take 4 bytes. The first other opcode ends this prefix.
            boolean words = op == 0x41 || op >= 0xB8 && op <= 0xBF;
            int n = op == 0x40 || op == 0x41 ? code[++i] : op >= 0xB0 && op <= 0xBF ? (op & 7) + 1 : -1;
            if (n < 0) {
                break;
            }
            for (i++; n-- > 0; i += words ? 2 : 1) {
                // Words are big-endian and signed, so the bytes FF FE give -2.
                pushed.add(words ? (int) (short) (code[i] << 8 | code[i + 1]) : code[i]);
            }
        }
        sb.append(pushed);
        // Everything from the first non-push opcode on is appended raw, byte by byte.
        for (; code != null && i < code.length; i++) {
            sb.append(' ').append(code[i]);
        }
        return sb.toString();
    }

    private static int gid(TrueTypeFont font, int ch) throws Exception {
        return font.getUnicodeCmapLookup().getGlyphId(ch);
    }

    @Test
    public void parsesTheDefaultFont() throws Exception {
        TrueTypeFont reference = parse(fanwood());
        // The engine's own parse of the same font, compared field by field with FontBox's.
        FontFile font = FontTables3.loadFanwoodFont();
        assertEquals(reference.getUnitsPerEm(), font.getUnitsPerEm());
        assertEquals(reference.getName(), font.getDisplayName());
        for (int ch : TEXT.codePoints().toArray()) {
            LayoutBounds glyph = font.getCmapTable().findGlyph(ch);
            assertEquals(ch, glyph.getCharCode());
            assertEquals(gid(reference, ch), glyph.getGlyphId());
            assertEquals(reference.getAdvanceWidth(glyph.getGlyphId()), glyph.getWidth());
            // A lookup by glyph id must lead back to the same glyph.
            assertEquals(glyph.getGlyphId(), font.getCmapTable().findGlyphById(glyph.getGlyphId()).getGlyphId());
        }
        // a 20 point font measures text and lines in points
        SizedFont sized = new SizedFont(20f, 0, font);
        float width = 0;
        for (int ch : TEXT.codePoints().toArray()) {
            // Each advance is scaled by 20 points per em over the font's units per em.
            width += reference.getAdvanceWidth(gid(reference, ch)) * 20f / reference.getUnitsPerEm();
        }
        assertEquals(width, sized.getTextWidthPoints(TEXT), 0.01f);
        assertEquals(reference.getHorizontalHeader().getAscender() * 20f / reference.getUnitsPerEm(), sized.getAscentPoints(), 0.01f);
        // FontBox's descender is negative, while the engine reports descent as a positive
        // distance.
        assertEquals(-reference.getHorizontalHeader().getDescender() * 20f / reference.getUnitsPerEm(), sized.getDescentPoints(), 0.01f);
        // glyph outlines (text drawn as shapes), in twentieths of 1024 units per em: the space's glyph
        // is empty, and į has FontBox's points (its ogonek sits at a negative byte offset)
        TiffDirectoryBase outlines = font.newSubset(false, false, false);
        // The subset holds only the space and U+012F, whose outlines are then looked up by subset
        // glyph id.
        outlines.addText(" \u012f");
        IntHashMap shapes = outlines.getGlyphOutlines(null);
        assertEquals(0, ((CacheHolder) shapes.get(outlines.getGlyphId(' '))).getCache().size());
        ItemLayout shape = ((CacheHolder) shapes.get(outlines.getGlyphId('\u012f'))).getCache();
        GlyphDescription d = reference.getGlyph().getGlyph(gid(reference, '\u012f')).getDescription();
        StringBuilder expected = new StringBuilder();
        StringBuilder actual = new StringBuilder();
        for (int i = 0; i < d.getPointCount(); i++) {
            // 20480 is 20 times 1024; the int product is divided by units per em with truncation,
            // so at 2048 units each coordinate becomes ten times its value.
            expected.append(' ').append(d.getXCoordinate(i) * 20480 / reference.getUnitsPerEm())
                    .append(',').append(d.getYCoordinate(i) * 20480 / reference.getUnitsPerEm());
        }
        for (int i = 0; i < shape.size(); i++) {
            actual.append(' ').append(shape.getItem(i).getCursorX()).append(',').append(shape.getItem(i).getCursorY());
        }
        assertEquals(expected.toString(), actual.toString());
    }

    @Test
    public void findsFontsByName() throws Exception {
        // A finder over a single in-memory font source.
        FontFinder2 finder = new FontFinder2(new PaintSource[] {new BinaryValue(fanwood(), 0)});
        // the family name in any case, with a leading '@' (vertical) or a trailing word that is not a style
        for (String name : new String[] {"DejaVu Serif", "dejavu serif", "@DejaVu Serif", "DejaVu Serif Condensed"}) {
            FontFile font = finder.lookup(name, 0);
            assertEquals(name, "DejaVuSerif", font == null ? null : font.getDisplayName());
        }
        // A family that the only source lacks gives null rather than some other face.
        assertEquals(null, finder.lookup("Nimbus Sans", 0));
        // a family whose only face is bold (fonts-dejavu-core's DejaVu Serif Bold) answers a plain lookup
        byte[] bold = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif-Bold.ttf"));
        FontFile face = new FontFinder2(new PaintSource[] {new BinaryValue(bold, 0)}).lookup("DejaVu Serif", 0);
        assertEquals("DejaVuSerif-Bold", face == null ? null : face.getDisplayName());
        // a face the sources lack is replaced by the first substitute they hold (Times New Roman: a serif)
        assertEquals("DejaVuSerif", new FontSubstitutions().findFont("Times New Roman", 0, finder).getDisplayName());
        // The finder holds none of Courier New's substitutes, so the result is null.
        assertEquals(null, new FontSubstitutions().findFont("Courier New", 0, finder));
        // a font installed on the machine, found in its OS's folders (on Linux, fonts-dejavu under /usr/share/fonts)
        FontFile system = FontProvider.getInstance().findFont("DejaVu Sans", 0);
        assertEquals("DejaVuSans", system == null ? null : system.getDisplayName());
    }

    @Test
    public void measuresListedFontsFromTheirPitchTable() {
        // fixed pitch: Courier New's 600 per 1000; proportional: Times New Roman's 195 (only listed there)
        assertEquals(6, FontTables3.measureWidth(10, "Courier New", false));
        assertEquals(195, FontTables3.measureWidth(1000, "Times New Roman", true));
    }

    @Test
    public void subsetsKeepTheUsedGlyphs() throws Exception {
        TrueTypeFont reference = parse(fanwood());
        FontFile font = FontTables3.loadFanwoodFont();
        // compact glyph ids (the PDF font program, FontResource), kept glyph ids (newIdKeepingSubset) and the
        // whole font (newSubset(true, ...))
        for (TiffDirectoryBase subset : new TiffDirectoryBase[] {font.newSubset(false, true, false), font.newIdKeepingSubset(),
                font.newSubset(true, false, false)}) {
            subset.addText(TEXT);
            ByteBuffer2 out = new ByteBuffer2();
            subset.writeFont(out);
            TrueTypeFont result = parse(out.toByteArray());
            for (int ch : TEXT.codePoints().toArray()) {
                int id = subset.getGlyphId(ch);
                assertEquals(new String(Character.toChars(ch)), glyph(reference, gid(reference, ch)), glyph(result, id));
                assertEquals(id, gid(result, ch));
            }
            // Glyph 0 must survive every kind of subset.
            assertEquals("notdef", glyph(reference, 0), glyph(result, 0));
        }
    }

    // The sfnt of a WOFF file: its tables inflated where compressed.
    private static byte[] woffToSfnt(byte[] woff) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(woff);
        // In the WOFF header, the table count is at 12, the total sfnt size at 16 and the flavor
        // at 4; the flavor becomes the sfnt version.
        int tables = in.getShort(12);
        ByteBuffer out = ByteBuffer.allocate(in.getInt(16));
        out.putInt(in.getInt(4)).putShort((short) tables);
        // Table data follows the 12-byte sfnt header and the 16-byte records, so it starts at 172
        // for ten tables.
        int offset = 12 + 16 * tables;
        for (int i = 0; i < tables; i++) {
            // WOFF directory entries are 20 bytes each, starting at offset 44: tag, offset,
            // compressed length, original length, original checksum.
            int entry = 44 + 20 * i;
            int compressed = in.getInt(entry + 8);
            byte[] data = new byte[in.getInt(entry + 12)];
            // Equal lengths mean the table was stored as is; otherwise it is a zlib stream that
            // must inflate to exactly the original length.
            if (compressed == data.length) {
                System.arraycopy(woff, in.getInt(entry + 4), data, 0, data.length);
            } else {
                Inflater inflater = new Inflater();
                inflater.setInput(woff, in.getInt(entry + 4), compressed);
                assertEquals(data.length, inflater.inflate(data));
            }
            // Each sfnt record holds tag, checksum, offset and length, in that order.
            out.putInt(12 + 16 * i, in.getInt(entry)).putInt(16 + 16 * i, in.getInt(entry + 16));
            out.putInt(20 + 16 * i, offset).putInt(24 + 16 * i, data.length);
            out.position(offset);
            out.put(data);
            // Rounds up to a 4-byte boundary, so 172 + 53 = 225 becomes 228.
            offset = (offset + data.length + 3) & ~3;
        }
        return out.array();
    }

    @Test
    public void writesWoff() throws Exception {
        TrueTypeFont reference = parse(fanwood());
        TiffDirectoryBase subset = FontTables3.loadFanwoodFont().newSubset(false, true, false);
        subset.addText(TEXT);
        ByteBuffer2 out = new ByteBuffer2();
        subset.writeWoff(out);
        byte[] woff = out.toByteArray();
        ByteBuffer header = ByteBuffer.wrap(woff);
        // The signature, the TrueType flavor, and a length field equal to the size of the whole
        // file.
        assertEquals(0x774F4646, header.getInt(0));
        assertEquals(0x00010000, header.getInt(4));
        assertEquals(woff.length, header.getInt(8));
        TrueTypeFont result = parse(woffToSfnt(woff));
        for (int ch : TEXT.codePoints().toArray()) {
            // Glyph ids differ between the subset and the original, so each side is looked up
            // through its own cmap.
            assertEquals(glyph(reference, gid(reference, ch)), glyph(result, gid(result, ch)));
        }
    }

    @Test
    public void writesType42() throws Exception {
        TrueTypeFont reference = parse(fanwood());
        TiffDirectoryBase subset = FontTables3.loadFanwoodFont().newSubset(false);
        subset.addText(TEXT);
        ByteBuffer2 out = new ByteBuffer2();
        subset.writePostScript(out);
        String ps = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS-TrueType"));
        assertTrue(ps.contains("/FontType 42"));
        assertTrue(ps.contains("/FontName /DejaVuSerif"));
        // The CharStrings dictionary lies between /CharStrings and /sfnts, and each /name id pair
        // in it goes into names.
        String charStrings = ps.substring(ps.indexOf("/CharStrings"), ps.indexOf("/sfnts"));
        Map<String, Integer> names = new HashMap<>();
        Matcher name = Pattern.compile("/(\\S+) (\\d+)").matcher(charStrings);
        while (name.find()) {
            names.put(name.group(1), Integer.valueOf(name.group(2)));
        }
        // the sfnts strings hold the font
        StringBuilder hex = new StringBuilder();
        // Every hex string after /sfnts is joined with its whitespace removed and decoded two
        // digits per byte into the sfnt.
        Matcher string = Pattern.compile("<([0-9a-fA-F\\s]*)>").matcher(ps.substring(ps.indexOf("/sfnts")));
        while (string.find()) {
            hex.append(string.group(1).replaceAll("\\s", ""));
        }
        byte[] sfnt = new byte[hex.length() / 2];
        for (int i = 0; i < sfnt.length; i++) {
            sfnt[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        TrueTypeFont result = parse(sfnt);
        // Each character's post-table name must appear in CharStrings and point to a glyph equal
        // to the original's.
        for (char ch : "Helo,wrd!".toCharArray()) {
            int id = names.get(reference.getPostScript().getName(gid(reference, ch)));
            assertEquals(String.valueOf(ch), glyph(reference, gid(reference, ch)), glyph(result, id));
        }
        // the font declares ISOLatin1Encoding, so (wörld) show looks up 0xF6 as /odieresis
        assertTrue("no /odieresis", names.containsKey("odieresis"));
        // That name must lead to the same glyph as ö in the original.
        assertEquals(glyph(reference, gid(reference, '\u00f6')), glyph(result, names.get("odieresis")));
    }

    @Test
    public void subsetsOpenTypeCffFonts() throws Exception {
        byte[] otf;
        try (InputStream in = FontTrueTypeTest.class.getResourceAsStream("NimbusSans-Regular.otf")) {
            otf = in.readAllBytes();
        }
        // Reference glyphs come from the OTF's CFF table, read through FontBox.
        CFFType1Font reference = (CFFType1Font) new OTFParser().parse(new RandomAccessReadBuffer(otf)).getCFF().getFont();
        FontFile font = new TrueTypeSubsetter().readFontBytes(otf, null);
        assertEquals("NimbusSans-Regular", font.getDisplayName());
        String text = "Hello, World!";
        // the bare CFF program (PDF FontFile3) and the OpenType font keep the glyph ids; unused glyphs are emptied
        for (boolean bare : new boolean[] {true, false}) {
            // Glyph ids are kept, so the reference and the result are compared at the same id.
            TiffDirectoryBase subset = font.newSubset(false, bare, false);
            subset.addText(text);
            ByteBuffer2 out = new ByteBuffer2();
            subset.writeFont(out);
            // Both outputs are read with CFFParser, and the first font is taken.
            CFFType1Font result = (CFFType1Font) new CFFParser().parse(new RandomAccessReadBuffer(out.toByteArray())).get(0);
            assertEquals(reference.getName(), result.getName());
            for (char ch : text.toCharArray()) {
                int id = subset.getGlyphId(ch);
                assertEquals(String.valueOf(ch), reference.getType2CharString(id).getWidth(), result.getType2CharString(id).getWidth());
                assertEquals(String.valueOf(ch), reference.getType2CharString(id).getPath().getBounds2D(),
                        result.getType2CharString(id).getPath().getBounds2D());
            }
            // Z is not in the text, so its glyph, found through the charset's name-to-SID and
            // SID-to-GID mappings, must have an empty outline.
            int unused = reference.getCharset().getGIDForSID(reference.getCharset().getSID("Z"));
            assertTrue(result.getType2CharString(unused).getPath().getBounds2D().isEmpty());
        }
        // for PostScript: FontSetInit's StartData with the CFF subset in ASCIIHex
        TiffDirectoryBase subset = font.newSubset(false, true, false);
        subset.addText(text);
        ByteBuffer2 out = new ByteBuffer2();
        subset.writePostScript(out);
        String ps = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        // Group 1 is the byte count after the font name, and group 2 is the hex data up to the
        // closing '>'.
        Matcher data = Pattern.compile("/\\S+ (\\d+)\\s+currentfile /ASCIIHexDecode filter cvx exec\\s+([0-9a-f\\s]+)>").matcher(ps);
        assertTrue(ps.substring(0, 200), ps.startsWith("/FontSetInit /ProcSet findresource begin") && data.find());
        String hex = data.group(2).replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String start = "StartData\r\n";
        assertEquals(start, new String(bytes, 0, start.length(), StandardCharsets.ISO_8859_1));
        // StartData's byte count is that of the CFF data after the StartData line
        assertEquals(Integer.parseInt(data.group(1)), bytes.length - start.length());
        // The bytes after the StartData line parse as a CFF font whose H matches the original.
        CFFType1Font program = (CFFType1Font) new CFFParser().parse(new RandomAccessReadBuffer(
                java.util.Arrays.copyOfRange(bytes, start.length(), bytes.length))).get(0);
        int h = subset.getGlyphId('H');
        assertEquals(reference.getType2CharString(h).getPath().getBounds2D(), program.getType2CharString(h).getPath().getBounds2D());
        // as WOFF: the OpenType font with its tables compressed
        subset = font.newSubset(false, false, false);
        subset.addText(text);
        out = new ByteBuffer2();
        subset.writeWoff(out);
        // The WOFF output is unpacked with woffToSfnt and read as OpenType.
        CFFType1Font woff = (CFFType1Font) new OTFParser().parse(new RandomAccessReadBuffer(woffToSfnt(out.toByteArray()))).getCFF().getFont();
        assertEquals(reference.getType2CharString(h).getPath().getBounds2D(), woff.getType2CharString(h).getPath().getBounds2D());
    }

    @Test
    public void embedsAsEotWithMicroTypeExpress() throws Exception {
        byte[] ttf = fanwood();
        TrueTypeFont reference = parse(ttf);
        byte[] eot = new TrueTypeSubsetter().buildEmbeddedFont(ttf, null, false);
        // EOT header fields are little-endian: total size at 0, version at 8, flags at 12, PANOSE
        // at 16, weight at 28, Unicode range at 36 and checksum adjustment at 60.
        ByteBuffer header = ByteBuffer.wrap(eot).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(eot.length, header.getInt(0));
        assertEquals(0x00020002, header.getInt(8));
        // Only the flag bit with value 4 is checked.
        assertEquals(4, header.getInt(12) & 4);
        OS2WindowsMetricsTable os2 = reference.getOS2Windows();
        byte[] panose = new byte[10];
        header.position(16);
        header.get(panose);
        assertArrayEquals(os2.getPanose(), panose);
        assertEquals(os2.getWeightClass(), header.getInt(28));
        assertEquals(0x504C, header.getShort(34));
        // FontBox returns these values as long, so the int field is widened without sign by &
        // 0xFFFFFFFFL.
        assertEquals(os2.getUnicodeRange1(), header.getInt(36) & 0xFFFFFFFFL);
        assertEquals(reference.getHeader().getCheckSumAdjustment(), header.getInt(60) & 0xFFFFFFFFL);
        // The family name's length in bytes sits at 82 and the UTF-16LE name follows at 84;
        // startsWith allows extra text after the family name.
        String family = new String(eot, 84, header.getShort(82), StandardCharsets.UTF_16LE);
        assertTrue(family, family.startsWith(reference.getNaming().getFontFamily()));

        // EotDecoder restores the sfnt, which must hold as many glyphs as the original.
        TrueTypeFont result = parse(EotDecoder.decode(eot));
        assertEquals(reference.getNumberOfGlyphs(), result.getNumberOfGlyphs());
        // Every code point from 0x21 up to 0x17E is compared glyph by glyph through each font's
        // own cmap.
        for (int ch = 0x21; ch < 0x17F; ch++) {
            assertEquals(glyph(reference, gid(reference, ch)), glyph(result, gid(result, ch)));
        }
    }
}
