/*
 * Stores samples in one float array of width entries per row. Written ints are stored as floats
 * and read back truncated to int.
 */
package app.codec;

public final class FloatGrid extends SampleBuffer {
	float[][] rows;
	float[] flatData;

	public FloatGrid(int width, int height) {
		super(4, width, height);
		rows = new float[height][];
		for(int i = 0; i < height; i++) {
			rows[i] = new float[width];
		}
		flatData = rows[0];
	}

	@Override
	public final void setSample(int row, int column, int value) {
		// The column is shifted by samples[row], a per-row offset taken from the superclass.
		rows[row][column + samples[row]] = (float)value;
	}

	@Override
	public final int getSample(int index) {
		// Reads only the first row, through flatData, shifted by the inherited offset.
		return (int) flatData[index + offset];
	}

	@Override
	public final int getSampleIndex(int row, int column) {
		return (int) rows[row][column + samples[row]];
	}

	public final float[] getFlatData() {
		return flatData;
	}
}
