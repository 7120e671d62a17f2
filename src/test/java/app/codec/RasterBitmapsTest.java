/*
 * Round-trips raster images through the android.graphics-based codec classes under Robolectric's
 * native graphics mode. Pixels are compared with the JDK's ImageIO, AWT filters or hand-computed
 * values. colours builds one deterministic 37 x 23 image that each test regenerates, bitmap turns
 * pixel arrays into mutable ARGB bitmaps, and maxDifference gives the per-channel tolerance for
 * lossy or rounded results. The PDF tests reuse PdfWriterTest.writeScene, and the metafile and
 * PICT tests reuse helpers from MetafileVectorTest and VectorWritersTest. pixels comes from
 * RasterTiffGifTest.
 */
package app.codec;

import static app.codec.RasterTiffGifTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HexFormat;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Raster images on android.graphics: RasterImage saving BMP (BmpEncoder), PNG and JPEG and reading
 * the files ImageIO writes (BitmapDecoder), and the image effects (ImageFilters: grey, black and
 * white, brightness and contrast), checked against ImageIO and the BT.601 luma formula; JPEG and
 * Otsu-binarized fax TIFFs; a metafile picture on a PDF page (PdfImage), read back with PDFBox; and
 * a QuickDraw PICT decoded into a drawing (PictDecoder), written as SVG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RasterBitmapsTest {

    private static final int W = 37;
    private static final int H = 23;

    private static int[] colours() {
        int[] p = new int[W * H];
        for (int i = 0; i < p.length; i++) {
            int x = i % W, y = i / W;
            // Red steps by 7 per column and green by 11 per row, blue is 3xy, each taken mod 256,
            // and alpha is always opaque. For example, pixel (2, 3) is 0xFF0E2112.
            p[i] = 0xFF000000 | (x * 7 % 256) << 16 | (y * 11 % 256) << 8 | (x * y * 3 % 256);
        }
        return p;
    }

    private static Bitmap bitmap(int[] argb) {
        // createBitmap from an array gives an immutable bitmap; the copy with true gives a mutable
        // one.
        return Bitmap.createBitmap(argb, W, H, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    // The largest difference of any channel of any pixel.
    private static int maxDifference(int[] expected, int[] actual) {
        assertEquals(expected.length, actual.length);
        int max = 0;
        for (int i = 0; i < expected.length; i++) {
            for (int shift = 0; shift < 32; shift += 8) {
                // The unsigned shift and mask take one byte per step, so alpha (shift 24) is
                // compared along with the colours.
                max = Math.max(max, Math.abs((expected[i] >>> shift & 0xFF) - (actual[i] >>> shift & 0xFF)));
            }
        }
        return max;
    }

    private static BufferedImage save(int format) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        new RasterImage(bitmap(colours())).saveAs(out, format);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void savesBmpPngAndJpegTheJdkReads() throws Exception {
        assertArrayEquals("BMP", colours(), pixels(save(7)));
        assertArrayEquals("PNG", colours(), pixels(save(6)));
        // JPEG (quality 80) is lossy: the mean error of a channel stays small for this busy image
        int[] jpeg = pixels(save(5));
        long error = 0;
        for (int i = 0; i < jpeg.length; i++) {
            for (int shift = 0; shift < 24; shift += 8) {
                // Only the colour channels (shifts 0, 8 and 16) are summed, since JPEG carries no
                // alpha.
                error += Math.abs((colours()[i] >> shift & 0xFF) - (jpeg[i] >> shift & 0xFF));
            }
        }
        // The mean absolute error per channel must stay below 25. The message prints the actual
        // mean.
        assertTrue("JPEG " + error / (3.0 * jpeg.length), error < 25 * 3 * jpeg.length);
    }

    @Test
    public void readsPngBmpAndJpegTheJdkWrites() throws Exception {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, W, H, colours(), 0, W);
        for (String format : new String[] {"png", "bmp", "jpeg"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, format, bytes);
            RasterImage read = new RasterImage(bytes.toByteArray());
            assertEquals(format, W, read.getWidth());
            assertEquals(format, H, read.getHeight());
            // For JPEG the reference is ImageIO's own decode of the same bytes, which keeps
            // encoder loss out of the comparison. PNG and BMP must reproduce the source exactly.
            int[] expected = format.equals("jpeg") ? pixels(ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()))) : colours();
            // A tolerance of 8 per channel allows for JPEG decoders rounding differently from each
            // other.
            assertTrue(format, maxDifference(expected, pixels(read.getBitmap())) <= (format.equals("jpeg") ? 8 : 0));
        }
        // bytes of no known format are refused, and so is saving in a format with no writer
        try {
            new RasterImage("not an image at all".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            org.junit.Assert.fail("unknown format");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        try {
            new RasterImage(bitmap(colours())).saveAs(new ByteBuffer2(), 9);
            org.junit.Assert.fail("GIF has no writer");
        } catch (UnsupportedOperationException expected) {
            // refused
        }
    }

    @Test
    public void writesJpegTiffsAndOtsuBinarizedFaxTiffs() throws Exception {
        // compression 6: TIFF with JPEG (7) strips
        ByteBuffer2 out = new ByteBuffer2();
        new RasterImage(bitmap(colours())).saveEncoded(out, 6, 0);
        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(W, jpeg.getWidth());
        long error = 0;
        for (int i = 0; i < W * H; i++) {
            for (int shift = 0; shift < 24; shift += 8) {
                error += Math.abs((colours()[i] >> shift & 0xFF) - (pixels(jpeg)[i] >> shift & 0xFF));
            }
        }
        // The same mean-error bound as the plain JPEG test applies.
        assertTrue("JPEG TIFF " + error / (3.0 * W * H), error < 25 * 3 * W * H);

        // light greys 180 and 230: the fixed threshold (method 0) makes both white, Otsu's (method 1) splits them
        int[] greys = new int[W * H];
        for (int i = 0; i < greys.length; i++) {
            // Every third anti-diagonal is grey 180 (0xB4) and the rest is grey 230 (0xE6).
            greys[i] = (i % W + i / W) % 3 == 0 ? 0xFFB4B4B4 : 0xFFE6E6E6;
        }
        for (int method = 0; method < 2; method++) {
            out = new ByteBuffer2();
            new RasterImage(bitmap(greys)).saveEncoded(out, 4, method);
            int[] fax = pixels(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
            for (int i = 0; i < greys.length; i++) {
                // With the fixed threshold every pixel is white. With Otsu's method the threshold
                // falls between 180 and 230, so only the 180 pixels turn black.
                assertEquals(method + ": " + i, method == 1 && greys[i] == 0xFFB4B4B4 ? 0xFF000000 : 0xFFFFFFFF, fax[i]);
            }
        }
    }

    @Test
    public void resamplesByAreaAveraging() throws Exception {
        // 37 x 23 down to 10 x 7 (fractional coverage), against the JDK's area-averaging scale filter
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, W, H, colours(), 0, W);
        BufferedImage expected = new BufferedImage(10, 7, BufferedImage.TYPE_INT_ARGB);
        // Drawing the scaled instance into a 10 x 7 ARGB image gives the reference. A tolerance of
        // 2 per channel allows for rounding.
        expected.getGraphics().drawImage(image.getScaledInstance(10, 7, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        Bitmap scaled = BitmapResampler.resampleBitmap(bitmap(colours()), 10, 7);
        assertEquals(10, scaled.getWidth());
        assertTrue(maxDifference(pixels(expected), pixels(scaled)) <= 2);
    }

    @Test
    public void blursPicturesWithTheirKernel() throws Exception {
        int r = 3;
        ByteBuffer2 png = new ByteBuffer2();
        new RasterImage(bitmap(colours())).saveAs(png, 6);
        ImageProcessor processor = new ImageProcessor(png.toByteArray());
        processor.blur(r);
        int[] blurred = pixels(ImageIO.read(new ByteArrayInputStream(processor.encodeBytes())));
        // reference: the kernel (r - |d|)^2, across then down, by the JDK's ConvolveOp; edges aside
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int d = -r; d <= r; d++) {
            // For r = 3 the weights are 0 1 4 9 4 1 0, which sum to 19. Each weight is then
            // divided by 19 so that the kernel keeps brightness.
            sum += kernel[d + r] = (r - Math.abs(d)) * (r - Math.abs(d));
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, W, H, colours(), 0, W);
        // The kernel is separable, so a 7 x 1 pass followed by a 1 x 7 pass equals the
        // two-dimensional blur.
        java.awt.image.ConvolveOp across = new java.awt.image.ConvolveOp(new java.awt.image.Kernel(kernel.length, 1, kernel));
        java.awt.image.ConvolveOp down = new java.awt.image.ConvolveOp(new java.awt.image.Kernel(1, kernel.length, kernel));
        int[] expected = pixels(down.filter(across.filter(image, null), null));
        assertEquals(W * H, blurred.length);
        // Pixels within 2r of any edge are not compared, because ConvolveOp's default zero-filled
        // edges would not match them.
        for (int y = 2 * r; y < H - 2 * r; y++) {
            for (int x = 2 * r; x < W - 2 * r; x++) {
                assertTrue(x + "," + y, maxDifference(new int[] {expected[y * W + x]}, new int[] {blurred[y * W + x]}) <= 2);
            }
        }
        // near the largest radius (248) a tap sum reaches 255 times about 10 million: white stays white
        int[] white = new int[W * H];
        java.util.Arrays.fill(white, Color.WHITE);
        png = new ByteBuffer2();
        new RasterImage(bitmap(white)).saveAs(png, 6);
        processor = new ImageProcessor(png.toByteArray());
        // Radius 240 brings the weighted sums close to their largest. Every output pixel must keep
        // full white, which shows that the sums do not wrap.
        processor.blur(240);
        for (int pixel : pixels(ImageIO.read(new ByteArrayInputStream(processor.encodeBytes())))) {
            assertEquals(Integer.toHexString(pixel), 0xFFFFFF, pixel & 0xFFFFFF);
        }
    }

    private static int luma(int argb) {
        // BT.601 luma weights, rounded to the nearest integer.
        return (int) Math.round(0.299 * Color.red(argb) + 0.587 * Color.green(argb) + 0.114 * Color.blue(argb));
    }

    @Test
    public void appliesGreyBlackAndWhiteAndBrightness() throws Exception {
        int[] source = colours();
        int[] grey = pixels(ImageFilters.applyColorMode(bitmap(source), 1));
        int[] bilevel = pixels(ImageFilters.applyColorMode(bitmap(source), 2));
        // brightness 0.7 adds 0.2 of full intensity, contrast 0.5 keeps the scale
        int[] brighter = pixels(ImageFilters.applyBrightnessContrast(bitmap(source), 0.7f, 0.5f));
        for (int i = 0; i < source.length; i++) {
            int y = luma(source[i]);
            assertTrue(i + ": " + Integer.toHexString(grey[i]), maxDifference(new int[] {Color.rgb(y, y, y)}, new int[] {grey[i]}) <= 1);
            // Pixels within 2 of the 127.5 midpoint are skipped, because rounding may put them on
            // either side of it.
            if (Math.abs(y - 127.5) > 2) {
                assertEquals(i + ": " + y, y > 127.5 ? Color.WHITE : Color.BLACK, bilevel[i]);
            }
            // A brightness of 0.2 of full intensity is 51 of 255, added to each channel and
            // clamped at 255.
            int r = Math.min(255, Color.red(source[i]) + 51), g = Math.min(255, Color.green(source[i]) + 51);
            int b = Math.min(255, Color.blue(source[i]) + 51);
            assertTrue(i + "", maxDifference(new int[] {Color.rgb(r, g, b)}, new int[] {brighter[i]}) <= 1);
        }
    }

    // The first image XObject of the resources, looking into form XObjects.
    private static PDImageXObject image(PDResources resources) throws Exception {
        for (COSName name : resources.getXObjectNames()) {
            PDXObject x = resources.getXObject(name);
            // Form XObjects are searched depth-first, and the first image found in resource-name
            // order is returned. The method returns null if no image is found.
            PDImageXObject found = x instanceof PDImageXObject ? (PDImageXObject) x
                    : x instanceof PDFormXObject ? image(((PDFormXObject) x).getResources()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void embedsAMetafilePictureInAPdfPage() throws Exception {
        // STRETCHDIBITS of a 2 x 2 24-bit DIB (rows bottom up: blue green, red white) onto (10, 10) + 20 x 20
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        MetafileVectorTest.emr(r, 81, 10, 10, 30, 30, 10, 10, 0, 0, 2, 2, 80, 40, 120, 16, 0, 0x00CC0020, 20, 20,
                40, 2, 2, 1 | 24 << 16, 0, 16, 0, 0, 0, 0, 0x000000FF, 0x000000FF, 0xFFFF0000, 0x0000FFFF);
        // compression 0 (automatic, Flate here), none, RunLength, Flate, LZW with and without early change, JPEG
        String[] filters = {"[FlateDecode]", "[]", "[RunLengthDecode]", "[FlateDecode]", "[LZWDecode]", "[LZWDecode]", "[DCTDecode]"};
        // Settings 0 to 6 index the filters array. Each file's image filter is checked before its
        // pixels.
        for (int compression = 0; compression <= 6; compression++) {
            WriterSettings settings = new WriterSettings(DefaultGraphicsFactory.getInstance());
            settings.setImageCompression(compression);
            ByteBuffer2 out = new ByteBuffer2();
            ContentStreamWriter writer = new ContentStreamWriter(out, settings);
            VectorWritersTest.page(r).execute(writer);
            writer.finish();
            try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
                PDImageXObject picture = image(doc.getPage(0).getResources());
                // The filter list prints as COSName{...} entries. Stripping those wrappers gives a
                // plain form such as [FlateDecode].
                assertEquals(filters[compression], String.valueOf(picture.getStream().getFilters()).replace("COSName{", "").replace("}", ""));
                // Reading top row first gives red and white over blue and green, because the DIB
                // stores its rows bottom-up.
                int[] expected = {0xFFFF0000, 0xFFFFFFFF, 0xFF0000FF, 0xFF00FF00};
                // JPEG is lossy, so for setting 6 only the width is checked.
                if (compression < 6) {
                    assertArrayEquals("compression " + compression, expected, pixels(picture.getImage()));
                } else {
                    assertEquals(2, picture.getImage().getWidth());
                }
            }
        }
    }

    @Test
    public void indexedImagesTakeTheirColoursFromThePalette() {
        // 8-bit indexes 0 1 1 into a red and blue palette, converted for a CMYK page: four bytes a pixel
        RawImage indexed = new RawImage(new byte[] {0, 1, 1}, null, false, 1, 8);
        indexed.setPalette(new ArgbColor[] {ArgbColor.fromRgb(255, 0, 0), ArgbColor.fromRgb(0, 0, 255)});
        RawImage cmyk = indexed.convertToRgb();
        assertEquals(3, cmyk.getColorSpace());
        // Per pixel C M Y K: red gives 0 255 255 0 and blue gives 255 255 0 0, written as signed
        // bytes 0 -1 -1 0 and -1 -1 0 0. The third pixel repeats blue.
        assertArrayEquals(new byte[] {0, -1, -1, 0, -1, -1, 0, 0, -1, -1, 0, 0}, cmyk.getData());
    }

    @Test
    public void paintsAGradientWithATranslucentEndAsATileOnAPdfPage() throws Exception {
        // an opaque start and a half-transparent end: a tiling pattern (type 1), not a bare shading (type 2)
        PointMeasure page = new PointMeasure(200, 100);
        ContentNode box = ContentNode.fromShape(new FloatRectangle(20, 20, 100, 60));
        box.setBrush(new BorderedRectangle(new FloatRectangle(20, 20, 100, 60), ArgbColor.black, new ArgbColor(128, 0, 0, 255)));
        page.appendChild(box);
        try (PDDocument doc = Loader.loadPDF(PdfWriterTest.writeScene(new WriterSettings(DefaultGraphicsFactory.getInstance()), page))) {
            PDResources resources = doc.getPage(0).getResources();
            // Only the first pattern is checked. In PDF, type 1 is a tiling pattern and type 2 a
            // shading pattern.
            assertEquals(1, resources.getPattern(resources.getPatternNames().iterator().next()).getPatternType());
        }
    }

    @Test
    public void decodesPictDrawings() throws Exception {
        // PICT 2: frame 200 x 100, header, red PaintRect (10,20)-(60,120), blue 2 x 2 pen FrameRect (70,100)-(90,180)
        byte[] pict = HexFormat.of().parseHex(("0000 0000 0000 0064 00C8 0011 02FF 0C00 FFFE 0000 0048 0000 0048 0000 0000 0000 0064 00C8 0000 0000"
                + " 001A FFFF 0000 0000 0031 000A 0014 003C 0078 001A 0000 0000 FFFF 0007 0002 0002 0030 0046 0064 005A 00B4 00FF").replace(" ", ""));
        DocumentSigner picture = new PictDecoder(DefaultGraphicsFactory.getInstance()).decode(pict);
        // The decoded picture must report the 200 x 100 frame as its size.
        assertEquals(200f, picture.getSigner().getWidth(), 0f);
        assertEquals(100f, picture.getSigner().getHeight(), 0f);
        PointMeasure page = new PointMeasure(200, 100);
        page.appendChild(picture.getContainer());
        org.w3c.dom.NodeList paths = VectorWritersTest.all(VectorWritersTest.xml(VectorWritersTest.svg(page, new ParticleOptions(null))), "path");
        assertEquals(2, paths.getLength());
        org.w3c.dom.Element fill = (org.w3c.dom.Element) paths.item(0), frame = (org.w3c.dom.Element) paths.item(1);
        assertEquals("#ff0000", fill.getAttribute("fill"));
        // A PICT rectangle is given as top, left, bottom, right, so (10,20)-(60,120) becomes x 20
        // to 120 and y 10 to 60 in the SVG path.
        assertArrayEquals(new double[] {20, 10, 120, 10, 120, 60, 20, 60}, VectorWritersTest.numbers(fill.getAttribute("d")), 0);
        assertEquals("#0000ff", frame.getAttribute("stroke"));
        // The 2 x 2 pen becomes a stroke width of 2, and the framed shape has no fill.
        assertEquals("2", frame.getAttribute("stroke-width"));
        assertEquals("none", frame.getAttribute("fill"));

        // oval size 16 x 16, PaintRRect (10,20)-(60,120), then PaintSameRRect: the same shape again
        String header = "0000 0000 0000 0064 00C8 0011 02FF 0C00 FFFE 0000 0048 0000 0048 0000 0000 0000 0064 00C8 0000 0000";
        pict = HexFormat.of().parseHex((header + " 000B 0010 0010 0041 000A 0014 003C 0078 0049 00FF").replace(" ", ""));
        page = new PointMeasure(200, 100);
        page.appendChild(new PictDecoder(DefaultGraphicsFactory.getInstance()).decode(pict).getContainer());
        paths = VectorWritersTest.all(VectorWritersTest.xml(VectorWritersTest.svg(page, new ParticleOptions(null))), "path");
        assertEquals(2, paths.getLength());
        // Repeating the same rounded rectangle must reproduce the previous path exactly.
        assertEquals(((org.w3c.dom.Element) paths.item(0)).getAttribute("d"), ((org.w3c.dom.Element) paths.item(1)).getAttribute("d"));

        // PackBitsRect of 8 x 2 palette pixels (0 red, 1 #3366CC), then DirectBitsRect of 4 x 1 RGB555
        // pixels (words whose two bytes are alike): 0x4242, 0x2121, 0, 0x7F7F
        String pixMap = " 0000 0000 0000 0000 0048 0000 0048 0000";
        pict = HexFormat.of().parseHex((header + " 0098 8008 0000 0000 0002 0008" + pixMap + " 0000 0008 0001 0008 0000 0000 0000 0000 0000 0000"
                + " 0000 0000 0000 0001 0000 FFFF 0000 0000 0001 3333 6666 CCCC 0000 0000 0002 0008 0000 0000 0002 0008 0000"
                + " 0907 0000 0000 0101 0101 0907 0101 0101 0000 0000"
                + " 009A 0000 00FF 8008 0000 0000 0001 0004" + pixMap + " 0010 0010 0003 0005 0000 0000 0000 0000 0000 0000"
                + " 0000 0000 0001 0004 0000 0000 0001 0004 0000 0903 4242 2121 0000 7F7F 00FF").replace(" ", ""));
        java.util.List<int[]> images = new java.util.ArrayList<>();
        // Only image nodes are collected, in drawing order. Each image's data must be bytes that
        // ImageIO can read.
        new PictDecoder(DefaultGraphicsFactory.getInstance()).decode(pict).getContainer().execute(new NodeVisitor() {
            @Override
            public void visit(CloneableEvent image) throws Exception {
                images.add(pixels(ImageIO.read(new ByteArrayInputStream(image.getData()))));
            }
        });
        int red = 0xFFFF0000, blue = 0xFF3366CC;
        // The 8 x 2 palette image is read row by row.
        assertArrayEquals(new int[] {red, red, red, red, blue, blue, blue, blue, blue, blue, blue, blue, red, red, red, red}, images.get(0));
        // each 5-bit value v becomes round(v * 255 / 31)
        assertArrayEquals(new int[] {0xFF849410, 0xFF424A08, 0xFF000000, 0xFFFFDEFF}, images.get(1));
    }
}
