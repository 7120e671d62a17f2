/*
 * Stores 16-bit samples as shorts in rows: the one-argument constructor makes a single row of
 * length i, and the other makes n rows of length i. In both cases data is row 0.
 */
package app.codec;

public final class ShortArray2D extends SampleBuffer
{
    short[] data;
    short[][] rows;

    public ShortArray2D(final int i) {
        super(1, i);
        this.data = new short[i];
        (this.rows = new short[1][])[0] = this.data;
    }

    @Override
    public final void setSample(final int n, final int n2, final int n3) {
        // Only the low 16 bits are kept, so 40000 is stored as a negative short and read back as
        // 40000 through the & 65535 in the getters.
        this.rows[n][n2 + this.samples[n]] = (short)(n3 & 65535);
    }

    @Override
    public final int getSample(final int n) {
        return this.data[n + this.offset] & 65535;
    }

    @Override
    public final int getSampleIndex(final int n, final int n2) {
        return this.rows[n][n2 + this.samples[n]] & 65535;
    }

    public final short[] getData() {
        return this.data;
    }

    public ShortArray2D(final int i, final int n) {
        super(1, i, n);
        this.rows = new short[n][];
        for (int j = 0; j < n; ++j) {
            this.rows[j] = new short[i];
        }
        this.data = this.rows[0];
    }
}
