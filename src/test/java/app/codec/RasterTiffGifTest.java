package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TIFF writing (RasterImage.saveEncoded: CodecEncoder uncompressed, CCITT RLE, T.4, T.6, LZW) read
 * back by the JDK's TIFF reader, TIFF reading (RasterImage of a file: TiffReader, every compression
 * the JDK writes) of JDK-written files, and GIF decoding (GifDecoder) of JDK-written GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class RasterTiffGifTest {

    // 2600 pixels wide so that runs need the extended make-up codes; edges that shift by 1 to 3
    // pixels a row (vertical modes), bars that end above the next row's (pass mode), rows that
    // start black, and wide changes (horizontal mode).
    private static final int W = 2600;
    private static final int H = 24;

    private static boolean black(int x, int y) {
        return x >= 100 + 2 * y && x < 140 + 3 * y
                || y % 5 == 2 && x % 7 < 3 && x < 90
                || y >= 20 && x < 2300
                || x > 2500 && y % 3 == 0;
    }

    private static int colour(int x, int y) {
        return 0xFF000000 | (x * 7 % 256) << 16 | (y * 37 % 256) << 8 | (x * y % 256);
    }

    private static int[] bilevelPixels(int w, int h) {
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) {
            p[i] = black(i % w, i / w) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return p;
    }

    private static int[] colourPixels(int w, int h) {
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) {
            p[i] = colour(i % w, i / w);
        }
        return p;
    }

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static int[] pixels(BufferedImage b) {
        return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
    }

    private static BufferedImage image(int type, int[] argb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, type);
        img.setRGB(0, 0, w, h, argb, 0, w);
        return img;
    }

    // RasterImage's TIFF output: 1 none, 2 CCITT RLE, 3 T.4, 4 T.6, 5 LZW (threshold binarization).
    private static byte[] encodeTiff(int compression, Bitmap bitmap) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        new RasterImage(bitmap).saveEncoded(out, compression, 0);
        return out.toByteArray();
    }

    // The JDK's TIFF writer with the given compression and extra fields (tag, value).
    private static byte[] jdkTiff(BufferedImage img, String compression, int... fields) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        TIFFDirectory dir = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param));
        for (int i = 0; i < fields.length; i += 2) {
            TIFFTag tag = BaselineTIFFTagSet.getInstance().getTag(fields[i]);
            dir.addTIFFField(tag.isDataTypeOK(TIFFTag.TIFF_SHORT) ? new TIFFField(tag, fields[i + 1])
                    : new TIFFField(tag, TIFFTag.TIFF_LONG, 1, new long[] {fields[i + 1]}));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, dir.getAsMetadata()), param);
        }
        return bytes.toByteArray();
    }

    private static int[] readTiff(byte[] tiff) throws Exception {
        return pixels(new RasterImage(tiff).getBitmap());
    }

    @Test
    public void writesTiffsTheJdkReads() throws Exception {
        Bitmap bilevel = Bitmap.createBitmap(bilevelPixels(W, H), W, H, Bitmap.Config.ARGB_8888);
        Bitmap colour = Bitmap.createBitmap(colourPixels(300, 40), 300, 40, Bitmap.Config.ARGB_8888);
        for (int compression : new int[] {2, 3, 4}) {
            BufferedImage back = ImageIO.read(new ByteArrayInputStream(encodeTiff(compression, bilevel)));
            assertArrayEquals("compression " + compression, pixels(bilevel), pixels(back));
        }
        for (int compression : new int[] {1, 5}) {
            BufferedImage back = ImageIO.read(new ByteArrayInputStream(encodeTiff(compression, colour)));
            assertArrayEquals("compression " + compression, pixels(colour), pixels(back));
        }
    }

    @Test
    public void readsTiffsTheJdkWrites() throws Exception {
        int[] bilevel = bilevelPixels(W, H);
        BufferedImage binary = image(BufferedImage.TYPE_BYTE_BINARY, bilevel, W, H);
        for (String compression : new String[] {null, "CCITT RLE", "CCITT T.4", "CCITT T.6", "PackBits", "LZW"}) {
            assertArrayEquals(compression, bilevel, readTiff(jdkTiff(binary, compression)));
        }
        // T.4 two-dimensional (T4Options bit 0) with fill bits before each EOL (bit 2)
        assertArrayEquals(bilevel, readTiff(jdkTiff(binary, "CCITT T.4", BaselineTIFFTagSet.TAG_T4_OPTIONS, 5)));
        // uncompressed with the lowest bit first (FillOrder 2, after the Compression tag)
        byte[] reversed = jdkTiff(binary, null, BaselineTIFFTagSet.TAG_FILL_ORDER, 2);
        assertArrayEquals(bilevel, pixels(ImageIO.read(new ByteArrayInputStream(reversed))));
        assertArrayEquals(bilevel, readTiff(reversed));

        int[] colours = colourPixels(300, 40);
        BufferedImage rgb = image(BufferedImage.TYPE_3BYTE_BGR, colours, 300, 40);
        for (String compression : new String[] {null, "LZW", "PackBits", "Deflate"}) {
            assertArrayEquals(compression, colours, readTiff(jdkTiff(rgb, compression)));
        }
        // LZW with the horizontal differencing predictor
        assertArrayEquals(colours, readTiff(jdkTiff(rgb, "LZW", BaselineTIFFTagSet.TAG_PREDICTOR, 2)));
    }

    // A TIFF cut short in its LZW strip is refused at the end of the data. The read runs on a
    // thread of its own, so that a read that never ends fails the test instead of hanging it.
    @Test
    public void refusesTruncatedTiffs() throws Exception {
        byte[] whole = jdkTiff(image(BufferedImage.TYPE_3BYTE_BGR, colourPixels(40, 20), 40, 20), "LZW");
        FutureTask<Void> read = new FutureTask<>(() -> {
            new TiffReader().readHeader(new ByteBuffer2(Arrays.copyOf(whole, whole.length / 2)));
            return null;
        });
        Thread thread = new Thread(read);
        thread.setDaemon(true);
        thread.start();
        try {
            read.get(30, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException expected) {
            assertTrue(String.valueOf(expected.getCause()), expected.getCause() instanceof EOFException);
        }
    }

    @Test
    public void readsGrayAndPaletteTiffs() throws Exception {
        int[] colours = colourPixels(64, 16);
        BufferedImage gray = image(BufferedImage.TYPE_BYTE_GRAY, colours, 64, 16);
        int[] levels8 = gray.getRaster().getPixels(0, 0, 64, 16, (int[]) null);
        for (int i = 0; i < levels8.length; i++) {
            levels8[i] = 0xFF000000 | levels8[i] * 0x010101;
        }
        assertArrayEquals(levels8, readTiff(jdkTiff(gray, "LZW")));
        BufferedImage indexed = image(BufferedImage.TYPE_BYTE_INDEXED, colours, 64, 16);
        assertArrayEquals(pixels(indexed), readTiff(jdkTiff(indexed, "PackBits")));
        // a 16-colour palette packs two pixels in a byte
        byte[] levels = new byte[16];
        for (int i = 0; i < 16; i++) {
            levels[i] = (byte) (i * 17);
        }
        BufferedImage nibbles = new BufferedImage(63, 5, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(4, 16, levels, levels.clone(), new byte[16]));
        nibbles.setRGB(0, 0, 63, 5, colourPixels(63, 5), 0, 63);
        assertArrayEquals(pixels(nibbles), readTiff(jdkTiff(nibbles, null)));
        // the grey and RGB spaces these reads use run each component from 0 to 1
        assertEquals(0f, ColorSpace.getInstance(1003).getComponentMin(0), 0f);
        assertEquals(1f, ColorSpace.getInstance(1000).getComponentMax(2), 0f);
    }

    // An uncompressed TIFF of 8-bit samples, one strip, in the given byte order; with scale also a
    // GeoTIFF pixel scale (33550, DOUBLE) and a FLOAT tag (65000) that holds its first value.
    private static byte[] tiff(ByteOrder order, int photometric, int samples, int w, int h, byte[] pixels, double... scale) {
        int entries = scale.length > 0 ? 12 : 10, doubles = 14 + 12 * entries, bits = doubles + 8 * scale.length;
        ByteBuffer b = ByteBuffer.allocate(bits + 2 * samples + pixels.length).order(order);
        byte mark = (byte) (order == ByteOrder.BIG_ENDIAN ? 'M' : 'I');
        b.put(mark).put(mark).putShort((short) 42).putInt(8).putShort((short) entries);
        int[][] fields = {{256, 3, 1, w}, {257, 3, 1, h}, {258, 3, samples, samples > 1 ? bits : 8}, {259, 3, 1, 1}, {262, 3, 1, photometric},
            {273, 4, 1, bits + 2 * samples}, {277, 3, 1, samples}, {278, 3, 1, h}, {279, 4, 1, pixels.length}, {284, 3, 1, 1},
            {33550, 12, scale.length, doubles}, {65000, 11, 1, scale.length > 0 ? Float.floatToIntBits((float) scale[0]) : 0}};
        for (int[] f : Arrays.copyOf(fields, entries)) {
            // a single SHORT fills the first two bytes of the value field
            int shift = f[1] == 3 && f[2] == 1 && order == ByteOrder.BIG_ENDIAN ? 16 : 0;
            b.putShort((short) f[0]).putShort((short) f[1]).putInt(f[2]).putInt(f[3] << shift);
        }
        b.putInt(0);
        for (double d : scale) {
            b.putDouble(d);
        }
        for (int i = 0; i < samples; i++) {
            b.putShort((short) 8);
        }
        return b.put(pixels).array();
    }

    // A grey TIFF with DOUBLE (as GeoTIFFs carry) and FLOAT tags reads alike in "MM" and "II" order.
    @Test
    public void readsTiffsInBothByteOrders() throws Exception {
        byte[] grey = {0, 0x40, (byte) 0x80, -1};
        int[] expected = {0xFF000000, 0xFF404040, 0xFF808080, 0xFFFFFFFF};
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            assertArrayEquals(order.toString(), expected, readTiff(tiff(order, 1, 1, 2, 2, grey, 0.5, 0.25, 0)));
        }
    }

    @Test
    public void convertsCmykAndCieLabTiffsToRgb() throws Exception {
        // C, M, Y, K, C+M and white (mixtures have no one device conversion); CIELab white and black
        // (the converter gives linear RGB, without sRGB's gamma, so mid-tones are darker than the JDK's)
        byte[] cmyk = {-1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, -1, -1, 0, 0, 0, 0, 0, 0};
        byte[] lab = {-1, 0, 0, 0, 0, 0};
        for (byte[] file : new byte[][] {tiff(ByteOrder.LITTLE_ENDIAN, 5, 4, 3, 2, cmyk), tiff(ByteOrder.LITTLE_ENDIAN, 8, 3, 2, 1, lab)}) {
            int[] expected = pixels(ImageIO.read(new ByteArrayInputStream(file)));
            int[] actual = readTiff(file);
            for (int i = 0; i < expected.length; i++) {
                for (int shift = 0; shift < 32; shift += 8) {
                    assertTrue(i + ": " + Integer.toHexString(expected[i]) + " " + Integer.toHexString(actual[i]),
                            Math.abs((expected[i] >>> shift & 0xFF) - (actual[i] >>> shift & 0xFF)) <= 3);
                }
            }
        }
    }

    private static byte[] gif(BufferedImage img) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void decodesGifs() throws Exception {
        // 300 by 40 pixels of many colours: the LZW table fills up and is cleared
        BufferedImage img = image(BufferedImage.TYPE_BYTE_INDEXED, colourPixels(300, 40), 300, 40);
        GifDecoder decoder = new GifDecoder();
        decoder.read(new ByteArrayInputStream(gif(img)));
        assertEquals(1, decoder.getFrameCount());
        assertArrayEquals(pixels(img), pixels(decoder.getFrame(0)));
    }

    private static final IndexColorModel RGBW = new IndexColorModel(2, 4, new byte[] {-1, 0, 0, -1},
            new byte[] {0, -1, 0, -1}, new byte[] {0, 0, -1, -1});

    // A frame of palette indices (index 3 where x == y, else the given one) placed at left, top.
    private static void gifFrame(ImageWriter writer, int w, int h, int index, int left, int top,
            String disposal, boolean transparent3) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, RGBW);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.getRaster().setSample(x, y, 0, x == y ? 3 : index);
            }
        }
        IIOMetadata md = writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
        String format = "javax_imageio_gif_image_1.0";
        IIOMetadataNode root = (IIOMetadataNode) md.getAsTree(format);
        IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
        control.setAttribute("disposalMethod", disposal);
        control.setAttribute("transparentColorFlag", transparent3 ? "TRUE" : "FALSE");
        control.setAttribute("transparentColorIndex", "3");
        control.setAttribute("delayTime", "7");
        IIOMetadataNode descriptor = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
        descriptor.setAttribute("imageLeftPosition", String.valueOf(left));
        descriptor.setAttribute("imageTopPosition", String.valueOf(top));
        md.setFromTree(format, root);
        writer.writeToSequence(new IIOImage(img, null, md), null);
    }

    @Test
    public void composesAnimatedGifFrames() throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            gifFrame(writer, 20, 10, 2, 0, 0, "none", false);
            gifFrame(writer, 6, 4, 1, 5, 3, "restoreToPrevious", true);
            gifFrame(writer, 2, 2, 3, 0, 0, "restoreToBackgroundColor", false);
            gifFrame(writer, 1, 1, 0, 19, 9, "none", false);
            writer.endWriteSequence();
        }
        GifDecoder decoder = new GifDecoder();
        decoder.read(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(4, decoder.getFrameCount());
        assertEquals(70, decoder.getDelay(1));
        int red = 0xFFFF0000, green = 0xFF00FF00, blue = 0xFF0000FF, white = 0xFFFFFFFF;
        int[][] expected = new int[4][200];
        for (int i = 0; i < 200; i++) {
            int x = i % 20, y = i / 20;
            expected[0][i] = x == y ? white : blue;
            // frame 2 is drawn over frame 1 except where its pixels are transparent
            boolean inside = x >= 5 && x < 11 && y >= 3 && y < 7;
            expected[1][i] = inside && x - 5 != y - 3 ? green : expected[0][i];
            // frame 2 is undone (restore to previous) before frame 3
            expected[2][i] = x < 2 && y < 2 ? white : expected[0][i];
            // frame 3's area goes to the background colour (index 0) before frame 4
            expected[3][i] = x < 2 && y < 2 ? red : i == 199 ? white : expected[0][i];
        }
        for (int f = 0; f < 4; f++) {
            assertArrayEquals("frame " + f, expected[f], pixels(decoder.getFrame(f)));
        }
    }
}
