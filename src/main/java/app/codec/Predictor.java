package app.codec;

/**
 * Applies a PDF predictor to image rows before LZW or Flate compression: 2 is the TIFF horizontal
 * difference, 10 to 14 the PNG filters None, Sub, Up, Average and Paeth (each row then starts
 * with its filter byte), and 15 picks for every row the PNG filter with the smallest output.
 */
final class Predictor {
    private final int type;
    private final int bytesPerPixel;
    private final int rowLength;
    private final int bitsPerComponent;
    private final int colors;

    Predictor(int type, int colors, int bitsPerComponent, int columns) {
        this.type = type;
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
        this.bytesPerPixel = Math.max(1, colors * bitsPerComponent / 8);
        this.rowLength = (columns * colors * bitsPerComponent + 7) / 8;
    }

    /** The predicted form of all rows of data (a last partial row is taken as it is). */
    final ByteBuffer2 wrap(ByteBuffer2 data) throws Exception {
        byte[] input = data.toByteArray();
        ByteBuffer2 output = new ByteBuffer2();
        byte[] previous = new byte[rowLength];
        for (int start = 0; start < input.length; start += rowLength) {
            byte[] row = new byte[rowLength];
            System.arraycopy(input, start, row, 0, Math.min(rowLength, input.length - start));
            if (type == 2) {
                output.write(tiffRow(row));
            } else {
                int filter = type == 15 ? bestFilter(row, previous) : type - 10;
                output.writeByte((byte) filter);
                output.write(pngRow(filter, row, previous));
            }
            previous = row;
        }
        return output;
    }

    // TIFF predictor 2: each component minus the one of the pixel before, modulo its bit width.
    private byte[] tiffRow(byte[] row) {
        byte[] out = row.clone();
        if (bitsPerComponent == 8) {
            for (int i = row.length - 1; i >= colors; i--) {
                out[i] = (byte) (row[i] - row[i - colors]);
            }
        } else {
            int mask = (1 << bitsPerComponent) - 1;
            for (int i = rowLength * 8 / bitsPerComponent - 1; i >= colors; i--) {
                setComponent(out, i, (component(row, i) - component(row, i - colors)) & mask);
            }
        }
        return out;
    }

    private int component(byte[] row, int i) {
        if (bitsPerComponent == 16) {
            return (row[2 * i] & 0xFF) << 8 | (row[2 * i + 1] & 0xFF);
        }
        int bit = i * bitsPerComponent;
        return (row[bit >> 3] >> (8 - bitsPerComponent - (bit & 7))) & ((1 << bitsPerComponent) - 1);
    }

    private void setComponent(byte[] row, int i, int value) {
        if (bitsPerComponent == 16) {
            row[2 * i] = (byte) (value >> 8);
            row[2 * i + 1] = (byte) value;
            return;
        }
        int bit = i * bitsPerComponent;
        int shift = 8 - bitsPerComponent - (bit & 7);
        int mask = ((1 << bitsPerComponent) - 1) << shift;
        row[bit >> 3] = (byte) ((row[bit >> 3] & ~mask) | (value << shift));
    }

    private byte[] pngRow(int filter, byte[] row, byte[] up) {
        byte[] out = new byte[row.length];
        for (int i = 0; i < row.length; i++) {
            int a = i >= bytesPerPixel ? row[i - bytesPerPixel] & 0xFF : 0;
            int b = up[i] & 0xFF;
            int c = i >= bytesPerPixel ? up[i - bytesPerPixel] & 0xFF : 0;
            int predicted;
            switch (filter) {
                case 1: predicted = a; break;
                case 2: predicted = b; break;
                case 3: predicted = (a + b) / 2; break;
                case 4: predicted = paeth(a, b, c); break;
                default: predicted = 0; break;
            }
            out[i] = (byte) (row[i] - predicted);
        }
        return out;
    }

    private static int paeth(int a, int b, int c) {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
    }

    // The PNG filter whose output has the smallest sum of absolute (signed) values.
    private int bestFilter(byte[] row, byte[] up) {
        int best = 0;
        long bestSum = Long.MAX_VALUE;
        for (int filter = 0; filter <= 4; filter++) {
            long sum = 0;
            for (byte value : pngRow(filter, row, up)) {
                sum += Math.abs((int) value);
            }
            if (sum < bestSum) {
                bestSum = sum;
                best = filter;
            }
        }
        return best;
    }
}
