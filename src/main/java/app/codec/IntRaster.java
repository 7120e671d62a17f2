/*
 * Stores int samples as rows: either one row of n values or h rows of w values, with data always
 * aliasing row 0. setSample and getSampleIndex shift the column by the inherited samples entry for
 * the row, while getSample reads row 0 at the inherited offset.
 */
package app.codec;

public final class IntRaster extends SampleBuffer {
	int[] data;
	int[][] rows;

	public IntRaster(int n) {
		super(3, n);
		data = new int[n];
		rows = new int[1][];
		rows[0] = data;
	}

	public IntRaster(int w, int h) {
		super(3, w, h);
		rows = new int[h][];
		for (int i = 0; i < h; i++) {
			rows[i] = new int[w];
		}
		data = rows[0];
	}

	public final int[] getData() {
		return data;
	}

	@Override
	public final void setSample(int i, int x, int val) {
		rows[i][x + samples[i]] = val;
	}

	@Override
	public final int getSample(int i) {
		return data[i + offset];
	}

	@Override
	public final int getSampleIndex(int i, int x) {
		return rows[i][x + samples[i]];
	}
}
