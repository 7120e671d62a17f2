/*
 * Checks that each page writer keeps the shapes of one page by building a PointMeasure page from
 * an EMF made with MetafileVectorTest's record helpers and running the writer over it in the call
 * order it needs. The output bytes are then read back with DOM and XPath, a zip reader, or a small
 * reader of PostScript lines or PCL XL tags. Found coordinates are mapped back to page points
 * before they are compared with RECT and TRIANGLE: by 0.75 for 96-dpi units, or by flipping y for
 * PostScript. The helpers keep no state between tests, and every test builds its page afresh.
 */
package app.codec;

import static app.codec.MetafileVectorTest.emf;
import static app.codec.MetafileVectorTest.emr;
import static app.codec.MetafileVectorTest.f;
import static app.codec.MetafileVectorTest.plus;
import static app.codec.MetafileVectorTest.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The page writers (SVG, HTML, XPS, PostScript, PCL XL) given a 400 x 200 pt page holding an EMF:
 * a green rectangle (10,20)-(110,60) and a green triangle (150,10) (190,90) (150,90), both with a
 * red pen 3 wide, drawn twice size. Output is read back with javax.xml, java.util.zip or a small
 * reader of the page language, and the shapes are looked for where they belong on the page.
 */
public class VectorWritersTest {

    /**
     * Page points of the two shapes after the twofold drawing: the rectangle (10,20)-(110,60)
     * becomes x 20..220 and y 40..120, and the triangle point (150,10) becomes (300,20); corners
     * are listed in drawing order.
     */
    static final double[] RECT = {20, 40, 220, 40, 220, 120, 20, 120}, TRIANGLE = {300, 20, 380, 180, 300, 180};

    /**
     * Wraps the EMF records in a whole metafile, renders it over the full 400 x 200 pt page and
     * makes it the page's only child.
     */
    static PointMeasure page(ByteArrayOutputStream records) throws Exception {
        PointMeasure page = new PointMeasure(400, 200);
        page.appendChild(render(emf(records), 400, 200));
        return page;
    }

    static PointMeasure shapesPage() throws Exception {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        // COLORREF holds red in its low byte, so 0x0000FF is the red pen of width 3 that the
        // writers are later expected to show as #ff0000 or 1 0 0.
        emr(r, 38, 1, 0, 3, 0, 0x0000FF);
        emr(r, 39, 2, 0, 0x00FF00, 0);
        emr(r, 37, 1);
        emr(r, 37, 2);
        emr(r, 43, 10, 20, 110, 60);
        // The polygon's bounds come first, then the point count 3, then each point packed as y in
        // the high 16 bits and x in the low 16, so 10 << 16 | 150 is the point (150,10).
        emr(r, 86, 150, 10, 190, 90, 3, 10 << 16 | 150, 90 << 16 | 190, 90 << 16 | 150);
        return page(r);
    }

