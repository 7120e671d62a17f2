/*
 * Sample buffer of kind 5 that keeps each row as its own double array, storing int samples as
 * doubles and truncating them back to int on read. The first subscript of rows is the x argument,
 * and the inherited samples entry for x offsets the second.
 */
package app.codec;

public final class DoubleMatrix extends SampleBuffer
{
    double[][] rows;
    double[] firstRow;

    public DoubleMatrix(int width, int height)
    {
        super(5, width, height);
        this.rows = new double[height][];
        for (int y = 0; y < height; y++)
        {
            this.rows[y] = new double[width];
        }
        // Height must be at least 1: with height 0 this read of rows[0] throws
        // ArrayIndexOutOfBoundsException.
        this.firstRow = this.rows[0];
    }

    @Override
    public final void setSample(int x, int y, int sample)
    {
        this.rows[x][y + this.samples[x]] = sample;
    }

    @Override
    public final int getSample(int x)
    {
        // Reads only the first row, shifted by the inherited offset; the int cast truncates toward
        // zero, so a stored 2.9 reads back as 2.
        return (int)this.firstRow[x + this.offset];
    }

    @Override
    public final int getSampleIndex(int x, int y)
    {
        return (int)this.rows[x][y + this.samples[x]];
    }
}
