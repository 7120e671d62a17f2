package app.codec;

import static app.codec.MetafileVectorTest.emf;
import static app.codec.MetafileVectorTest.emr;
import static app.codec.MetafileVectorTest.f;
import static app.codec.MetafileVectorTest.placeableWmf;
import static app.codec.MetafileVectorTest.plus;
import static app.codec.MetafileVectorTest.w16;
import static app.codec.MetafileVectorTest.w32;
import static app.codec.MetafileVectorTest.wmf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The parts of metafile playback that run on android.graphics: drawing an EMF into a Bitmap
 * (RasterImage), clip regions, hatch masks and pictures written as SVG resources, and text with
 * the engine's font (resources/Fanwood.ttf) in SVG and XPS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileRasterTextTest {

    /** A pentagram whose centre (45, 50) winds twice round: filled under WINDING, a hole under ALTERNATE. */
    static void pentagram(ByteArrayOutputStream r, int dx) {
        int[] p = new int[5];
        for (int i = 0; i < 5; i++) {
            double a = Math.toRadians(-90 + 144 * i);
            p[i] = (int) Math.round(50 + 40 * Math.sin(a)) << 16 | (int) Math.round(dx + 45 + 40 * Math.cos(a));
        }
        emr(r, 86, dx, 10, dx + 90, 90, 5, p[0], p[1], p[2], p[3], p[4]);
    }

    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40 && Color.alpha(expected) == Color.alpha(actual);
    }

    static void assertPixel(Bitmap b, int x, int y, int expected) {
        int actual = b.getPixel(x, y);
        assertTrue("pixel " + x + "," + y + " " + Integer.toHexString(actual), near(expected, actual));
    }

    @Test
    public void emfDrawsIntoABitmap() throws Exception {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 38, 1, 0, 3, 0, 0x0000FF);
        emr(r, 39, 2, 0, 0x00FF00, 0);
        emr(r, 37, 1);
        emr(r, 37, 2);
        emr(r, 43, 10, 20, 60, 40);
        emr(r, 37, 0x80000008);                 // NULL_PEN
        emr(r, 19, 2);                          // WINDING
        pentagram(r, 0);
        emr(r, 19, 1);                          // ALTERNATE
        pentagram(r, 100);
        Bitmap b = new RasterImage(emf(r)).getBitmap();
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());
        assertPixel(b, 35, 30, Color.GREEN);    // rectangle fill
        assertPixel(b, 10, 30, Color.RED);      // its pen, 3 wide on the left edge
        assertPixel(b, 35, 95, Color.TRANSPARENT);
        assertPixel(b, 45, 50, Color.GREEN);    // WINDING fills the centre
        assertPixel(b, 145, 50, Color.TRANSPARENT); // ALTERNATE leaves it open
        assertPixel(b, 145, 20, Color.GREEN);   // a point of the star

        // a world transform with shear y' = 0.5 x + y reaches the canvas matrix the right way round
        r = new ByteArrayOutputStream();
        emr(r, 37, 0x80000008);
        emr(r, 35, f(1), f(0.5f), f(0), f(1), f(0), f(0));
        emr(r, 43, 10, 10, 60, 30);
        b = new RasterImage(emf(r)).getBitmap();
        assertPixel(b, 50, 45, Color.WHITE);    // (50, 20) sheared down by 25
        assertPixel(b, 50, 20, Color.TRANSPARENT);
    }

    static Document svg(ByteArrayOutputStream records, ParticleOptions options) throws Exception {
        PointMeasure page = new PointMeasure(400, 200);
        page.appendChild(MetafileParser.parse(emf(records), new ParserOptions(DefaultGraphicsFactory.getInstance()))
                .renderAt(FloatBits.pack(400, 200), new ParseOptions(null)));
        return VectorWritersTest.xml(VectorWritersTest.svg(page, options));
    }

    @Test
    public void wmfBitmapWithASourceCombiningRopKeepsTheRecordsAfterIt() throws Exception {
        // STRETCHDIB SRCPAINT, outside an embedding: source (0, 1) + 1 x 1 of a white 2 x 2 DIB onto
        // (10, 20) + 100 x 50, then a rectangle, which is still played as a shape
        ByteArrayOutputStream dib = new ByteArrayOutputStream();
        w32(dib, 40);
        w32(dib, 2);
        w32(dib, 2);
        w16(dib, 1);
        w16(dib, 24);
        for (int v : new int[] {0, 16, 2835, 2835, 0, 0})
            w32(dib, v);                            // no compression, image size, pixels a metre, colours
        for (int i = 0; i < 16; i++)
            dib.write(i % 8 < 6 ? 0xFF : 0);
        int[] params = new int[11 + dib.size() / 2];
        System.arraycopy(new int[] {0x0086, 0x00EE, 0, 1, 1, 1, 0, 50, 100, 20, 10}, 0, params, 0, 11);
        byte[] bits = dib.toByteArray();
        for (int i = 0; i < bits.length; i += 2)
            params[11 + i / 2] = (bits[i] & 0xFF) | (bits[i + 1] & 0xFF) << 8;
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        wmf(r, 0xF43, params);
        wmf(r, 0x41B, 90, 390, 80, 300);            // Rectangle bottom, right, top, left
        ParserOptions context = new ParserOptions(null);
        ParseOptions options = new ParseOptions(null);
        options.setActive(false);
        AttributedNode page = MetafileParser.parse(placeableWmf(400, 200, 96, r, true), context).renderAt(FloatBits.pack(400, 200), options);

        List<MetafileVectorTest.Drawn> shapes = MetafileVectorTest.shapes(page);
        assertEquals(1, shapes.size());
        MetafileVectorTest.assertPoints(new double[] {300, 80, 390, 80, 390, 90, 300, 90}, shapes.get(0));
        assertFalse("no raster operation is reported unsupported", context.isEnabled());
        // the image's source pixel (0, 1) + 1 x 1 lands on the destination
        java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
        Instruction n = page;
        while (!(n instanceof CloneableEvent)) {
            if (n instanceof AttributedNode && ((AttributedNode) n).getFirstPart() != null)
                t.concatenate(MetafileVectorTest.awt(((AttributedNode) n).getFirstPart()));
            n = ((CompositeNode2) n).getChild(0);
        }
        double[] corners = {0, 1, 1, 2};
        t.transform(corners, 0, corners, 0, 2);
        assertArrayEquals(new double[] {10, 20, 110, 70}, corners, 0.01);
    }

    @Test
    public void svgDefinesClipsHatchesAndPictures() throws Exception {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 39, 2, 2, 0xFF0000, 1);          // hatched brush, HS_VERTICAL, blue
        emr(r, 37, 2);
        emr(r, 30, 0, 0, 50, 50);               // INTERSECTCLIPRECT
        emr(r, 43, 10, 20, 110, 60);
        // STRETCHDIBITS of a 2 x 2 red 24-bit DIB onto (10, 10) + 20 x 20
        emr(r, 81, 10, 10, 30, 30, 10, 10, 0, 0, 2, 2, 80, 40, 120, 16, 0, 0x00CC0020, 20, 20,
                40, 2, 2, 1 | 24 << 16, 0, 16, 0, 0, 0, 0, 0x00FF0000, 0x0000FF00, 0x00FF0000, 0x0000FF00);
        Map<String, ByteArrayOutputStream> saved = new HashMap<>();
        ParticleOptions options = new ParticleOptions(null);
        options.setDescription("");
        options.setMode(event -> {
            saved.put(event.getFileName(), new ByteArrayOutputStream());
            event.setStream(saved.get(event.getFileName()), true);
        });
        Document doc = svg(r, options);

        Element path = null;
        NodeList paths = VectorWritersTest.all(doc, "path");
        for (int i = 0; i < paths.getLength(); i++)
            if (((Element) paths.item(i)).getAttribute("fill").startsWith("url("))
                path = (Element) paths.item(i);
        Element group = (Element) path.getParentNode();
        while (group.getAttribute("clip-path").isEmpty())
            group = (Element) group.getParentNode();
        Element clip = VectorWritersTest.defined(doc, group.getAttribute("clip-path"));
        assertEquals("clipPath", clip.getLocalName());
        assertEquals("M0,0 L50,0 L50,50 L0,50 Z", ((Element) clip.getFirstChild()).getAttribute("d"));

        Element pattern = VectorWritersTest.defined(doc, path.getAttribute("fill"));
        assertEquals("pattern", pattern.getLocalName());
        Element hatchImage = VectorWritersTest.defined(doc, ((Element) pattern.getFirstChild()).getAttribute("xlink:href"));
        byte[] png = saved.get(hatchImage.getAttribute("xlink:href")).toByteArray();
        Bitmap mask = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(8, mask.getWidth());
        int blueColumns = 0;
        for (int x = 0; x < 8; x++) {
            int blue = 0;
            for (int y = 0; y < 8; y++)
                blue += near(Color.BLUE, mask.getPixel(x, y)) ? 1 : near(Color.WHITE, mask.getPixel(x, y)) ? 0 : 100;
            assertTrue("column " + x + " is all blue or all white", blue == 0 || blue == 8);
            blueColumns += blue / 8;
        }
        assertEquals(1, blueColumns);

        // the picture goes to the resource callback; setTagged(true) embeds it as a data URI instead
        Element use = (Element) VectorWritersTest.all(doc, "use").item(1);
        byte[] file = saved.get(VectorWritersTest.defined(doc, use.getAttribute("xlink:href")).getAttribute("xlink:href")).toByteArray();
        options.setTagged(true);
        saved.clear();
        doc = svg(r, options);
        use = (Element) VectorWritersTest.all(doc, "use").item(1);
        String href = VectorWritersTest.defined(doc, use.getAttribute("xlink:href")).getAttribute("xlink:href");
        assertTrue(href, href.startsWith("data:image/"));
        assertEquals(0, saved.size());
        byte[] embedded = Base64.getDecoder().decode(href.substring(href.indexOf(',') + 1));
        for (byte[] image : new byte[][] {file, embedded}) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            assertEquals(2, bitmap.getWidth());
            assertPixel(bitmap, 1, 1, Color.RED);
        }

        // EMF+ region object 1, (0, 0) + 50 x 50, set as the clip twice under a world transform
        // moving x by 10: both fills are clipped to the same moved square
        r = new ByteArrayOutputStream();
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        plus(r, 0x4008, 0x0401, 0xDBC01002, 1, 0x10000000, f(0), f(0), f(50), f(50));
        plus(r, 0x402A, 0, f(1), 0, 0, f(1), f(10), 0);
        for (int i = 0; i < 2; i++) {
            plus(r, 0x4034, 0x0001);
            plus(r, 0x400A, 0x8000, 0xFF00FF00, 1, f(0), f(0), f(100), f(100));
        }
        doc = svg(r, new ParticleOptions(null));
        paths = VectorWritersTest.all(doc, "path");
        StringBuilder clips = new StringBuilder();
        for (int i = 0; i < paths.getLength(); i++) {
            group = (Element) paths.item(i);
            if (!group.getAttribute("fill").equals("#00ff00"))
                continue;
            while (group.getAttribute("clip-path").isEmpty())
                group = (Element) group.getParentNode();
            clips.append(((Element) VectorWritersTest.defined(doc, group.getAttribute("clip-path")).getFirstChild()).getAttribute("d")).append("; ");
        }
        assertEquals("M10,0 L60,0 L60,50 L10,50 Z; M10,0 L60,0 L60,50 L10,50 Z; ", clips.toString());
    }

    /** ExtTextOutW "Hi" in red at (10, 40), the i 8 units after the H. */
    static ByteArrayOutputStream text() {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 24, 0x0000FF);                   // SETTEXTCOLOR red
        emr(r, 84, 0, 0, 50, 50, 1, 0, 0, 10, 40, 2, 76, 0, 0, 0, 0, 0, 80, 'H' | 'i' << 16, 8, 8);
        return r;
    }

    @Test
    public void textKeepsItsPlaceAndFontInSvgAndXps() throws Exception {
        java.awt.Font font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                MetafileRasterTextTest.class.getResourceAsStream("/resources/Fanwood.ttf"));
        java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, true, true);

        Document svg = svg(text(), new ParticleOptions(null));
        NodeList spans = VectorWritersTest.all(svg, "tspan");
        assertEquals(2, spans.getLength());
        double[] origins = new double[4];
        for (int i = 0; i < 2; i++) {
            Element span = (Element) spans.item(i);
            assertEquals("Hi".substring(i, i + 1), span.getTextContent());
            assertEquals(font.getFamily(), span.getAttribute("font-family"));
            assertEquals("#ff0000", span.getAttribute("fill"));
            origins[2 * i] = Double.parseDouble(span.getAttribute("x"));
            origins[2 * i + 1] = Double.parseDouble(span.getAttribute("y"));
            VectorWritersTest.svgTransform(span.getParentNode()).transform(origins, 2 * i, origins, 2 * i, 1);
            float size = Float.parseFloat(span.getAttribute("font-size"));
            // top-aligned text: the baseline sits one ascent below the reference point, on a page drawn twice size
            double ascent = font.deriveFont(size).getLineMetrics("H", frc).getAscent();
            assertEquals(2 * (40 + ascent) / 0.75, origins[2 * i + 1], 0.05);
        }
        assertEquals(2 * 10 / 0.75, origins[0], 0.01);
        assertEquals(2 * 8 / 0.75, origins[2] - origins[0], 0.01);

        DocumentRenderer renderer = new DocumentRenderer(new DocumentMetadata(), new EncoderSettings(null));
        PointMeasure page = new PointMeasure(400, 200);
        page.appendChild(MetafileParser.parse(emf(text()), new ParserOptions(DefaultGraphicsFactory.getInstance()))
                .renderAt(FloatBits.pack(400, 200), new ParseOptions(null)));
        page.execute(renderer);
        renderer.finish();
        ByteBuffer2 out = new ByteBuffer2();
        renderer.getPackage().save(out);
        Map<String, byte[]> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                parts.put("/" + e.getName(), zip.readAllBytes());
        }
        NodeList glyphs = VectorWritersTest.all(VectorWritersTest.xml(parts.get("/Documents/1/Pages/1.fpage")), "Glyphs");
        assertEquals(2, glyphs.getLength());
        Element h = (Element) glyphs.item(0);
        assertEquals("H", h.getAttribute("UnicodeString"));
        assertEquals("#FFFF0000", h.getAttribute("Fill"));
        String uri = h.getAttribute("FontUri");
        assertEquals("../Resources/" + uri.substring(uri.lastIndexOf('/') + 1),
                VectorWritersTest.target(VectorWritersTest.xml(parts.get("/Documents/1/Pages/_rels/1.fpage.rels")),
                        "http://schemas.microsoft.com/xps/2005/06/required-resource"));
        assertEquals("application/vnd.ms-package.obfuscated-opentype",
                VectorWritersTest.contentType(VectorWritersTest.xml(parts.get("/[Content_Types].xml")), uri));

        // XPS font obfuscation: the first 32 bytes are XORed with the part name's GUID, its bytes
        // read from the end of the 32 hex digits
        byte[] data = parts.get(uri).clone();
        String guid = uri.replaceAll(".*/|\\.odttf$|-", "");
        for (int i = 0; i < 32; i++)
            data[i] ^= (byte) Integer.parseInt(guid.substring(30 - 2 * (i % 16), 32 - 2 * (i % 16)), 16);
        java.awt.Font embedded = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new ByteArrayInputStream(data));
        assertEquals(font.getFamily(), embedded.getFamily());
        java.awt.font.GlyphVector v = embedded.deriveFont(100f).createGlyphVector(frc, "H");
        String[] index = h.getAttribute("Indices").split(",");
        assertEquals(v.getGlyphCode(0), Integer.parseInt(index[0]));
        assertEquals(v.getGlyphMetrics(0).getAdvance(), Double.parseDouble(index[1]), 0.01);

        // text mode 2 draws the glyphs as <use> references in a transformed group; writing the
        // page again leaves the text where it was
        ParticleOptions useGlyphs = new ParticleOptions(null);
        useGlyphs.setOccurs(2);
        String[] groups = new String[2];
        for (int i = 0; i < 2; i++)
            groups[i] = ((Element) VectorWritersTest.all(VectorWritersTest.xml(VectorWritersTest.svg(page, useGlyphs)), "use")
                    .item(0).getParentNode()).getAttribute("transform");
        assertTrue(groups[0], groups[0].startsWith("matrix("));
        assertEquals(groups[0], groups[1]);
    }

    /** The tspans of an SVG as "text@x,y", origins mapped back to metafile units (page drawn twice size). */
    static String spans(Document svg) throws Exception {
        StringBuilder sb = new StringBuilder();
        NodeList spans = VectorWritersTest.all(svg, "tspan");
        for (int i = 0; i < spans.getLength(); i++) {
            Element span = (Element) spans.item(i);
            double[] o = {Double.parseDouble(span.getAttribute("x")), Double.parseDouble(span.getAttribute("y"))};
            VectorWritersTest.svgTransform(span.getParentNode()).transform(o, 0, o, 0, 1);
            sb.append(String.format(java.util.Locale.ROOT, "%s@%.1f,%.1f ", span.getTextContent(), o[0] * 0.375, o[1] * 0.375));
        }
        return sb.toString();
    }

    @Test
    public void glyphIndexTextIsWrittenAsItsCharacters() throws Exception {
        // ExtTextOutW with ETO_GLYPH_INDEX: 16-bit glyph ids of the font (here the default font's
        // H and i), mapped back to characters through its cmap
        java.awt.Font font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                MetafileRasterTextTest.class.getResourceAsStream("/resources/Fanwood.ttf"));
        java.awt.font.GlyphVector glyphs = font.createGlyphVector(new java.awt.font.FontRenderContext(null, true, true), "Hi");
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 84, 0, 0, 50, 50, 1, 0, 0, 10, 40, 2, 76, 0x10, 0, 0, 0, 0, 80, glyphs.getGlyphCode(0) | glyphs.getGlyphCode(1) << 16, 8, 8);
        assertEquals("H@10.0 i@18.0 ", spans(svg(r, new ParticleOptions(null))).replaceAll(",[0-9.]+ ", " "));

        // ExtTextOutA holds 8-bit characters; PolyTextOutW and PolyTextOutA hold two text entries
        // (reference, count, string offset, options, rectangle, advances offset) before their strings
        r = new ByteArrayOutputStream();
        emr(r, 83, 0, 0, 50, 50, 1, 0, 0, 10, 40, 2, 76, 0, 0, 0, 0, 0, 80, 'H' | 'i' << 8, 8, 8);
        assertEquals("H@10.0 i@18.0 ", spans(svg(r, new ParticleOptions(null))).replaceAll(",[0-9.]+ ", " "));
        for (int type : new int[] {97, 96}) {
            r = new ByteArrayOutputStream();
            emr(r, type, 0, 0, 50, 50, 1, 0, 0, 2, 10, 40, 2, 120, 0, 0, 0, 0, 0, 124,
                    30, 40, 1, 132, 0, 0, 0, 0, 0, 136, 'H' | 'i' << (type == 97 ? 16 : 8), 8, 8, 'j', 8);
            assertEquals("H@10.0 i@18.0 j@30.0 ", spans(svg(r, new ParticleOptions(null))).replaceAll(",[0-9.]+ ", " "));
        }
    }

    @Test
    public void textBackgroundFollowsTheBackgroundMode() throws Exception {
        // OPAQUE (the default) fills the text's cell with the background colour, TRANSPARENT does
        // not; the text keeps its own colour (red)
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 25, 0xFF0000);                   // SETBKCOLOR blue
        r.write(text().toByteArray(), 0, text().size());
        emr(r, 18, 1);                          // SETBKMODE TRANSPARENT
        r.write(text().toByteArray(), 0, text().size());
        Document doc = svg(r, new ParticleOptions(null));
        NodeList paths = VectorWritersTest.all(doc, "path");
        assertEquals(1, paths.getLength());
        assertEquals("#0000ff", ((Element) paths.item(0)).getAttribute("fill"));
        NodeList spans = VectorWritersTest.all(doc, "tspan");
        assertEquals(4, spans.getLength());
        for (int i = 0; i < 4; i++)
            assertEquals("#ff0000", ((Element) spans.item(i)).getAttribute("fill"));
    }

    /**
     * EMF+ font object 1 (10 pixels) and DrawString in red into the box (10, 10) + 60 x 80; with
     * format flags, string format object 3 (no margins, tracking 1) holding them.
     */
    static ByteArrayOutputStream drawString(String text, int... flags) {
        int[] draw = new int[7 + (text.length() + 1) / 2];
        System.arraycopy(new int[] {0xFFFF0000, flags.length > 0 ? 3 : 5, text.length(), f(10), f(10), f(60), f(80)}, 0, draw, 0, 7);
        for (int i = 0; i < text.length(); i++)
            draw[7 + i / 2] |= text.charAt(i) << (16 * (i % 2));
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        plus(r, 0x4008, 0x0601, 0xDBC01002, f(10), 2, 0, 0, 5, 'S' | 'e' << 16, 'r' | 'i' << 16, 'f');
        for (int flag : flags)
            plus(r, 0x4008, 0x0703, 0xDBC01002, flag, 0, 0, 0, 0, 0, 0, 0, 0, 0, f(1), 0, 0, 0);
        plus(r, 0x401C, 0x8001, draw);
        return r;
    }

    @Test
    public void emfPlusStringsWrapInTheirLayoutBox() throws Exception {
        // font object 1 (10 pixels) and DrawString in red into the box (10, 10) + 60 x 80 with no
        // string format: a word that passes the box width, less a margin of a sixth of the size on
        // each side, starts the next line, one line spacing down; with no format, characters take
        // 1.03 times their advance (the tracking of EMF+'s default string format)
        String text = "aaa bb cccc d";
        ByteArrayOutputStream r = drawString(text);

        java.awt.Font font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                MetafileRasterTextTest.class.getResourceAsStream("/resources/Fanwood.ttf")).deriveFont(10f);
        java.awt.font.FontRenderContext frc = new java.awt.font.FontRenderContext(null, true, true);
        java.awt.font.LineMetrics metrics = font.getLineMetrics(text, frc);
        double left = 10 + 10 / 6.0, first = 10 + metrics.getAscent(), second = first + metrics.getHeight();
        StringBuilder expected = new StringBuilder();
        String[][] lines = {{"aaa", " ", "bb"}, {"cccc", " ", "d"}};
        for (int line = 0; line < 2; line++) {
            String before = "";
            for (String word : lines[line]) {
                double x = left + 1.03 * font.getStringBounds(before, frc).getWidth();
                expected.append(String.format(java.util.Locale.ROOT, "%s@%.1f,%.1f ", word, x, line == 0 ? first : second));
                before += word;
            }
        }
        assertEquals(expected.toString(), spans(svg(r, new ParticleOptions(null))));
    }

    @Test
    public void verticalStringsRunDownwardsInTheirBox() throws Exception {
        // DirectionVertical: the box's height (80) is the line length, so "aaa bb cccc d" fills the
        // first line and "aaa bb" goes to the next, one line spacing to its left; each line reads
        // downwards from the box's top, and the glyphs stay inside the box
        String spans = spans(svg(drawString("aaa bb cccc d aaa bb", 2), new ParticleOptions(null)));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@(-?[0-9.]+),(-?[0-9.]+) ").matcher(spans);
        double[][] at = new double[10][];
        for (int i = 0; i < 10; i++) {
            assertTrue(spans, m.find());
            at[i] = new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
        }
        java.awt.font.LineMetrics metrics = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                MetafileRasterTextTest.class.getResourceAsStream("/resources/Fanwood.ttf")).deriveFont(10f)
                .getLineMetrics("a", new java.awt.font.FontRenderContext(null, true, true));
        for (int i = 0; i < 10; i++) {
            assertEquals(spans, at[0][0] - (i < 7 ? 0 : metrics.getHeight()), at[i][0], 0.1);
            if (i == 0 || i == 7)
                assertEquals(spans, 10, at[i][1], 0.05);
            else
                assertTrue(spans, at[i][1] > at[i - 1][1] && at[i][1] < 90);
        }
        assertTrue(spans, at[9][0] - metrics.getDescent() >= 10 && at[0][0] + metrics.getAscent() <= 70);
    }
}