    static Document xml(byte[] data) throws Exception {
        // Namespace awareness makes getLocalName and the XPath local-name() tests work on SVG,
        // XHTML and XPS elements whatever prefix they use.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    static NodeList all(Node root, String localName) throws Exception {
        // Matching on local-name() ignores namespaces, so the same query finds "path" in SVG and
        // "Path" in XPS without a namespace context.
        return (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//*[local-name()='" + localName + "']", root, XPathConstants.NODESET);
    }

    /** The element of the SVG's defs that a url(#id) or #id reference names. */
    static Element defined(Document doc, String reference) throws Exception {
        // Accepts both reference forms: "url(#x)" and "#x" both reduce to "x".
        String id = reference.replaceFirst("^url\\(#(.*)\\)$", "$1").replaceFirst("^#", "");
        // Only the direct children of the first defs element are searched, and a miss fails the
        // test rather than returning null.
        NodeList defs = all(doc, "defs").item(0).getChildNodes();
        for (int i = 0; i < defs.getLength(); i++)
            if (id.equals(((Element) defs.item(i)).getAttribute("id")))
                return (Element) defs.item(i);
        throw new AssertionError(reference + " is not defined in <defs>");
    }

    static byte[] svg(PointMeasure page, ParticleOptions options) throws Exception {
        // The head, body and tail calls must come in this order for the buffer to hold one
        // complete SVG document.
        ByteBuffer2 out = new ByteBuffer2();
        SvgPage svg = new SvgPage(out, options);
        svg.writeHead();
        svg.render(page);
        svg.writeTail();
        return out.toByteArray();
    }

    static double[] numbers(String s) {
        // Command letters and commas fall outside the pattern, so "M150,10 L190,90" yields 150,
        // 10, 190, 90; exponents such as 1e-5 are kept.
        Matcher m = Pattern.compile("-?[0-9.]+(?:[eE]-?[0-9]+)?").matcher(s);
        List<Double> v = new ArrayList<>();
        while (m.find())
            v.add(Double.parseDouble(m.group()));
        double[] a = new double[v.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = v.get(i);
        return a;
    }

    /** The SVG/CSS transform list on an element and its ancestors (matrix, scale, translate). */
    static java.awt.geom.AffineTransform svgTransform(Node n) {
        // Walks from the element up through its ancestors and composes each transform attribute,
        // so the result maps the element's own coordinates to the root's.
        java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
        for (; n instanceof Element; n = n.getParentNode()) {
            String attr = ((Element) n).getAttribute("transform");
            if (attr.isEmpty())
                continue;
            double[] v = numbers(attr);
            // matrix(a b c d e f) lists its values in the order the AffineTransform array
            // constructor reads them; a single scale value scales both axes, and a single
            // translate value moves x only.
            java.awt.geom.AffineTransform own = attr.startsWith("matrix") ? new java.awt.geom.AffineTransform(v)
                    : attr.startsWith("scale") ? java.awt.geom.AffineTransform.getScaleInstance(v[0], v.length > 1 ? v[1] : v[0])
                    : java.awt.geom.AffineTransform.getTranslateInstance(v[0], v.length > 1 ? v[1] : 0);
            // preConcatenate applies each ancestor's transform after everything found below it,
            // which is the SVG nesting order.
            t.preConcatenate(own);
        }
        return t;
    }

    /** The points of a path's d attribute (M/L/Z only), mapped by the transforms above it and scaled by factor. */
    static double[] pathPoints(Element path, double factor) {
        double[] v = numbers(path.getAttribute("d"));
        // The d numbers are taken as x,y pairs and mapped in place, so an odd count would leave
        // the last number unmapped.
        svgTransform(path).transform(v, 0, v, 0, v.length / 2);
        for (int i = 0; i < v.length; i++)
            v[i] *= factor;
        return v;
    }

    @Test
    public void svgPageHoldsTheShapesAndAPageBorder() throws Exception {
        PointMeasure page = shapesPage();
        Document doc = xml(svg(page, new ParticleOptions(null)));
        Element root = doc.getDocumentElement();
        assertEquals("svg", root.getLocalName());
        // 400 pt times 96/72 is 533.33, and 200 pt gives 266.67, written as 267, so sizes are
        // rounded to the nearest whole pixel.
        assertEquals("533", root.getAttribute("width"));   // 400 pt at 96 pixels an inch
        assertEquals("267", root.getAttribute("height"));
        NodeList paths = all(doc, "path");
        assertEquals(2, paths.getLength());
        double[][] expected = {RECT, TRIANGLE};
        for (int i = 0; i < 2; i++) {
            Element path = (Element) paths.item(i);
            // 0.75 is 72/96, turning SVG pixels back into points so that each path can be compared
            // with RECT or TRIANGLE.
            assertArrayEquals(expected[i], pathPoints(path, 0.75), 0.01); // pixels back to points
            assertEquals("#00ff00", path.getAttribute("fill"));
            assertEquals("#ff0000", path.getAttribute("stroke"));
            assertEquals("3", path.getAttribute("stroke-width"));
        }
        // the page border (on by default; setEnabled turns it off)
        NodeList rects = all(doc, "rect");
        assertEquals(1, rects.getLength());
        assertEquals("400", ((Element) rects.item(0)).getAttribute("width"));
        ParticleOptions noBorder = new ParticleOptions(null);
        noBorder.setEnabled(false);
        assertEquals(0, all(xml(svg(page, noBorder)), "rect").getLength());
    }

    @Test
    public void svgStrokesWithThePensDashesCapsAndJoins() throws Exception {
        // EXTCREATEPEN geometric pens, red: PS_DASH width 4 with flat caps and bevel joins (dash 3
        // and gap 1 pen widths, as GDI+ draws it); PS_USERSTYLE 10 4 6 in logical units with round
        // caps and joins; solid with square caps and miter joins
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        // The style word ORs the geometric, dash, flat-cap and bevel-join flags, with width 4; the
        // last three arguments are a red colour, hatch 0 and zero style entries.
        emr(r, 95, 1, 0, 0, 0, 0, 0x10000 | 1 | 0x200 | 0x1000, 4, 0, 0x0000FF, 0, 0);
        // Style 7 with three user entries 10, 4 and 6, which the SVG is expected to write
        // unchanged as the dash array.
        emr(r, 95, 2, 0, 0, 0, 0, 0x10000 | 7, 2, 0, 0x0000FF, 0, 3, 10, 4, 6);
        emr(r, 95, 3, 0, 0, 0, 0, 0x10000 | 0x100 | 0x2000, 2, 0, 0x0000FF, 0, 0);
        for (int pen = 1; pen <= 3; pen++) {
            emr(r, 37, pen);
            emr(r, 43, 10, 20, 110, 60);
        }
        NodeList paths = all(xml(svg(page(r), new ParticleOptions(null))), "path");
        // An empty string means the attribute is absent, because getAttribute returns "" for a
        // missing attribute: "12 4" is 3 and 1 pen widths times 4, and flat caps and miter joins
        // write nothing since they are SVG's defaults.
        String[][] expected = {{"12 4", "", "bevel"}, {"10 4 6", "round", "round"}, {"", "square", ""}};
        for (int i = 0; i < 3; i++) {
            Element path = (Element) paths.item(i);
            assertEquals("#ff0000", path.getAttribute("stroke"));
            assertEquals(expected[i][0], path.getAttribute("stroke-dasharray"));
            assertEquals(expected[i][1], path.getAttribute("stroke-linecap"));
            assertEquals(expected[i][2], path.getAttribute("stroke-linejoin"));
        }
    }

    @Test
    public void svgGradientIsDefinedWhereItIsUsed() throws Exception {
        // EMF+ Object record: linear gradient brush 0 from red to blue across x 10..110, then FillRects with it
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        // EMF+ header record; the records written after it are read as EMF+ drawing.
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        // The 0x0100 flags give the object's type with id 0 in the low byte, the id that FillRects
        // then names; the floats give rectangle x 10, y 20, width 100, height 40, followed by red
        // and blue as ARGB.
        plus(r, 0x4008, 0x0100, 0xDBC01002, 4, 0, 0, f(10), f(20), f(100), f(40), 0xFFFF0000, 0xFF0000FF, 0, 0);
        plus(r, 0x400A, 0, 0, 1, f(10), f(20), f(100), f(40));
        plus(r, 0x4002, 0);
        Document doc = xml(svg(page(r), new ParticleOptions(null)));
        Element gradient = defined(doc, ((Element) all(doc, "path").item(0)).getAttribute("fill"));
        assertEquals("linearGradient", gradient.getLocalName());
        // The gradient runs along the rectangle's top edge, from x 10 to 10 + 100 = 110, in the
        // metafile's own units.
        assertArrayEquals(new double[] {10, 20, 110, 20},
                new double[] {Double.parseDouble(gradient.getAttribute("x1")), Double.parseDouble(gradient.getAttribute("y1")),
                        Double.parseDouble(gradient.getAttribute("x2")), Double.parseDouble(gradient.getAttribute("y2"))}, 0.01);
        NodeList stops = all(gradient, "stop");
        assertEquals("#ff0000", ((Element) stops.item(0)).getAttribute("stop-color"));
        assertEquals("#0000ff", ((Element) stops.item(stops.getLength() - 1)).getAttribute("stop-color"));
    }

    @Test
    public void svgDrawsThePlaceholderForAMetafileThatCannotBePlayed() throws Exception {
        // EMF polygon of more points than the file holds: vector playback fails and so does the bitmap
        // fallback, which then hands back the placeholder image (not the metafile, drawn again without end)
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        // The count field claims 0x100000 points while the record holds only one, so reading the
        // points runs past the data.
        emr(r, 86, 150, 10, 190, 90, 0x100000, 10 << 16 | 150);
        PointMeasure page = new PointMeasure(400, 200);
        page.appendChild(render(emf(r), 400, 200));
        ParticleOptions embed = new ParticleOptions(null);
        // Under these options the test looks for the image as a use element whose target sits in
        // defs.
        embed.setTagged(true);
        Document doc = xml(svg(page, embed));
        NodeList uses = all(doc, "use");
        assertEquals(1, uses.getLength());
        // The use names a defs entry, and that entry's own href is a data URI; the base64 text
        // after the first comma must be exactly the bundled NoImage.png.
        String href = defined(doc, ((Element) uses.item(0)).getAttribute("xlink:href")).getAttribute("xlink:href");
        assertArrayEquals(getClass().getResourceAsStream("/resources/NoImage.png").readAllBytes(),
                Base64.getDecoder().decode(href.substring(href.indexOf(',') + 1)));
        // its 32 x 32 pixels stretched over the metafile's frame, the whole page
        double[] corners = {0, 0, 32, 32};
        // Maps two corners of the 32 x 32 image, so a 400 x 200 pt result means 12.5 pt per image
        // pixel across and 6.25 pt down.
        svgTransform(uses.item(0)).transform(corners, 0, corners, 0, 2);
        for (int i = 0; i < 4; i++)
            corners[i] *= 0.75;
        assertArrayEquals(new double[] {0, 0, 400, 200}, corners, 0.01);
    }

    static String html(PointMeasure page, ParameterSet options) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        ScalarMulHandler html = new ScalarMulHandler(out, options);
        html.writeHead();
        html.render(page);
        html.writeTail();
        // The writer's bytes are decoded as UTF-8, so a byte order mark shows up as the single
        // character U+FEFF.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void htmlPageHoldsTheShapesInASizedPage() throws Exception {
        PointMeasure page = shapesPage();
        String text = html(page, new ParameterSet(null));
        // Searching from index 1 allows one mark at the very start while failing on a second one
        // from the embedded SVG.
        assertEquals("byte order mark inside", -1, text.indexOf('\uFEFF', 1));   // the embedded SVG's
        // Parsing with an XML parser also requires the HTML to be well-formed XML.
        Document doc = xml(text.getBytes(StandardCharsets.UTF_8));
        assertEquals("html", doc.getDocumentElement().getNodeName());
        Element pageDiv = null;
        NodeList divs = doc.getElementsByTagName("div");
        for (int i = 0; i < divs.getLength() && pageDiv == null; i++)
            if (((Element) divs.item(i)).getAttribute("class").contains("awpage"))
                pageDiv = (Element) divs.item(i);
        assertNotNull(text, pageDiv);
        // The page div's style must begin with the page size in points, before any other
        // declarations.
        assertTrue(pageDiv.getAttribute("style"), pageDiv.getAttribute("style").matches("width:400pt; height:200pt;.*"));
        NodeList paths = all(pageDiv, "path");
        assertEquals(2, paths.getLength());
        // The triangle's first point is 150,10, the EMF's logical value and not the doubled page
        // value, so the embedded SVG keeps logical coordinates.
        assertTrue(((Element) paths.item(1)).getAttribute("d").startsWith("M150,10 L190,90 L150,90"));
        assertEquals("#00ff00", ((Element) paths.item(0)).getAttribute("fill"));
        // the page border is a CSS rule of the page class, dropped with setEnabled(false)
        assertTrue(text.contains("border:solid 1pt black"));
        ParameterSet noBorder = new ParameterSet(null);
        noBorder.setEnabled(false);
        assertFalse(html(page, noBorder).contains("border:solid 1pt black"));
    }

    @Test
    public void htmlLinksExternalStylesAsStylesheets() throws Exception {
        ParameterSet external = new ParameterSet(null);
        // With external styles the page must link its stylesheets, which the loop below checks
        // through each link's rel.
        external.setVerifyPeer(false);   // styles go to files beside the page, not into a style tag
        String folder = java.nio.file.Files.createTempDirectory("styles").toString();
        external.setLabel(folder);         // the folder the files are written to
        external.setDescription(folder);   // and the one the page names them in
        NodeList links = all(xml(html(shapesPage(), external).getBytes(StandardCharsets.UTF_8)), "link");
        assertTrue(links.getLength() > 0);
        for (int i = 0; i < links.getLength(); i++)
            assertEquals("stylesheet", ((Element) links.item(i)).getAttribute("rel"));
    }

    @Test
    public void xpsPackageChainsFromTheRootToThePage() throws Exception {
        // The page is played into the renderer, and finish must come before getPackage so the
        // package holds the finished page when it is saved.
        DocumentRenderer renderer = new DocumentRenderer(new DocumentMetadata(), new EncoderSettings(null));
        shapesPage().execute(renderer);
        renderer.finish();
        ByteBuffer2 out = new ByteBuffer2();
        renderer.getPackage().save(out);

        Map<String, Document> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            // Each entry is parsed as XML, so any part that is not well-formed fails the test; the
            // leading "/" makes the keys match XPS part names.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                parts.put("/" + e.getName(), xml(zip.readAllBytes()));   // every part is well-formed XML
        }
        Document types = parts.get("/[Content_Types].xml");
        assertNotNull(parts.keySet().toString(), types);
        // Follows the package chain: the root relationships name the fixed document sequence,
        // whose DocumentReference names the fixed document, whose PageContent names the page.
        String sequence = target(parts.get("/_rels/.rels"), "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation");
        String document = "/" + ((Element) all(parts.get("/" + sequence), "DocumentReference").item(0)).getAttribute("Source");
        Element pageContent = (Element) all(parts.get(document), "PageContent").item(0);
        // The page's Source is relative, so it is joined to the folder of the fixed document that
        // refers to it.
        String pageName = document.substring(0, document.lastIndexOf('/') + 1) + pageContent.getAttribute("Source");
        assertEquals("/Documents/1/Pages/1.fpage", pageName);
        // XPS sizes are in 1/96 inch, so 400 pt is 400 * 96 / 72 = 533.33, and the 200 pt height
        // below is 266.67.
        assertEquals(533.33, Double.parseDouble(pageContent.getAttribute("Width")), 0.01);
        assertEquals("application/vnd.ms-package.xps-fixedpage+xml", contentType(types, pageName));
        assertEquals("application/vnd.ms-package.xps-fixeddocument+xml", contentType(types, document));

        Document fixedPage = parts.get(pageName);
        assertEquals("http://schemas.microsoft.com/xps/2005/06", fixedPage.getDocumentElement().getNamespaceURI());
        assertEquals(266.67, Double.parseDouble(fixedPage.getDocumentElement().getAttribute("Height")), 0.01);
        NodeList paths = all(fixedPage, "Path");
        assertEquals(2, paths.getLength());
        double[][] expected = {RECT, TRIANGLE};
        for (int i = 0; i < 2; i++) {
            Element path = (Element) paths.item(i);
            double[] v = numbers(path.getAttribute("Data"));
            java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
            // Only the ancestors' RenderTransform attributes are composed, each applied after
            // those below it, and then 0.75 turns XPS units back into points.
            for (Node n = path.getParentNode(); n instanceof Element; n = n.getParentNode())
                if (!((Element) n).getAttribute("RenderTransform").isEmpty())
                    t.preConcatenate(new java.awt.geom.AffineTransform(numbers(((Element) n).getAttribute("RenderTransform"))));
            t.transform(v, 0, v, 0, v.length / 2);
            for (int k = 0; k < v.length; k++)
                v[k] *= 0.75;
            assertArrayEquals(expected[i], v, 0.01);
            // XPS colours carry alpha first as #AARRGGBB, so opaque green is #FF00FF00.
            assertEquals("#FF00FF00", path.getAttribute("Fill"));
            assertEquals("#FFFF0000", path.getAttribute("Stroke"));
            assertEquals("3", path.getAttribute("StrokeThickness"));
        }
    }

