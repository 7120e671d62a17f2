/*
 * Holds a one-bit-per-pixel image as packed bytes and turns it into an opaque black-and-white
 * ARGB_8888 Android Bitmap. The constructor derives the row layout from the Bitmap's size, and
 * callers write bits through getData. toBitmap unpacks each row high bit first, maps 1 to white
 * and 0 to black, and copies the result into the Bitmap this instance holds.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public final class MonochromeBitmap {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int bitOffset;
    private final int bytesPerRow;
    private int pixelStride;
    private final int bitDepth;
    private final int bitsPerPixel;
    private final int maxBitIndex;
    private final int dataSize;
    private final android.graphics.Bitmap bitmap;

    private final int bitMask;


    /**
     * Returns the internal data buffer.
     */
    public final byte[] getData() {
        // Returns the field itself, so writes through it are what the next toBitmap reads.
        return data;
    }

    public MonochromeBitmap(int width, int height) {
        this(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /**
     * Each call overwrites and returns the same Bitmap; a new instance's buffer is all zeros and
     * renders all black.
     */
    public final android.graphics.Bitmap toBitmap() {
        int maxX = width;
        int maxY = height;
        byte[] bits = data;
        int stride = bytesPerRow;

        // 每个像素一个 byte：0 或 1
        byte[] pixels = new byte[maxX * maxY];

        int outIndex = 0;
        int startRow = 0;
        int rowBitOffset = bitOffset;
        int rowStart = stride * startRow;
        int pixelStep = pixelStride;

        for (int y = 0; y < maxY; y++) {
            int bitPos = rowBitOffset;
            int x = 0;

            // 先处理到字节边界为止的像素
            while (x < maxX && (bitPos & 7) != 0) {
                // With bitOffset 0 every row starts byte aligned, so this head loop runs zero
                // times; shift counts from the high bit, so bit index 0 reads bit 7.
                int bitIndex = bitPos & 7;
                int shift = maxBitIndex - bitIndex;
                int packedIndex = bitPos >> 3;
                int srcIndex = rowStart + packedIndex;
                int mask = bitMask;

                int bits8 = bits[srcIndex] >> shift & mask;

                pixels[outIndex] = (byte) bits8;

                bitPos += pixelStep;
                x++;
                outIndex++;
            }

            // 快速路径：按字节展开 8 像素
            if (pixelStep == 1) {
                // 当前字节在 data 里的下标
                int byteIndex = rowStart + (bitPos >> 3);

                // The bound lets a byte through only when at least 8 pixels remain, and masking
                // with 1 drops a negative byte's sign extension. Example, width 10: this loop
                // fills x 0 to 7 from the row's first byte, and the tail loop reads x 8 and 9 from
                // bits 7 and 6 of the second byte.
                while (x < maxX - 7) {
                    byte b = bits[byteIndex++];

                    // 8 个 bit：最高位到最低位，展开为 0/1
                    pixels[outIndex++] = (byte) ((b >> 7) & 1);
                    pixels[outIndex++] = (byte) ((b >> 6) & 1);
                    pixels[outIndex++] = (byte) ((b >> 5) & 1);
                    pixels[outIndex++] = (byte) ((b >> 4) & 1);
                    pixels[outIndex++] = (byte) ((b >> 3) & 1);
                    pixels[outIndex++] = (byte) ((b >> 2) & 1);
                    pixels[outIndex++] = (byte) ((b >> 1) & 1);
                    pixels[outIndex++] = (byte) (b & 1);

                    bitPos += 8;
                    x += 8;
                }
            }

            // 剩余不足 8 个像素，走慢路径
            while (x < maxX) {
                int bitIndex = bitPos & 7;
                int shift = maxBitIndex - bitIndex;
                int packedIndex = bitPos >> 3;
                int srcIndex = rowStart + packedIndex;
                int mask = bitMask;

                int bits8 = bits[srcIndex] >> shift & mask;
                pixels[outIndex] = (byte) bits8;

                bitPos += pixelStep;
                x++;
                outIndex++;
            }

            // Rows start on byte boundaries, so padding bits past width are skipped.
            rowStart += stride;
        }

        //   把 pixels 的 0/1 单通道值写入 ARGB 像素
        int[] colors = new int[maxX * maxY];
        for (int yy = 0; yy < maxY; yy++) {
            for (int xx = 0; xx < maxX; xx++) {
                int idx = yy * maxX + xx;
                int argb =
                        (pixels[idx] == 0x01)
                                ? (0xFFFFFFFF)   // 白
                                : (0xFF000000);  // 黑
                colors[idx] = argb;
            }
        }

        IntBuffer buffer = IntBuffer.wrap(colors);
        bitmap.copyPixelsFromBuffer(buffer);

        return bitmap;
    }

    /**
     * Returns bytes per row (stride).
     */
    public final int getRowBytes() {
        return bytesPerRow;
    }

    /**
     * Private constructor for 1-bit monochrome data.
     */
    private MonochromeBitmap(android.graphics.Bitmap bitmap) {
        if (bitmap == null) throw new IllegalArgumentException("Bitmap cannot be null");
        // Other configs are copied into a mutable ARGB_8888 Bitmap so the int pixels written by
        // toBitmap fit its format.
        if (bitmap.getConfig() != android.graphics.Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        }
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap;

        // Single-sample 1-bit paths
        int samplesPerPixel = 1;
        this.bitOffset = 0;
        this.bitsPerPixel = samplesPerPixel;

        this.bitDepth = 8;   // 每字节位数
        // Rounds up to whole bytes: width 10 gives (10 + 7) / 8 = 2 bytes per row, and dataSize is
        // then 2 * height because bitOffset 0 adds no prefix.
        this.bytesPerRow = (width * bitsPerPixel + bitDepth - 1) / bitDepth;

        int prefixBytes = (bitOffset + 7) / 8;
        this.dataSize = prefixBytes + bytesPerRow * height;

        this.maxBitIndex = bitDepth - 1;

        this.bitMask = (1 << bitsPerPixel) - 1;
        this.pixelStride = 1;
        this.data = new byte[dataSize];
    }
}
