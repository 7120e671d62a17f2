package app.codec;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;
import org.junit.Test;

/**
 * The stream filters the PDF writer compresses content and images with (PdfFilter.encode wraps the
 * output), each decoded by PDFBox's filter of the name and DecodeParms the PdfFilter reports:
 * RunLength, Flate, LZW with and without PNG predictors, CCITT Group 3 and Group 4.
 */
public class RasterPdfFiltersTest {

    // Filters the data and decodes it with PDFBox under the filter's name and decode parameters.
    private static byte[] roundTrip(PdfFilter filter, byte[] data) throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        filter.encode(out).write(data, 0, data.length);
        COSName name = COSName.getPDFName(filter.getFilterName().substring(1));
        COSDictionary stream = new COSDictionary();
        stream.setItem(COSName.FILTER, name);
        String parms = filter.getDecodeParms();
        if (parms != null) {
            COSDictionary dict = new COSDictionary();
            Matcher m = Pattern.compile("/(\\w+) (-?\\d+)").matcher(parms);
            while (m.find()) {
                dict.setInt(m.group(1), Integer.parseInt(m.group(2)));
            }
            stream.setItem(COSName.DECODE_PARMS, dict);
        }
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        FilterFactory.INSTANCE.getFilter(name).decode(new ByteArrayInputStream(out.toByteArray()), decoded, stream, 0);
        return decoded.toByteArray();
    }

    // Runs of every length up to 300, stretches of distinct bytes, and noise (enough to fill the
    // LZW table several times).
    private static byte[] content(int size) {
        byte[] data = new byte[size];
        Random random = new Random(7);
        int i = 0;
        for (int run = 1; i < size; run = run % 300 + 1) {
            byte value = (byte) random.nextInt(4);
            for (int k = 0; k < run && i < size; k++) {
                data[i++] = run % 3 == 0 ? (byte) random.nextInt() : value;
            }
        }
        return data;
    }

    @Test
    public void compressesContentStreams() throws Exception {
        byte[] data = content(20000);
        assertArrayEquals(data, roundTrip(new RunLengthDecodeFilter(), data));
        assertArrayEquals(data, roundTrip(new FlateFilter(), data));
        assertArrayEquals(data, roundTrip(new LzwDecodeFilter(), data));
    }

    // The LZW filter as PdfImage sets it up for an image of the given samples.
    private static LzwDecodeFilter lzw(int bitsPerComponent, int columns, int colors, boolean earlyChange) {
        LzwDecodeFilter filter = new LzwDecodeFilter();
        filter.setBitsPerComponent(bitsPerComponent);
        filter.setColumns(columns);
        filter.setColors(colors);
        filter.setEarlyChange(earlyChange);
        return filter;
    }

    @Test
    public void lzwImagesUsePngPredictors() throws Exception {
        // 3 colours: Paeth (14) or the best filter per row (15); one colour: no predictor
        byte[] rgb = new byte[3 * 37 * 50];
        for (int i = 0; i < rgb.length; i++) {
            int pixel = i / 3;
            rgb[i] = (byte) (i % 3 == 0 ? pixel % 37 * 5 : i % 3 == 1 ? pixel / 37 * 3 : pixel * 11);
        }
        assertArrayEquals(rgb, roundTrip(lzw(8, 37, 3, true), rgb));
        assertArrayEquals(rgb, roundTrip(lzw(8, 37, 3, false), rgb));
        byte[] gray = content(5000);
        assertArrayEquals(gray, roundTrip(lzw(8, 100, 1, false), gray));
    }

    @Test
    public void ccittImagesDecodeAsGroup3AndGroup4() throws Exception {
        // 1 bit per pixel, 1 = white as in the PDF image (row padding too); edges that move, bars that end, black rows
        int width = 203;
        int height = 30;
        int stride = (width + 7) / 8;
        byte[] bits = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < stride * 8; x++) {
                boolean black = x < width && (x >= 20 + 2 * y && x < 60 + 3 * y || y % 5 == 2 && x % 9 < 4 || y > 26 && x < 150);
                if (!black) {
                    bits[y * stride + (x >> 3)] |= (byte) (0x80 >>> (x & 7));
                }
            }
        }
        PageBox box = PageBox.ofSize(width, height, 200);
        assertArrayEquals(bits, roundTrip(new CcittFaxFilter(8, box), bits));
        assertArrayEquals(bits, roundTrip(new CcittFaxFilter(7, box), bits));
    }
}