    static String target(Document rels, String type) throws Exception {
        NodeList r = all(rels, "Relationship");
        for (int i = 0; i < r.getLength(); i++)
            if (type.equals(((Element) r.item(i)).getAttribute("Type")))
                return ((Element) r.item(i)).getAttribute("Target").replaceFirst("^/", "");
        throw new AssertionError("no relationship " + type);
    }

    static String contentType(Document types, String part) throws Exception {
        // Only Override entries are searched; a part typed just by a Default extension gives null,
        // which fails the equality checks in the caller.
        NodeList o = all(types, "Override");
        for (int i = 0; i < o.getLength(); i++)
            if (part.equals(((Element) o.item(i)).getAttribute("PartName")))
                return ((Element) o.item(i)).getAttribute("ContentType");
        return null;
    }

    @Test
    public void emfPlusWriterRecordsThePageForTheReader() throws Exception {
        // the page written as an EMF+ metafile (page unit points at 96 dpi), framed as EMF records
        // (header with its signature, the EMF+ records in comments, EOF), then played back; the
        // frame is whole pixels, so points may move by up to 0.2%
        ByteBuffer2 out = new ByteBuffer2();
        // Writing needs this order: the header first, then the page transform, the page's drawing,
        // and close to finish the file.
        EmfTextPainter emf = new EmfTextPainter(out, FloatBits.pack(400, 200), 96, 96);
        emf.writeHeader();
        emf.setPageTransform();
        shapesPage().execute(emf);
        emf.close();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out.toByteArray()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Record type 1 at offset 0 is the EMF header; its signature sits at offset 40, and its
        // file size field at 48 must equal the number of bytes written.
        assertEquals(1, b.getInt(0));
        assertEquals(0x464D4520, b.getInt(40));
        assertEquals(b.capacity(), b.getInt(48));
        // The header's size field at offset 4 gives where the second record starts, which must be
        // a comment record carrying the EMF+ signature, followed by an EMF+ header.
        int second = b.getInt(4);
        assertEquals(70, b.getInt(second));
        assertEquals(0x2B464D45, b.getInt(second + 12));
        assertEquals(0x4001, b.getShort(second + 16));
        // The final 20 bytes must be the end-of-file record.
        assertEquals(14, b.getInt(b.capacity() - 20));
        List<MetafileVectorTest.Drawn> shapes = MetafileVectorTest.shapes(render(out.toByteArray(), 400, 200));
        // Each shape is played as a fill followed by a stroke, so the four entries are rect fill,
        // rect stroke, triangle fill and triangle stroke; even indexes carry the fill colour and
        // odd ones the pen.
        assertEquals(4, shapes.size());
        for (int i = 0; i < 4; i++) {
            double[] expected = i < 2 ? RECT : TRIANGLE;
            List<double[]> p = shapes.get(i).points;
            for (int k = 0; k < expected.length; k += 2) {
                double x = expected[k], y = expected[k + 1];
                // A corner counts as found when any played point lies within one unit of it, which
                // covers the shift from whole-pixel framing.
                assertTrue(x + "," + y, p.stream().anyMatch(q -> Math.hypot(q[0] - x, q[1] - y) < 1));
            }
            if (i % 2 == 0)
                assertEquals(0xFF00FF00, shapes.get(i).fill());
            else
                assertEquals(3, shapes.get(i).node.getPen().getWidth(), 0);
        }
    }

