/*
 * Converts an AffineTransform's six coefficients into an Android Matrix, and wraps a Matrix with a
 * copy of its nine values taken at construction. The scale getters read that copy.
 */
package app.codec;

import android.graphics.Matrix;

// Wraps an Android Matrix together with its values.
public final class AffineMatrix
{
	private final Matrix matrix;
	private final float[] values;
	
	// Constructor
	//
	public AffineMatrix(Matrix matrix)
	{
		this.values = new float[9];
		this.matrix = matrix;
		// The values are read once here, so later changes to the wrapped Matrix are not seen by
		// the scale getters.
		matrix.getValues(values);
	}
	
	// Creation
	//
	public static boolean almostEqual(double a, double b)
	{
		// The tolerance is an absolute 1e-6, so 1.0 and 1.0000005 compare equal.
		return Math.abs(a - b) < 0.000001;
	}
	
	public static Matrix toMatrix(AffineTransform mtx)
	{
		float[] values = new float[9];
		// a and d become the scales, c the x skew, b the y skew, and e and f the translation.
		values[Matrix.MSCALE_X] = mtx.getA();
		values[Matrix.MSKEW_X] = mtx.getC();

		values[Matrix.MSKEW_Y] = mtx.getB();
		values[Matrix.MSCALE_Y] = mtx.getD();

		values[Matrix.MTRANS_X] = mtx.getE();
		values[Matrix.MTRANS_Y] = mtx.getF();

		// The bottom row is fixed to 0, 0, 1, which keeps the matrix affine rather than
		// perspective.
		values[6] = 0f;
		values[7] = 0f;

		values[8] = 1f;

		Matrix result = new Matrix();
		result.setValues(values);
		return result;
	}
	
	// Accessors
	//
	public final float getScaleX()
	{
		return values[Matrix.MSCALE_X];
	}
	
	public final float getScale()
	{
		if(matrix == null)
			return 1;
		// The signed minimum is taken before the absolute value. Scales 2 and 0.5 give 0.5, while
		// -3 and 2 give 3.
		return Math.abs (Math.min(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]));
	}
	
	public final float getScaleY()
	{
		return values[Matrix.MSCALE_Y];
	}
       
	public final Matrix getMatrix(){
		return matrix;
	}
}
