/*
 * Writes PDFs either straight through PdfDocument (the write helper) or by letting scene pages
 * drive ContentStreamWriter (writeScene). Each file is reloaded with PDFBox to check pages, fonts,
 * encryption, form fields, outlines, links and tagging. checkXref reads the raw bytes on its own,
 * without PDFBox: it follows startxref to a classic table or a cross-reference stream and confirms
 * that every in-use offset lands on its object header. contents normalizes the first page's
 * content stream so that two separately written files can be compared. Each test calls close or
 * finish before it takes the buffer's bytes.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDCIDFont;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType0;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkedContentReference;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * PDF writing (PdfDocument): pages, the cross-reference stream or (PDF/A) table, text with
 * embedded TrueType and Type0 font subsets, and the standard security handler, each read back
 * with PDFBox.
 */
public class PdfWriterTest {

    /**
     * Each call returns fresh settings on the default graphics factory, so a test that turns on
     * compliance, encryption or other flags leaves the other tests untouched.
     */
    private static WriterSettings settings() {
        return new WriterSettings(DefaultGraphicsFactory.getInstance());
    }

    // One page per size (width, height), each with the lines of text (if any) in the default font.
    private static byte[] write(WriterSettings settings, String[] lines, float... sizes) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        PdfDocument doc = new PdfDocument(out, settings);
        // One 24-point font serves every line on every page.
        SizedFont font = DefaultGraphicsFactory.getInstance().loadGlyph("Fanwood", 24f, 0);
        // sizes is read in pairs, so an odd trailing value would make sizes[i + 1] throw. The
        // values 595, 842, 300, 200 give two pages.
        for (int i = 0; i < sizes.length; i += 2) {
            // Width and height travel as one packed value, the form that beginPage takes.
            doc.beginPage(FloatPairUtil.packFloats(sizes[i], sizes[i + 1]));
            for (int line = 0; line < lines.length; line++) {
                // Lines are placed 40 apart from y 40, so with two lines the second sits at y 80.
                doc.getCurrentPage().writeText(new StyledTextItem(font, ArgbColor.black, ArgbColor.transparent,
                        FloatPairUtil.packFloats(20f, 40f + 40 * line), lines[line], 0f));
            }
            doc.endPage();
        }
        // close comes before toByteArray, because checkXref expects the cross-reference section
        // and %%EOF at the very end of the output.
        doc.close();
        return out.toByteArray();
    }

    // startxref gives the cross-reference section, whose every object in use starts at its offset;
    // returns the section's first line.
    private static String checkXref(byte[] pdf) {
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets,
        // which every offset check below relies on.
        String s = new String(pdf, StandardCharsets.ISO_8859_1);
        // The pattern is anchored at the end of the file, so only the last startxref counts.
        Matcher end = Pattern.compile("startxref\\s+(\\d+)\\s+%%EOF\\s*$").matcher(s);
        assertTrue(end.find());
        int start = Integer.parseInt(end.group(1));
        int used = 0;
        // A classic table starts with the keyword xref at the offset. Anything else is taken to be
        // a cross-reference stream object.
        if (s.startsWith("xref", start)) {
            // Only a single subsection starting at object 0 is accepted. Its count gives the
            // number of fixed 20-byte entries that follow the header line.
            Matcher section = Pattern.compile("xref\\s+0 (\\d+)\\r?\\n").matcher(s).region(start, s.length());
            assertTrue(section.lookingAt());
            for (int i = 0; i < Integer.parseInt(section.group(1)); i++) {
                // Each entry is exactly 20 bytes: a 10-digit offset, a space, a 5-digit
                // generation, a space, the type letter and a two-character end of line. Entry i
                // therefore starts 20 * i bytes past the header.
                String entry = s.substring(section.end() + 20 * i, section.end() + 20 * i + 20);
                assertTrue(entry, entry.matches("\\d{10} \\d{5} [nf]\\r\\n|\\d{10} \\d{5} [nf] [\\r\\n]"));
                // Index 17 holds the type letter. Only in-use (n) entries are checked; free (f)
                // entries are skipped.
                if (entry.charAt(17) == 'n') {
                    // The entry's index is the object number, so object i must begin with 'i 0
                    // obj' at the recorded offset.
                    assertTrue(i + " 0 obj", s.startsWith(i + " 0 obj", Integer.parseInt(entry.substring(0, 10))));
                    used++;
                }
            }
        } else {
            // Without DOTALL, '.' stops at a line break, so the stream dictionary must sit on one
            // line, ending in '>>stream', for this to match.
            Matcher stream = Pattern.compile("\\d+ 0 obj\\s*<<(.*?)>>stream\\r?\\n").matcher(s).region(start, s.length());
            assertTrue(stream.lookingAt());
            assertTrue(stream.group(1).contains("/Type /XRef"));
            // /W gives the byte width of each of the three fields of an entry. The pattern accepts
            // only single-digit widths.
            Matcher w = Pattern.compile("/W \\[(\\d) (\\d) (\\d)\\]").matcher(stream.group(1));
            Matcher size = Pattern.compile("/Size (\\d+)").matcher(stream.group(1));
            assertTrue(w.find() && size.find());
            int[] widths = {Integer.parseInt(w.group(1)), Integer.parseInt(w.group(2)), Integer.parseInt(w.group(3))};
            // Entries are read straight from the file bytes with no decoding, so the
            // cross-reference stream has to be written unfiltered for this check to pass.
            int pos = stream.end();
            for (int i = 0; i < Integer.parseInt(size.group(1)); i++) {
                long[] field = new long[3];
                for (int f = 0; f < 3; f++) {
                    for (int b = 0; b < widths[f]; b++) {
                        // Fields are big-endian. With widths 1 2 1, the bytes 01 00 5A 00 give
                        // type 1, offset 0x5A = 90 and generation 0.
                        field[f] = field[f] << 8 | (pdf[pos++] & 0xFF);
                    }
                }
                // Type 1 marks an object at a byte offset. Free entries (type 0) and objects
                // inside object streams (type 2) are not position-checked.
                if (field[0] == 1) {
                    assertTrue(i + " 0 obj", s.startsWith(i + " 0 obj", (int) field[1]));
                    used++;
                }
            }
        }
        // At least one object must have been verified, so an empty or all-free section fails.
        assertTrue(used > 0);
        // For a table this returns 'xref'; for a stream it returns the stream object's 'N 0 obj'
        // header line. The callers tell the two forms apart by this string.
        return s.substring(start, s.indexOf('\n', start)).trim();
    }

    @Test
    public void writesPagesAndTheirCrossReferenceStream() throws Exception {
        // Two pages without text, 595 x 842 and 300 x 200, each read back as a MediaBox anchored
        // at the origin.
        byte[] pdf = write(settings(), new String[0], 595, 842, 300, 200);
        assertTrue(new String(pdf, 0, 8, StandardCharsets.ISO_8859_1).equals("%PDF-1.5"));
        // Without compliance settings the writer must use a cross-reference stream, so the
        // returned line is an object header and not 'xref'.
        assertTrue(checkXref(pdf).endsWith("0 obj"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals("[0.0,0.0,595.0,842.0]", doc.getPage(0).getMediaBox().toString());
            assertEquals("[0.0,0.0,300.0,200.0]", doc.getPage(1).getMediaBox().toString());
        }
    }

    @Test
    public void pdfaWritesAClassicCrossReferenceTable() throws Exception {
        WriterSettings settings = settings();
        // Compliance level 1 must produce version 1.4, XMP metadata, exactly one output intent and
        // a classic table.
        settings.setComplianceLevel(1);
        byte[] pdf = write(settings, new String[] {"Hello"}, 300, 200);
        assertEquals("xref", checkXref(pdf));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1.4f, doc.getVersion(), 0f);
            assertTrue(doc.getDocumentCatalog().getMetadata() != null);
            assertEquals(1, doc.getDocumentCatalog().getOutputIntents().size());
            assertEquals("Hello", new PDFTextStripper().getText(doc).trim());
        }
        // PDF/A forbids encryption
        settings.setEncryption(new KeyValueRange("", "owner", 4, 0));
        try {
            new PdfDocument(new ByteBuffer2(), settings);
            fail("PDF/A with encryption");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void embedsFontSubsetsForText() throws Exception {
        // Latin-1 text takes a simple TrueType font, the rest a Type0 font with Identity-H
        byte[] pdf = write(settings(), new String[] {"Hello wörld", "Привет Ωμέγα"}, 300, 200);
        // Fonts add large streams, so the offsets are checked again here.
        checkXref(pdf);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Text extraction goes through each font's encoding or ToUnicode mapping, so getting
            // both lines back shows that both fonts map their codes to Unicode.
            assertEquals("Hello wörld\nПривет Ωμέγα", new PDFTextStripper().getText(doc).trim());
            PDPage page = doc.getPage(0);
            int fonts = 0;
            for (org.apache.pdfbox.cos.COSName name : page.getResources().getFontNames()) {
                PDFont font = page.getResources().getFont(name);
                assertTrue(font.getName(), font.isEmbedded());
                // A subset font's name carries a six-capital-letter tag and '+' before the base
                // name, as the PDF specification requires for subsets.
                assertTrue(font.getName(), font.getName().matches("[A-Z]{6}\\+DejaVuSerif"));
                if (font instanceof PDType0Font) {
                    // the /W widths are those of the embedded glyphs (CID = glyph id)
                    PDCIDFont cid = ((PDType0Font) font).getDescendantFont();
                    // Codes 1 to 11 are taken as glyph ids. The /W entries must match the font
                    // program's advances within one unit.
                    for (int code = 1; code < 12; code++) {
                        assertEquals(cid.getWidthFromFont(code), cid.getWidth(code), 1f);
                    }
                } else {
                    // Only the distinct characters of the Latin line are checked against the
                    // simple font's /Widths.
                    for (char ch : "Helo wörd".toCharArray()) {
                        assertEquals(font.getWidthFromFont(ch), font.getWidth(ch), 1f);
                    }
                }
                fonts++;
            }
            // Exactly two font resources exist, one simple and one Type0, and both must have
            // passed the checks above.
            assertEquals(2, fonts);
        }
    }

    @Test
    public void embedsOpenTypeCffFontsAsCidFonts() throws Exception {
        byte[] otf;
        // The OpenType file is loaded from the test resources beside this class.
        try (InputStream in = PdfWriterTest.class.getResourceAsStream("NimbusSans-Regular.otf")) {
            otf = in.readAllBytes();
        }
        // The CFF-flavoured font goes through the same readFontBytes path as TrueType fonts. The
        // casts below require it to come out as a Type0 font with a CFF-based CID descendant.
        SizedFont font = new SizedFont(24f, 0, new TrueTypeSubsetter().readFontBytes(otf, null));
        ByteBuffer2 out = new ByteBuffer2();
        PdfDocument doc = new PdfDocument(out, settings());
        doc.beginPage(FloatPairUtil.packFloats(300f, 200f));
        doc.getCurrentPage().writeText(new StyledTextItem(font, ArgbColor.black, ArgbColor.transparent,
                FloatPairUtil.packFloats(20f, 40f), "Hello wörld", 0f));
        doc.endPage();
        doc.close();
        try (PDDocument read = Loader.loadPDF(out.toByteArray())) {
            // the ToUnicode CMap maps the CIDs back to the text
            assertEquals("Hello wörld", new PDFTextStripper().getText(read).trim());
            // The page uses a single font, so the first resource name is that font. The cast fails
            // the test if a simple font was written instead.
            PDType0Font type0 = (PDType0Font) read.getPage(0).getResources().getFont(read.getPage(0).getResources().getFontNames().iterator().next());
            assertTrue(type0.getName(), type0.isEmbedded() && type0.getName().matches("[A-Z]{6}\\+NimbusSans-Regular"));
            PDCIDFontType0 cid = (PDCIDFontType0) type0.getDescendantFont();
            for (int code : new int[] {41, 70, 77, 80, 218}) { // the glyph ids (CIDs) of H e l o ö
                assertEquals(cid.getWidthFromFont(code), cid.getWidth(code), 1f);
            }
        }
    }

    @Test
    public void encryptsWithThePasswords() throws Exception {
        String[] text = {"Secret text"};
        WriterSettings plain = settings();
        WriterSettings open = settings();
        // empty user password, printing allowed
        open.setEncryption(new KeyValueRange("", "owner", 4, 0));
        byte[] pdf = write(open, text, 300, 200);
        // The flip to top-down coordinates for a 200-point page must not appear in clear bytes,
        // which shows that the content stream is encrypted.
        assertFalse(new String(pdf, StandardCharsets.ISO_8859_1).contains("1 0 0 -1 0 200 cm"));
        checkXref(pdf);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertTrue(doc.isEncrypted());
            AccessPermission permission = doc.getCurrentAccessPermission();
            // Opened with the empty user password, PDFBox grants user rights only, so printing is
            // allowed and modifying is not.
            assertFalse(permission.isOwnerPermission());
            assertTrue(permission.canPrint());
            assertFalse(permission.canModify());
            // After decryption the content must equal that of an unencrypted file with the same
            // text. contents replaces the six-letter font resource names, which need not match
            // between the two files.
            assertEquals(contents(write(plain, text, 300, 200)), contents(pdf));
        }
        // The owner password gives full rights and decrypts the text.
        try (PDDocument doc = Loader.loadPDF(pdf, "owner")) {
            assertTrue(doc.getCurrentAccessPermission().isOwnerPermission());
            assertEquals("Secret text", new PDFTextStripper().getText(doc).trim());
        }

        WriterSettings locked = settings();
        locked.setEncryption(new KeyValueRange("user", "owner", 0, 0));
        byte[] lockedPdf = write(locked, text, 300, 200);
        // Without a password PDFBox tries the empty one, which must fail with
        // InvalidPasswordException. The fail call runs only if the file opened anyway.
        try (PDDocument doc = Loader.loadPDF(lockedPdf)) {
            fail("opened without the user password");
        } catch (InvalidPasswordException expected) {
            // the user password is needed
        }
        try (PDDocument doc = Loader.loadPDF(lockedPdf, "user")) {
            // Permissions of 0 leave the user without print rights once the file is opened.
            assertFalse(doc.getCurrentAccessPermission().canPrint());
            assertEquals(1, doc.getNumberOfPages());
        }
    }

    // A scene page (VectorWritersTest's shapes) through ContentStreamWriter, the PDF page visitor.
    static byte[] writeScene(WriterSettings settings, PointMeasure page) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        ContentStreamWriter writer = new ContentStreamWriter(out, settings);
        // The page drives the writer as its visitor, and finish completes the file. Only after
        // that are the buffer's bytes taken. The method is package-visible so that other tests can
        // reuse it.
        page.execute(writer);
        writer.finish();
        return out.toByteArray();
    }

    @Test
    public void drawsTheShapesOfAScenePage() throws Exception {
        // shapesPage is 400 x 200 points, and renderImage renders at 72 dpi, so one pixel equals
        // one point and the coordinates below are page points.
        byte[] pdf = writeScene(settings(), VectorWritersTest.shapesPage());
        checkXref(pdf);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage image = new PDFRenderer(doc).renderImage(0);
            assertEquals(400, image.getWidth());
            assertEquals(200, image.getHeight());
            // green fills with red 3-point outlines: rectangle (20,40)-(220,120), triangle (300,20) (380,180) (300,180)
            int green = 0xFF00FF00, red = 0xFFFF0000, white = 0xFFFFFFFF;
            // Each triple is x, y and expected ARGB. Points on the rectangle's edges (x 20 and
            // 220, y 40) and on the triangle's edges (x 300, y 180) must show the red outline;
            // inside points must be green and outside points white.
            int[][] expected = {{120, 80, green}, {20, 80, red}, {220, 100, red}, {120, 40, red}, {310, 150, green},
                {300, 100, red}, {340, 180, red}, {250, 80, white}, {360, 40, white}, {10, 10, white}};
            for (int[] p : expected) {
                // Colours are compared as hex strings so that a failure prints readable values
                // together with the coordinates.
                assertEquals(p[0] + "," + p[1], Integer.toHexString(p[2]), Integer.toHexString(image.getRGB(p[0], p[1])));
            }
        }
        // a half-transparent stroke around an opaque fill: its graphics state sets the stroke opacity only
        PointMeasure page = new PointMeasure(200, 100);
        ContentNode box = ContentNode.fromShape(new FloatRectangle(20, 20, 100, 60));
        // The pen has alpha 128 and the brush alpha 255, so only the stroke needs transparency.
        box.setPen(new FillRecord(new ArgbColor(128, 255, 0, 0), 4f));
        box.setBrush(new ObjectHolder(new ArgbColor(255, 0, 0, 255)));
        page.appendChild(box);
        try (PDDocument doc = Loader.loadPDF(writeScene(settings(), page))) {
            PDResources resources = doc.getPage(0).getResources();
            // The first ExtGState must carry stroke alpha 128/255 (about 0.502) and fill alpha 1.
            PDExtendedGraphicsState state = resources.getExtGState(resources.getExtGStateNames().iterator().next());
            assertEquals(128 / 255f, state.getStrokingAlphaConstant(), 0.001f);
            assertEquals(1f, state.getNonStrokingAlphaConstant(), 0f);
        }
    }

    @Test
    public void strokesWithThePensCapAndJoin() throws Exception {
        // round caps (2) become PDF cap 1 (J), the bevel join (1) becomes PDF join 2 (j)
        PointMeasure page = new PointMeasure(200, 100);
        ContentNode box = ContentNode.fromShape(new FloatRectangle(20, 20, 100, 60));
        FillRecord pen = new FillRecord(ArgbColor.black, 4f);
        pen.setStartCap(2);
        pen.setEndCap(2);
        pen.setLineJoin(1);
        box.setPen(pen);
        page.appendChild(box);
        String content = contents(writeScene(settings(), page));
        // The content stream is searched as text: 'J' is the line-cap operator and 'j' the
        // line-join operator.
        assertTrue(content, content.contains("1 J") && content.contains("2 j"));
    }

    @Test
    public void writesFormFieldsAndOutlines() throws Exception {
        SizedFont font = DefaultGraphicsFactory.getInstance().loadGlyph("Fanwood", 12f, 0);
        PointMeasure page = new PointMeasure(400, 300);
        // Both text fields are named 'name'. Field names must be unique in an AcroForm, so the
        // writer has to rename one of them.
        page.appendChild(new TextRun2("name", new FloatRectangle(20, 20, 150, 20), font, 12f, 0f, "Alice", ArgbColor.black, 0));
        page.appendChild(new TextRun2("name", new FloatRectangle(200, 20, 150, 20), font, 12f, 0f, "Bob", ArgbColor.black, 0));
        // The option list has index 1 selected, so the combo box's value must read 'green'.
        page.appendChild(new TableRecord2(new FloatRectangle(20, 60, 150, 20), "colour",
                new ArrayList<>(List.of("red", "green", "blue")), 1, ArgbColor.black, ArgbColor.white, font, 0L, false));
        TimedNode agree = new TimedNode(new FloatRectangle(20, 100, 15, 15), "agree", ArgbColor.black, ArgbColor.white, 0);
        // Only 'agree' is flagged, so it must be On while 'news' stays Off.
        agree.setFlagged(true);
        page.appendChild(agree);
        page.appendChild(new TimedNode(new FloatRectangle(20, 130, 15, 15), "news", ArgbColor.black, ArgbColor.white, 0));
        // outline: two chapters (level 0), the first with a section (level 1)
        page.appendChild(new LabeledValue(FloatPairUtil.packFloats(0f, 0f), 0, "Chapter 1"));
        page.appendChild(new LabeledValue(FloatPairUtil.packFloats(0f, 100f), 1, "Section 1.1"));
        page.appendChild(new LabeledValue(FloatPairUtil.packFloats(0f, 200f), 0, "Chapter 2"));
        WriterSettings settings = settings();
        settings.getMetadata().setColSpan(9);
        byte[] pdf = writeScene(settings, page);
        checkXref(pdf);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // Five fields: two text fields, one combo box and two check boxes. Each has one widget
            // on the page, which gives the five annotations checked below.
            assertEquals(5, form.getFields().size());
            PDTextField name = (PDTextField) form.getField("name");
            assertEquals("Alice", name.getValue());
            // a second field of the same name gets its object number as a suffix
            int renamed = 0;
            for (org.apache.pdfbox.pdmodel.interactive.form.PDField field : form.getFields()) {
                // The renamed field ends in '_' followed by digits. Exactly one field must match,
                // and it must hold the second field's value.
                if (field.getFullyQualifiedName().matches("name_\\d+")) {
                    assertEquals("Bob", field.getValueAsString());
                    renamed++;
                }
            }
            assertEquals(1, renamed);
            PDComboBox colour = (PDComboBox) form.getField("colour");
            assertEquals(List.of("red", "green", "blue"), colour.getOptions());
            assertEquals(List.of("green"), colour.getValue());
            // a check box shows its state (/AS) and has it as the default value
            PDCheckBox checked = (PDCheckBox) form.getField("agree");
            assertEquals("On", checked.getWidgets().get(0).getAppearanceState().getName());
            assertEquals("On", checked.getDefaultValue());
            assertEquals("Off", ((PDCheckBox) form.getField("news")).getWidgets().get(0).getAppearanceState().getName());
            assertEquals(5, doc.getPage(0).getAnnotations().size());

            // A level 1 entry after a level 0 entry nests under it, and the next level 0 entry
            // becomes its sibling.
            PDOutlineItem first = doc.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("Chapter 1", first.getTitle());
            assertEquals("Section 1.1", first.getFirstChild().getTitle());
            assertEquals("Chapter 2", first.getNextSibling().getTitle());
            // All three entries point at the only page.
            assertEquals(doc.getPage(0), first.findDestinationPage(doc));
        }
    }

    /**
     * Builds a link node covering (10, top) with size 100 x 20 in top-down page coordinates,
     * pointing at target. The tests pass either a URI or a '#'-prefixed destination name.
     */
    private static AttributedNode link(float top, String target) {
        AttributedNode link = new AttributedNode();
        link.setValue(new TagSpec(new FloatRectangle(10, top, 100, 20), target, null));
        return link;
    }

    @Test
    public void linksToUrisAndNamedDestinationsWithDocumentInfo() throws Exception {
        PointMeasure first = new PointMeasure(400, 300);
        first.appendChild(link(10, "https://example.com/a"));
        first.appendChild(link(50, "#Part 2"));
        PointMeasure second = new PointMeasure(400, 300);
        // The destination 'Part 2' is defined on the second page, so the '#Part 2' link on the
        // first page must resolve to page index 1.
        second.appendChild(new SymbolNode2(FloatPairUtil.packFloats(0f, 100f), "Part 2"));
        ByteBuffer2 out = new ByteBuffer2();
        ContentStreamWriter writer = new ContentStreamWriter(out, settings());
        // Document info is set on the writer's document before any page runs.
        writer.getDocument().getInfo().setTitle("Links");
        writer.getDocument().getInfo().setTemplateName("A. Writer");
        first.execute(writer);
        second.execute(writer);
        writer.finish();
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            PDDocumentInformation info = doc.getDocumentInformation();
            assertEquals("Links", info.getTitle());
            assertEquals("A. Writer", info.getAuthor());
            PDAnnotationLink uri = (PDAnnotationLink) doc.getPage(0).getAnnotations().get(0);
            assertEquals("https://example.com/a", ((PDActionURI) uri.getAction()).getURI());
            // top-down (10, 10) + 100 x 20 on a page 300 high
            assertEquals("[10.0,270.0,110.0,290.0]", uri.getRectangle().toString());
            PDPageDestination target = (PDPageDestination) ((PDAnnotationLink) doc.getPage(0).getAnnotations().get(1)).getDestination();
            // retrievePageNumber is zero-based, so 1 means the second page.
            assertEquals(1, target.retrievePageNumber());
        }
        // with JavaScript links the URI opens through app.launchURL; DisplayDocTitle shows the title
        WriterSettings settings = settings();
        settings.setJavaScriptLinks(true);
        // Compression is on as well, so the compressed streams must still load in PDFBox.
        settings.setCompressed(true);
        out = new ByteBuffer2();
        writer = new ContentStreamWriter(out, settings);
        first.execute(writer);
        writer.finish();
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            PDAnnotationLink uri = (PDAnnotationLink) doc.getPage(0).getAnnotations().get(0);
            assertEquals("app.launchURL(\"https://example.com/a\", true);",
                    ((org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript) uri.getAction()).getAction());
            assertTrue(doc.getDocumentCatalog().getViewerPreferences().displayDocTitle());
        }
        // an open action at a FitR destination (type 4) gives left, bottom, right, top: here 0 0 0 and the page height
        settings = settings();
        // Auto flush with buffer size 4 pushes output out in small pieces while the file is
        // written. The file must still load and keep its open action.
        settings.setAutoFlush(true);
        settings.setBufferSize(4);
        out = new ByteBuffer2();
        writer = new ContentStreamWriter(out, settings);
        first.execute(writer);
        writer.finish();
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            PDPageFitRectangleDestination fit = (PDPageFitRectangleDestination) ((PDActionGoTo) doc.getDocumentCatalog().getOpenAction()).getDestination();
            assertEquals("[0, 0, 0, 300]", java.util.Arrays.toString(new int[] {fit.getLeft(), fit.getBottom(), fit.getRight(), fit.getTop()}));
        }
    }

    @Test
    public void tagsTheContentOfATaggedPdf() throws Exception {
        SizedFont font = DefaultGraphicsFactory.getInstance().loadGlyph("Fanwood", 24f, 0);
        PointMeasure page = new PointMeasure(400, 300);
        // marked content 1 (German) and 2, in the structure as a heading (level 0) holding 2, then a paragraph holding 1
        String[] texts = {"Hallo", "Welt"};
        for (int key = 1; key <= 2; key++) {
            // Marked content is keyed 1 and 2, with a language only on the first. The assertions
            // below require MCIDs to be numbered from 0 in page order, so key 1 becomes MCID 0 and
            // key 2 becomes MCID 1.
            StatementNode content = new StatementNode(key, key == 1 ? "de-DE" : null, true);
            content.appendChild(new StyledTextItem(font, ArgbColor.black, ArgbColor.transparent,
                    FloatPairUtil.packFloats(20f, 40f * key), texts[key - 1], 0f));
            page.appendChild(content);
        }
        // The assertions below require IntLiteral 0 to produce H1 and IntLiteral 6 to produce P.
        // Each VisitorNode holds the marked-content key of its element.
        IntLiteral heading = new IntLiteral(0);
        heading.prependChild(new VisitorNode(2));
        IntLiteral paragraph = new IntLiteral(6);
        paragraph.prependChild(new VisitorNode(1));
        TableNodeBase structure = new TableNodeBase() { };
        // prependChild puts each child first, so prepending the paragraph and then the heading
        // leaves the heading first, the order the structure root must show.
        structure.prependChild(paragraph);
        structure.prependChild(heading);
        WriterSettings settings = settings();
        // Tagging is switched on and the structure tree is set before the page runs.
        settings.setTagged(true);
        ByteBuffer2 out = new ByteBuffer2();
        ContentStreamWriter writer = new ContentStreamWriter(out, settings);
        writer.getDocument().setStructureTree(structure);
        page.execute(writer);
        writer.finish();
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            assertTrue(doc.getDocumentCatalog().getMarkInfo().isMarked());
            String content = new String(doc.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            // The first BDC must carry /Lang together with the text 'Hallo'. The second has a bare
            // MCID and no language.
            assertTrue(content, content.matches("(?s).*/P <</MCID 0 /Lang \\(de-DE\\) >> BDC .*\\(Hallo\\).* EMC /P <</MCID 1 >> BDC .* EMC .*"));
            List<Object> kids = doc.getDocumentCatalog().getStructureTreeRoot().getKids();
            assertEquals(2, kids.size());
            String[] types = {"H1", "P"};
            // The heading refers to key 2 (MCID 1) and the paragraph to key 1 (MCID 0).
            int[] mcids = {1, 0};
            for (int i = 0; i < 2; i++) {
                PDStructureElement element = (PDStructureElement) kids.get(i);
                assertEquals(types[i], element.getStructureType());
                PDMarkedContentReference reference = (PDMarkedContentReference) element.getKids().get(0);
                assertEquals(mcids[i], reference.getMCID());
                assertEquals(doc.getPage(0), reference.getPage());
            }
        }
    }

    private static String contents(byte[] pdf) throws Exception {
        // The file is reloaded through PDFBox, which decrypts the stream, so encrypted and plain
        // files compare by their clear content.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // font resource names follow the object numbers
            return new String(doc.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1)
                    .replaceAll("/[A-Z]{6} ", "/F ");
        }
    }
}
