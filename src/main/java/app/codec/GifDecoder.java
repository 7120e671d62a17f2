/*
 * Decodes a whole GIF into full-screen ARGB bitmaps, one per image. read walks the blocks in
 * order: a graphic control extension sets transparency, delay and disposal for the next image
 * only, and each image is LZW-decoded by decodeImage, drawn onto one persistent screen array,
 * captured as a bitmap, then disposed. The byte helpers throw on early end of data.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes GIF images, animated ones frame by frame. Each frame is the full logical screen as it
 * looks after that image is drawn, with transparency and the disposal of the previous frame
 * applied.
 */
public final class GifDecoder {
    /**
     * frames and delays are filled together, so index i of one matches index i of the other; read
     * clears both first.
     */
    private final ArrayList<Bitmap> frames = new ArrayList<>();
    private final ArrayList<Integer> delays = new ArrayList<>();
    private InputStream in;

    /** Reads all frames of the GIF from the stream. */
    public final void read(InputStream input) throws IOException {
        in = input;
        frames.clear();
        delays.clear();
        // Only the first three signature bytes are checked; the version bytes are ignored.
        byte[] signature = bytes(6);
        if (signature[0] != 'G' || signature[1] != 'I' || signature[2] != 'F') {
            throw new IOException("Not a GIF stream");
        }
        int width = u16();
        int height = u16();
        int packed = u8();
        int backgroundIndex = u8();
        u8(); // pixel aspect ratio
        // The low three bits N give 2 << N entries, so N = 7 gives 256; the top bit says whether
        // the table is present.
        int[] globalTable = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
        // The screen persists across images, so each frame is the earlier content with the new
        // image drawn over it.
        int[] screen = new int[width * height];
        int[] previous = null;
        int transparent = -1;
        int disposal = 0;
        int delay = 0;
        while (true) {
            int block = in.read();
            if (block == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    u8(); // block size
                    int flags = u8();
                    // Delay is in hundredths of a second, so a value of 5 becomes 50 ms.
                    delay = u16() * 10;
                    int index = u8();
                    transparent = (flags & 1) != 0 ? index : -1;
                    disposal = (flags >> 2) & 7;
                    // The fields are read by hand; skipBlocks then consumes the terminating
                    // zero-length block.
                    skipBlocks();
                } else {
                    skipBlocks();
                }
            } else if (block == 0x2C) {
                int left = u16();
                int top = u16();
                int w = u16();
                int h = u16();
                int flags = u8();
                // A local table replaces the global one for this image only.
                int[] table = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : globalTable;
                if (table == null) {
                    throw new IOException("GIF image without a colour table");
                }
                byte[] indices = decodeImage(w * h);
                // Snapshot before drawing, so disposal 3 can restore the screen as it was before
                // this image.
                if (disposal == 3) {
                    previous = screen.clone();
                }
                boolean interlaced = (flags & 0x40) != 0;
                for (int i = 0; i < h; i++) {
                    // Index i counts rows in stream order; interlacedRow maps it to the image row.
                    int row = interlaced ? interlacedRow(i, h) : i;
                    int y = top + row;
                    if (y >= height) {
                        continue;
                    }
                    // Pixels past the screen's right or bottom edge are dropped.
                    for (int x = 0; x < w && left + x < width; x++) {
                        int index = indices[i * w + x] & 0xFF;
                        // Transparent and out-of-table indices leave the screen pixel unchanged.
                        if (index != transparent && index < table.length) {
                            screen[y * width + left + x] = table[index];
                        }
                    }
                }
                frames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
                delays.add(delay);
                // Disposal prepares the screen for the next frame.
                if (disposal == 2) {
                    // The background colour is used only with a global table, no transparent index
                    // and an index in range; otherwise 0, which is transparent black.
                    int background = globalTable != null && transparent < 0 && backgroundIndex < globalTable.length
                            ? globalTable[backgroundIndex] : 0;
                    for (int y = top; y < Math.min(height, top + h); y++) {
                        for (int x = left; x < Math.min(width, left + w); x++) {
                            screen[y * width + x] = background;
                        }
                    }
                } else if (disposal == 3 && previous != null) {
                    screen = previous;
                }
                // Graphic control values apply to one image, so they are reset before the next
                // block.
                transparent = -1;
                disposal = 0;
                delay = 0;
            } else {
                // 0x3B trailer, or the end of the data.
                break;
            }
        }
        // A stream with a valid header but no image descriptor is rejected.
        if (frames.isEmpty()) {
            throw new IOException("GIF without images");
        }
    }

    public final int getFrameCount() {
        return frames.size();
    }

    /** The frame with the given index, or null when there is none. */
    public final Bitmap getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /** The display time of the frame in milliseconds. */
    public final int getDelay(int index) {
        // Unlike getFrame, a bad index throws from the list instead of returning null.
        return delays.get(index);
    }

    // Rows of an interlaced image come in four passes: every 8th from 0, every 8th from 4, every
    // 4th from 2, every 2nd from 1.
    private static int interlacedRow(int i, int h) {
        // Each variable counts the rows of one pass; for example, h = 10 gives 2, 1 and 2, leaving
        // 5 for the last pass, so i = 3 maps to row 2.
        int pass1 = (h + 7) / 8;
        int pass2 = (h + 3) / 8;
        int pass3 = (h + 1) / 4;
        if (i < pass1) {
            return i * 8;
        }
        i -= pass1;
        if (i < pass2) {
            return i * 8 + 4;
        }
        i -= pass2;
        if (i < pass3) {
            return i * 4 + 2;
        }
        return (i - pass3) * 2 + 1;
    }

    // The LZW-compressed colour indices of one image (variable code size, LSB first, data in
    // sub-blocks).
    private byte[] decodeImage(int count) throws IOException {
        int minCodeSize = u8();
        byte[] data = readBlocks();
        byte[] out = new byte[count];
        // With a minCodeSize of 2, clear is 4, end is 5, the first free code is 6 and codes start
        // 3 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int old = -1;
        byte first = 0;
        int bitPos = 0;
        int outPos = 0;
        while (outPos < count) {
            // When the bits run out, pixels not yet written stay at index 0.
            if ((bitPos + codeSize) > data.length * 8) {
                break;
            }
            int code = 0;
            for (int i = 0; i < codeSize; i++, bitPos++) {
                // Codes are packed least significant bit first across bytes.
                code |= ((data[bitPos >> 3] >> (bitPos & 7)) & 1) << i;
            }
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear is a single root index and adds no table entry.
            if (old == -1) {
                first = suffix[code];
                out[outPos++] = first;
                old = code;
                continue;
            }
            int current = code;
            int top = 0;
            // A code not yet in the table stands for the previous string plus that string's first
            // byte.
            if (code >= next) {
                stack[top++] = first;
                code = old;
            }
            // Walking the prefix chain yields the bytes from last to first, so they are stacked
            // and then popped in reverse order.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[top++] = first;
            while (top > 0 && outPos < count) {
                out[outPos++] = stack[--top];
            }
            // The new entry is the previous string plus this string's first byte; once next
            // reaches 4096, no entries are added until a clear.
            if (next < 4096) {
                prefix[next] = old;
                suffix[next] = first;
                next++;
                // The code width grows when the next code no longer fits, up to 12 bits.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = current;
        }
        return out;
    }

    private int[] colorTable(int size) throws IOException {
        byte[] rgb = bytes(size * 3);
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xFF000000 | (rgb[i * 3] & 0xFF) << 16 | (rgb[i * 3 + 1] & 0xFF) << 8 | (rgb[i * 3 + 2] & 0xFF);
        }
        return table;
    }

    private byte[] readBlocks() throws IOException {
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        int size;
        // Sub-blocks are length-prefixed; a zero length ends the sequence.
        while ((size = u8()) > 0) {
            data.write(bytes(size));
        }
        return data.toByteArray();
    }

    private void skipBlocks() throws IOException {
        int size;
        while ((size = u8()) > 0) {
            bytes(size);
        }
    }

    private byte[] bytes(int count) throws IOException {
        byte[] data = new byte[count];
        int done = 0;
        while (done < count) {
            int n = in.read(data, done, count - done);
            if (n < 0) {
                throw new IOException("Unexpected end of GIF data");
            }
            done += n;
        }
        return data;
    }

    private int u8() throws IOException {
        int value = in.read();
        if (value < 0) {
            throw new IOException("Unexpected end of GIF data");
        }
        return value;
    }

    private int u16() throws IOException {
        // Little-endian: Java evaluates the left u8 first, so it is the low byte; bytes 0x40 0x01
        // give 320.
        return u8() | u8() << 8;
    }
}
