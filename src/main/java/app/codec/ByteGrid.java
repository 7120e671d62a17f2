/*
 * Stores 8-bit samples for SampleBuffer in one or more byte rows and masks each byte to 0..255 on
 * read; bytes always refers to row zero.
 */
package app.codec;

public final class ByteGrid
extends SampleBuffer {
    byte[] bytes;
    byte[][] rows;

    public ByteGrid(int length) {
        super(0, length);
        this.rows = new byte[1][];
        this.bytes = new byte[length];
        this.rows[0] = this.bytes;
    }

    @Override
    public final void setSample(int row, int index, int value) {
        // The write position is shifted by the row's entry in samples, and only the low 8 bits of
        // value are kept.
        this.rows[row][index + this.samples[row]] = (byte)value;
    }

    @Override
    public final int getSample(int index) {
        // Reads only row zero, shifted by offset; a stored (byte)200 reads back as 200 rather than
        // -56.
        return this.bytes[index + this.offset] & 0xFF;
    }

    @Override
    public final int getSampleIndex(int row, int index) {
        return this.rows[row][index + this.samples[row]] & 0xFF;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public ByteGrid(int length, int rowCount) {
        super(0, length, rowCount);
        this.rows = new byte[rowCount][];
        int row = 0;
        while (row < rowCount) {
            this.rows[row] = new byte[length];
            ++row;
        }
        this.bytes = this.rows[0];
    }
}