    @Test
    public void postScriptDrawsTheShapesOnThePage() throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        DocumentMetadata info = new DocumentMetadata();
        info.setAuthor("tester");
        PostScriptWriter2 ps = new PostScriptWriter2(out, info, new QualityOptions(null));
        shapesPage().execute(ps);
        ps.writeDocument();
        // ISO-8859-1 maps each byte to one character, and the split accepts both CRLF and LF line
        // ends.
        String[] lines = new String(out.toByteArray(), StandardCharsets.ISO_8859_1).split("\r?\n");
        assertEquals("%!PS-Adobe-3.0", lines[0]);
        assertEquals("%Generated by tester", lines[1]);
        assertEquals("%%Pages: 1", lines[2]);
        assertEquals("%%EOF", lines[lines.length - 1]);

        // A reader of what the page body uses: gsave/grestore, concat, moveto/lineto, setrgbcolor,
        // setlinewidth, fill/stroke. Points go to PostScript default space (y up from the bottom).
        Deque<java.awt.geom.AffineTransform> saved = new ArrayDeque<>();
        java.awt.geom.AffineTransform ctm = new java.awt.geom.AffineTransform();
        List<Double> path = new ArrayList<>();
        List<String> painted = new ArrayList<>();
        String color = null, width = null;
        // Each line is handled as one operator with its operands; only the operators used by the
        // page body are handled, and any other line is skipped.
        for (String line : lines) {
            double[] v = numbers(line);
            if (line.equals("gsave"))
                saved.push(new java.awt.geom.AffineTransform(ctm));
            else if (line.equals("grestore"))
                ctm = saved.pop();
            else if (line.endsWith("] concat"))
                ctm.concatenate(new java.awt.geom.AffineTransform(v));
            else if (line.equals("newpath"))
                path.clear();
            else if (line.endsWith(" moveto") || line.endsWith(" lineto")) {
                // Only the first x,y pair is mapped, since moveto and lineto each take one point.
                ctm.transform(v, 0, v, 0, 1);
                path.add(v[0]);
                path.add(200 - v[1]);   // back to top-down page points
            } else if (line.endsWith(" setrgbcolor"))
                color = line;
            else if (line.endsWith(" setlinewidth"))
                width = line;
            else if (line.equals("fill") || line.equals("stroke"))
                painted.add(line + " " + color + (line.equals("stroke") ? " " + width : "") + " " + path);
            else if (line.contains("setpagedevice"))
                assertTrue(line, line.startsWith("<</PageSize [400 200]"));
        }
        // An empty stack means every gsave was matched by a grestore.
        assertTrue("gsave/grestore pair up", saved.isEmpty());
        String rect = "[20.0, 40.0, 220.0, 40.0, 220.0, 120.0, 20.0, 120.0]", triangle = "[300.0, 20.0, 380.0, 180.0, 300.0, 180.0]";
        // Per shape the fill comes before the stroke, with green 0 1 0 for the fill and red 1 0 0
        // with width 3 for the stroke.
        assertEquals(List.of("fill 0 1 0 setrgbcolor " + rect, "stroke 1 0 0 setrgbcolor 3 setlinewidth " + rect,
                "fill 0 1 0 setrgbcolor " + triangle, "stroke 1 0 0 setrgbcolor 3 setlinewidth " + triangle), painted);
    }

    @Test
    public void postScriptTextShowsInAFontTheDocumentDefines() throws Exception {
        PointMeasure page = new PointMeasure(400, 200);
        // A text EMF from MetafileRasterTextTest is parsed and rendered over the whole page.
        page.appendChild(MetafileParser.parse(emf(MetafileRasterTextTest.text()), new ParserOptions(DefaultGraphicsFactory.getInstance()))
                .renderAt(FloatBits.pack(400, 200), new ParseOptions(null)));
        ByteBuffer2 out = new ByteBuffer2();
        PostScriptWriter2 ps = new PostScriptWriter2(out, new DocumentMetadata(), new QualityOptions(null));
        page.execute(ps);
        ps.writeDocument();

        // Every name must be defined before use: a font by definefont (of its /FontName) or by
        // composefont from a CMap (/CMapName) and defined base fonts; selectfont takes a defined
        // font, and each code shown has an entry in the CMap.
        Set<String> fonts = new HashSet<>(), cmaps = new HashSet<>(), codes = new HashSet<>();
        String fontName = null;
        StringBuilder shown = new StringBuilder();
        for (String line : new String(out.toByteArray(), StandardCharsets.ISO_8859_1).split("\r?\n")) {
            Matcher m;
            if ((m = Pattern.compile("^/FontName /(\\S+)$").matcher(line)).find())
                fontName = m.group(1);
            else if (line.endsWith(" definefont pop"))
                fonts.add(fontName);
            else if ((m = Pattern.compile("^/CMapName /(\\S+) def$").matcher(line)).find())
                cmaps.add(m.group(1));
            else if ((m = Pattern.compile("^<(\\p{XDigit}+)>").matcher(line)).find())
                codes.add(m.group(1).toUpperCase());
            else if ((m = Pattern.compile("^/(\\S+) /(\\S+) \\[/(\\S+)\\] composefont").matcher(line)).find()) {
                // composefont must name a CMap and a base font that are both defined earlier, and
                // then the composed font itself counts as defined.
                assertTrue(line, cmaps.contains(m.group(2)) && fonts.contains(m.group(3)));
                fonts.add(m.group(1));
            } else if ((m = Pattern.compile("^/(\\S+) [0-9.]+ selectfont$").matcher(line)).find())
                assertTrue(line + ": not defined before", fonts.contains(m.group(1)));
            else if ((m = Pattern.compile("^\\((.*)\\)show$").matcher(line)).find()) {
                shown.append(m.group(1));
                // Each character shown is one byte, and its code written as two uppercase hex
                // digits must appear among the CMap entries.
                for (char c : m.group(1).toCharArray())
                    assertTrue(c + " has no CMap entry", codes.contains(String.format("%02X", (int) c)));
            }
        }
        // All show strings together must spell exactly "Hi", so no text is lost or repeated.
        assertEquals("Hi", shown.toString());
    }

    @Test
    public void pclXlStreamDrawsTheShapesOnThePage() throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        PclXlWriter pcl = new PclXlWriter(out, new TextStyle2(null));
        // draw writes the page and endDocument closes the stream, including the trailer checked
        // below.
        pcl.draw(shapesPage());
        pcl.endDocument();
        byte[] b = out.toByteArray();
        String head = new String(b, 0, 54, StandardCharsets.ISO_8859_1);
        // The PJL line ends at index 37, so the search from 40 finds the binary stream header's
        // newline at index 53, the last of the 54 bytes read.
        assertEquals("\u001b%-12345X@PJL ENTER LANGUAGE = PCLXL\r\n) HP-PCL XL;2;0", head.substring(0, head.indexOf('\n', 40)));
        assertEquals("\u001b%-12345X", new String(b, b.length - 9, 9, StandardCharsets.ISO_8859_1));

        // PCL XL binary, little-endian: data types 0xC0-0xE5, attribute ids 0xF8, operators 0x41-0xBF
        List<String> ops = new ArrayList<>();
        List<String> points = new ArrayList<>();
        // Reading excludes the 9-byte trailer and starts just past the stream header's newline.
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(b, 0, b.length - 9).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        in.position(head.indexOf('\n', 40) + 1);
        int depth = 0;
        String lastXy = null;
        Map<Integer, String> names = Map.of(0x41, "BeginSession", 0x42, "EndSession", 0x43, "BeginPage", 0x44, "EndPage",
                0x6B, "SetCursor", 0x9B, "LinePath", 0x84, "CloseSubPath", 0x86, "PaintPath", 0x63, "SetBrushSource", 0x79, "SetPenSource");
        while (in.hasRemaining()) {
            // Each data tag is skipped by the operand size the code reads for it: 1 byte for 0xC0
            // and attribute ids, 2 for 0xC1 and 0xC3, 4 for 0xC2, 0xC4 and 0xC5, 4 or 8 for 0xD1,
            // 0xD5 and 0xE3; xy pairs and byte arrays are kept in lastXy.
            int tag = in.get() & 0xFF;
            if (tag == 0xC0 || tag == 0xF8)
                in.get();
            else if (tag == 0xC1 || tag == 0xC3)
                in.getShort();
            else if (tag == 0xC2 || tag == 0xC4 || tag == 0xC5)
                in.getInt();
            else if (tag == 0xD3)
                lastXy = in.getShort() + "," + in.getShort();
            else if (tag == 0xD1 || tag == 0xD5 || tag == 0xE3)
                in.position(in.position() + (tag == 0xD1 ? 4 : 8));
            else if (tag == 0xC8) {          // ubyte array: length as a tagged uint16
                assertEquals(0xC1, in.get() & 0xFF);
                byte[] a = new byte[in.getShort()];
                in.get(a);
                // Bytes print as signed values, so a colour of 0, 255, 0 shows as [0, -1, 0].
                lastXy = java.util.Arrays.toString(a);
            } else if (tag == 0x61)
                depth++;                     // PushGS
            else if (tag == 0x60)
                assertTrue("PopGS without PushGS", --depth >= 0);
            else if (tag >= 0x41 && tag <= 0xBF) {
                String name = names.get(tag);
                // SetCursor and LinePath each take the last xy pair given before them, and the
                // brush and pen operators append the last byte array.
                if (tag == 0x6B || tag == 0x9B)
                    points.add(lastXy);
                if (tag == 0x63 || tag == 0x79)
                    name += lastXy;
                if (name != null)
                    ops.add(name);
            } else
                throw new IOException("unknown PCL XL tag " + Integer.toHexString(tag) + " at " + in.position());
        }
        assertEquals(0, depth);
        // Four corners give a SetCursor and three LinePaths while three give two; a single
        // PaintPath per shape both fills and strokes it, after the green brush and red pen are
        // set.
        assertEquals(List.of("BeginSession", "BeginPage", "SetBrushSource[0, -1, 0]", "SetPenSource[-1, 0, 0]",
                "SetCursor", "LinePath", "LinePath", "LinePath", "CloseSubPath", "PaintPath",
                "SetBrushSource[0, -1, 0]", "SetPenSource[-1, 0, 0]",
                "SetCursor", "LinePath", "LinePath", "CloseSubPath", "PaintPath", "EndPage", "EndSession"), ops);
        // in page points (the page scale takes them to 600 dpi)
        assertEquals(List.of("20,40", "220,40", "220,120", "20,120", "300,20", "380,180", "300,180"), points);
    }
}
