/*
 * Represents a 5x5 float colour matrix whose rows 0-3 weight red, green, blue and alpha and whose
 * row 4 holds offsets scaled by 255. The public no-argument constructor yields the identity, and
 * the array constructor copies the given values. multiply forms the product of two matrices into a
 * freshly zeroed instance. transformColor applies a matrix to an ArgbColor, computing one column
 * per output channel.
 */
package app.codec;

import java.util.Objects;

public final class ColorMatrix2 {
	float[][] elements = new float[5][5];

	public ColorMatrix2() {
		this(true);
	}

	/**
	 * Passing false leaves every element at the zero the array starts with, which multiply relies
	 * on as its accumulator.
	 */
	private ColorMatrix2(boolean identity) {
		if (identity) {
			for (int m = 0; m < 5; m++) {
				setElement(m, m, 1.0F);
			}
		}
	}

	/**
	 * Reads only the first 5 rows and columns of the source; a source smaller than 5x5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ColorMatrix2(float[][] matrix) {
		for (int m = 0; m < 5; m++) {
			for (int n = 0; n < 5; n++) {
				setElement(m, n, matrix[m][n]);
			}
		}
	}

	/**
	 * Computes result[i][j] as the sum over k of left[i][k] * right[k][j]; for example, with an
	 * identity left operand the result equals right's values.
	 */
	public static ColorMatrix2 multiply(ColorMatrix2 leftMatrix, ColorMatrix2 rightMatrix) {
		Objects.requireNonNull(leftMatrix, "leftMatrix");
		Objects.requireNonNull(rightMatrix, "rightMatrix");
		ColorMatrix2 drColorMatrix1 = new ColorMatrix2(false);
		for (int i1 = 0; i1 < 5; i1++) {
			for (int i2 = 0; i2 < 5; i2++) {
				for (int i3 = 0; i3 < 5; i3++) {
					drColorMatrix1.setElement(i1, i2,
							drColorMatrix1.getElement(i1, i2) + leftMatrix.getElement(i1, i3) * rightMatrix.getElement(i3, i2));
				}
			}
		}
		return drColorMatrix1;
	}

	/**
	 * Treats the colour as the row vector (r, g, b, a, 255) times the matrix, with column 0 giving
	 * red, 1 green, 2 blue and 3 alpha; for example, the identity with element (0,0) set to 0.5
	 * maps a red of 200 to 100.
	 */
	public static ArgbColor transformColor(ArgbColor drColor, ColorMatrix2 matrix) {
		int i1 = MathUtils.truncateToInt(drColor.getRed() * matrix.getElement(0, 0)
				+ drColor.getGreen() * matrix.getElement(1, 0)
				+ drColor.getBlue() * matrix.getElement(2, 0)
				+ drColor.getAlpha() * matrix.getElement(3, 0) + matrix.getElement(4, 0) * 255.0F);
		int i2 = MathUtils.truncateToInt(drColor.getRed() * matrix.getElement(0, 1)
				+ drColor.getGreen() * matrix.getElement(1, 1)
				+ drColor.getBlue() * matrix.getElement(2, 1)
				+ drColor.getAlpha() * matrix.getElement(3, 1) + matrix.getElement(4, 1) * 255.0F);
		int i3 = MathUtils.truncateToInt(drColor.getRed() * matrix.getElement(0, 2)
				+ drColor.getGreen() * matrix.getElement(1, 2)
				+ drColor.getBlue() * matrix.getElement(2, 2)
				+ drColor.getAlpha() * matrix.getElement(3, 2) + matrix.getElement(4, 2) * 255.0F);
		int i4 = MathUtils.truncateToInt(drColor.getRed() * matrix.getElement(0, 3)
				+ drColor.getGreen() * matrix.getElement(1, 3)
				+ drColor.getBlue() * matrix.getElement(2, 3)
				+ drColor.getAlpha() * matrix.getElement(3, 3) + matrix.getElement(4, 3) * 255.0F);
		// The alpha column result i4 is passed first, followed by red, green and blue.
		return new ArgbColor(i4, i1, i2, i3);
	}

	public final void setElement(int m, int n, float newValue) {
		// Only the upper bound is checked here; a negative index fails on the array access
		// instead.
		if (m > 4 || n > 4) throw new IllegalArgumentException((new StringBuilder("Parameter name: DrColorMatrix has size 5x5."))
				.toString());
		elements[m][n] = newValue;
	}

	public final float getElement(int m, int n) {
		return elements[m][n];
	}

	public final boolean isIdentity() {
		for (int m = 0; m < 5; m++) {
			for (int n = 0; n < 5; n++) {
				float elementValue = elements[m][n];
				// Uses exact float comparison, so any diagonal value other than 1 or off-diagonal
				// value other than 0, however close, means not identity.
				if (m == n && elementValue != 1.0F || m != n && elementValue != 0.0F) {
					return false;
				}
			}
		}
		return true;
	}
}
