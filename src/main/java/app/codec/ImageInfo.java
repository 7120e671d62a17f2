/*
 * Describes how a TIFF directory's samples are stored and coloured. create picks a sample layout
 * from the sample count and bit depth, then a colour model from the photometric value: either a
 * palette built from the ColorMap, or ComponentModel for gray, RGB and CMYK. ComponentModel scales
 * 1- to 16-bit samples to 0..255 and packs them as ARGB.
 */
package app.codec;

import java.io.IOException;

/**
 * The layout of a decoded TIFF image: its colour model, sample model and the buffer the
 * decompressors write the samples into.
 */
public final class ImageInfo {
    private final PixelModel pixelModel;
    private final PixelSource pixelSource;
    private final SampleBuffer grid;

    ImageInfo(PixelModel pixelModel, PixelSource pixelSource) {
        this.pixelModel = pixelModel;
        this.pixelSource = pixelSource;
        // The buffer is allocated once, here, from the sample layout, so its shape follows the
        // same width and height that the getters report.
        this.grid = pixelSource.createDataBuffer();
    }

    /**
     * The layout for the image of a directory: bilevel, gray and palette images of 1, 2, 4, 8 or
     * 16 bits, RGB (with alpha as fourth sample), CMYK, and YCbCr/CIELab converted to RGB.
     */
    static ImageInfo create(TiffDirectory ifd) throws IOException {
        int width = ifd.getImageWidth();
        int height = ifd.getImageLength();
        // A zero or negative sample count is raised to one sample.
        int samples = Math.max(1, ifd.getSamplesPerPixel());
        // Only the first BitsPerSample entry is read, so every sample is taken to have that depth.
        int bits = ifd.getBitsPerSample()[0];
        int photometric = ifd.getPhotometricInterpretation();
        PixelSource source;
        if (samples == 1 && (bits == 1 || bits == 2 || bits == 4)) {
            source = new PackedBitsModel(width, height, bits);
        } else if (bits == 8 || bits == 16) {
            int[] offsets = new int[samples];
            for (int i = 0; i < samples; i++) {
                offsets[i] = i;
            }
            // 8-bit samples get data type 0 and 16-bit ones type 1. The samples of a pixel sit
            // side by side, so a row spans samples * width entries; for 8-bit RGB 100 pixels wide
            // the stride is 300 and the offsets are {0, 1, 2}.
            source = new InterleavedSampleModel(bits == 8 ? 0 : 1, width, height, samples, samples * width, offsets);
        } else {
            throw new IOException("Unsupported BitsPerSample value: " + bits);
        }
        PixelModel model;
        if (photometric == 3) {
            char[] map = ifd.getColorMap();
            if (map == null || samples != 1) {
                throw new IOException("Palette image without a ColorMap");
            }
            // The ColorMap stores all reds, then all greens, then all blues, so each part is a
            // third of the array; a map of 48 entries gives 16 colours.
            int size = map.length / 3;
            byte[] reds = new byte[size];
            byte[] greens = new byte[size];
            byte[] blues = new byte[size];
            for (int i = 0; i < size; i++) {
                // 16-bit map entries; the high byte is the 8-bit colour.
                reds[i] = (byte) (map[i] >> 8);
                greens[i] = (byte) (map[size + i] >> 8);
                blues[i] = (byte) (map[2 * size + i] >> 8);
            }
            model = new IndexedPaletteDecoder(bits, size, reds, greens, blues, (byte) 0);
        } else {
            model = new ComponentModel(photometric, samples, bits);
        }
        return new ImageInfo(model, source);
    }

    public final PixelModel getPixelModel() {
        return pixelModel;
    }

    public final PixelSource getPixelSource() {
        return pixelSource;
    }

    public final SampleBuffer getGrid() {
        return grid;
    }

    public final int getWidth() {
        return pixelSource.getWidth();
    }

    public final int getHeight() {
        return pixelSource.getHeight();
    }

    /** Colour model of images whose pixels are one sample per component. */
    private static final class ComponentModel extends PixelModel implements IccProfileMarker {
        private final int photometric;
        private final int max;

        ComponentModel(int photometric, int samples, int bits) {
            // && binds tighter than ||, so there is alpha for two samples, or for four samples
            // that are not CMYK: photometric 2 with 4 samples has alpha, while photometric 5 with
            // 4 samples does not.
            super(bits * samples, filled(samples, bits),
                    ColorSpace.getInstance(photometric <= 1 ? 1003 : 1000),
                    samples == 2 || samples == 4 && photometric != 5, false,
                    samples == 2 || samples == 4 && photometric != 5 ? 3 : 1, 3);
            this.photometric = photometric;
            // Largest sample value: 1 for bilevel, 255 for 8 bits, 65535 for 16 bits.
            this.max = (1 << bits) - 1;
        }

        private static int[] filled(int count, int bits) {
            int[] values = new int[count];
            java.util.Arrays.fill(values, bits);
            return values;
        }

        private int scale(int sample) {
            // Maps 0..max onto 0..255 by truncating integer division: a 16-bit 32768 gives 127,
            // and a 2-bit 2 gives 170.
            return max == 255 ? sample : sample * 255 / max;
        }

        // Single-sample (gray) pixels.
        private int gray(int pixel) {
            int value = scale(pixel);
            // Photometric 0 stores white as zero, so the gray level is inverted.
            return photometric == 0 ? 255 - value : value;
        }

        @Override
        public final int getRed(int pixel) {
            return gray(pixel);
        }

        @Override
        public final int getGreen(int pixel) {
            return gray(pixel);
        }

        @Override
        public final int getBlue(int pixel) {
            return gray(pixel);
        }

        @Override
        public final int getAlpha(int pixel) {
            return 255;
        }

        @Override
        public final int getRGB(Object data) {
            int[] s = (int[]) data;
            int alpha = 255;
            int r;
            int g;
            int b;
            if (s.length <= 2) {
                r = g = b = gray(s[0]);
                if (s.length == 2) {
                    alpha = scale(s[1]);
                }
            } else if (photometric == 5) {
                // CMYK: each ink removes its share of the light.
                int k = s.length > 3 ? scale(s[3]) : 0;
                // C 0, M 255, Y 255, K 0 gives pure red; with K 128 instead, r = 255 * 127 / 255 =
                // 127.
                r = (255 - scale(s[0])) * (255 - k) / 255;
                g = (255 - scale(s[1])) * (255 - k) / 255;
                b = (255 - scale(s[2])) * (255 - k) / 255;
            } else {
                r = scale(s[0]);
                g = scale(s[1]);
                b = scale(s[2]);
                if (s.length > 3) {
                    alpha = scale(s[3]);
                }
            }
            // Packs alpha, red, green and blue into one int, eight bits each, alpha at the top.
            return alpha << 24 | r << 16 | g << 8 | b;
        }
    }
}
