/*
 * Finds the real roots of a cubic whose coefficients are given lowest degree first, writing them
 * into a caller-supplied array and returning how many there are. solveCubic first gets closed-form
 * roots, using a trigonometric form when three distinct real roots exist and cube roots otherwise.
 * It then uses the roots of the derivative, which split the line into monotonic pieces, to
 * Newton-polish each root inside its piece, or to bisect for a single root with refineRoot. A zero
 * leading coefficient is handed to QuadraticSolver. The class also declares eight coefficient
 * accessors, which the nested CubicCoefficients implements with public fields.
 */
package app.codec;

import java.util.Arrays;

public abstract class CubicRoots {
	
	/**
	 * Stores eight values in public fields; each getCoefficientN returns field __aN.
	 */
	public static final class CubicCoefficients extends CubicRoots {		

		public double __a0, __a1, __a2, __a3, __a4, __a5, __a6, __a7;
		
		public CubicCoefficients(double a0, double a1, double a2, double a3, double a4, double a5, double a6, double a7) {
			__a0 = a0;
			__a1 = a1;
			__a2 = a2;
			__a3 = a3;
			__a4 = a4;
			__a5 = a5;
			__a6 = a6;
			__a7 = a7;
		}

		@Override
		public final double getCoefficient2() {
			return __a2;
		}

		@Override
		public final double getCoefficient1() {
			return __a1;
		}

		@Override
		public final double getCoefficient6() {
			return __a6;
		}

		@Override
		public final double getCoefficient0() {
			return __a0;
		}

		@Override
		public final double getCoefficient7() {
			return __a7;
		}

		@Override
		public final double getCoefficient3() {
			return __a3;
		}

		@Override
		public final double getCoefficient5() {
			return __a5;
		}

		@Override
		public final double getCoefficient4() {
			return __a4;
		}

	}
	
	// Narrows a sign change around currentRoot, then bisects between the last bracketing bounds
	private static double refineRoot(double[] coefficients, double lowerBound, double upperBound, double currentRoot) {
		// Each initial step is at most one sixteenth, and smaller when currentRoot sits near a
		// bound, at one sixty-fourth of that distance, so the probe stays inside the bounds.
		double refinementStep = Math.min(Math.abs(currentRoot - lowerBound) / 64, 0x1p-4);
		double stepFromBase = Math.min(Math.abs(currentRoot - upperBound) / 64, 0x1p-4);
		double leftBound = currentRoot - refinementStep;
		double rightBound = currentRoot + stepFromBase;
		double leftValue = evalPolynomial(coefficients, 3, leftBound);
		double rightValue = evalPolynomial(coefficients, 3, rightBound);
		
		while(true) {
			if (!hasOppositeSigns(leftValue, rightValue))
				break;
			
			double oldLeftBound = leftBound;
			double oldRightBound = rightBound;
			// Once the steps have shrunk so far that the two probes meet, no narrower bracket can
			// be formed, and the probe point is returned as the root.
			if (leftBound >= rightBound)
				return leftBound;
			leftBound = currentRoot - (refinementStep /= 64);
			rightBound = currentRoot + (stepFromBase /= 64);
			leftValue = evalPolynomial(coefficients, 3, leftBound);
			rightValue = evalPolynomial(coefficients, 3, rightBound);
			// The bracket that still straddled zero becomes the interval for bisection when the
			// loop exits.
			lowerBound = oldLeftBound;
			upperBound = oldRightBound;
		}
		if (leftValue == 0)
			return leftBound;
		if (rightValue == 0)
			return rightBound;
		double bisectStep;
		
		double bestGuess;
		
		// Holds f at the current lower bound, so each midpoint needs one evaluation to decide
		// which half keeps the sign change.
		double midLowBoundCheck = evalPolynomial(coefficients, 3, lowerBound);
		
		double width = upperBound - lowerBound;
		// The loop stops when the midpoint rounds onto an endpoint, meaning double precision is
		// exhausted, or when f is exactly zero there.
		for (; (bisectStep = width / 2 + lowerBound) != lowerBound && bisectStep != upperBound; width = upperBound - lowerBound) {
			bestGuess = evalPolynomial(coefficients, 3, bisectStep);
			if (bestGuess == 0)
				break;
			if (hasOppositeSigns(midLowBoundCheck, bestGuess)) {
				upperBound = bisectStep;
			} else {
				lowerBound = bisectStep;
				midLowBoundCheck = bestGuess;
			}
		}
		return bisectStep;
	}

	/**
	 * Horner evaluation, where x[len] is the highest-degree coefficient. Example: x = {1, 2, 3},
	 * len 2, x0 = 2 gives 3, then 3*2+2 = 8, then 8*2+1 = 17.
	 */
	private static double evalPolynomial(double[] x, int len, double x0) {
		double sum = x[len];
		while(--len >= 0) {
			sum = sum * x0 + x[len];
		}
		return sum;
	}

	/**
	 * Zero counts as neither sign, so a pair that includes zero never counts as a sign change.
	 */
	private static boolean hasOppositeSigns(double a, double b) {
		return (a < 0 && b > 0) || (a > 0 && b < 0);
	}
	
	// A few Newton steps; the result is kept only if it stays close to approxRoot and within the bounds
	private static double polishRoot(double[] poly, double minBound, double maxBound, double approxRoot) {
		double invRootScale = 1000.0d;
		if (!isInRange(approxRoot, minBound, maxBound))
			return approxRoot;
		double pd2, pd3;
		// Derivative coefficients, lowest degree first, evaluated with degree 2.
		double df[] = new double[3];
		pd3 = poly[3];
		pd2 = poly[2];
		double dd1 = poly[1];
		df[0] = (dd1);
		df[1] = (2d * pd2);
		df[2] = (3d * pd3);
		
		double newRoot = approxRoot;
		
		for (int i=0; i<3; i++) {

			double dx = evalPolynomial(df, 2, newRoot);
			double dy = evalPolynomial(poly, 3, newRoot);
			double nextRoot = newRoot - (dy / dx);
			// Stops on a flat derivative, an exact zero or a fixed point; at most three steps run.
			if (dx == 0 || dy == 0 || newRoot == nextRoot)
				break;
			newRoot = nextRoot;
			
		}
		
		// The accepted drift is 1000 ulps of the starting estimate, so Newton may only sharpen the
		// closed-form value, not jump to another root.
		if (isNear(newRoot, approxRoot, invRootScale * Math.ulp(approxRoot)) && isInRange(newRoot, minBound, maxBound))
			return newRoot;
		return approxRoot;
	}

	private static boolean isNear(double a, double r, double delta) {
		r = r - a;
		return r <= delta && r >= -delta;
	}

	private static boolean isInRange(double value, double min, double max) {
		return min <= value && value <= max;
	}

	public static int solveCubic(double coefficients[], double[] r) {
		double a3 = coefficients[3];
		if (a3 == 0d)
			return QuadraticSolver.solve(coefficients, r);
		
		int numRoots;
		
		double q, a2, a1, a0, p;
		double d;
		double r2;
		double t;
		
		// Dividing by the leading coefficient makes the cubic monic before the depressed-cubic
		// terms p and q are formed.
		a2 = coefficients[2] / a3;
		a1 = coefficients[1] / a3;
		a0 = coefficients[0] / a3;
		
		double a2Squared = a2 * a2;
		
		double invA2 = (1.0/3.0) * a2;
		
		p = ((-(1.0/3.0) * a2Squared + a1) * (1.0/3.0));
		
		q = (((2.0/27.0) * a2 * a2Squared - a1 * invA2 + a0) / 2.0);
		
		d = q * q + p * p * p;
		if (d < 0) {
			// three distinct real roots: trigonometric form
			double root = Math.acos(-q / Math.sqrt(-(p * p * p))) * (1.0/3.0);
			r2 = 2.0 * Math.sqrt(-p);
			// When the caller passes one array for both input and output, the coefficients are
			// copied first, because writing roots into r would otherwise overwrite values the
			// derivative and polish steps still read.
			if (r == coefficients)
				coefficients = Arrays.copyOf(coefficients, 4);
			// Example: coefficients {0, -1, 0, 1}, that is x^3 - x, give p = -1/3, q = 0 and d =
			// -1/27, and these three lines yield the roots 1, 0 and -1.
			r[0] = r2 * Math.cos(root);
			double theta = -r2;
			t = 1.0471975511965976;
			r[1] = theta * Math.cos(root + t);
			r[2] = theta * Math.cos(root - t);
			numRoots = 3;
			for (int i=0; i<numRoots; i++)
				r[i] -= invA2;
		} else {
			double sqrt = Math.sqrt(d);
			double u = Math.cbrt(sqrt - q);
			double v = -Math.cbrt(sqrt + q);
			r2 = u + v;
			numRoots = 1;
			// The tolerance scales with the root's magnitude, so d or u-v that is merely rounding
			// noise is treated as zero and a double root is reported.
			double duplicateEps = 1.2E9 * Math.ulp(Math.abs(r2) + Math.abs(invA2));
			if (isNear(d, 0, duplicateEps) || isNear(u, v, duplicateEps)) {
				numRoots = 2;
				if (r == coefficients)
					coefficients = Arrays.copyOf(coefficients, 4);
				r[1] = -(r2 / 2.0) - invA2;
			}
			r[0] = r2 - invA2;
		}

		if (numRoots > 1) {
			// roots of the derivative split the real line into monotonic intervals
			double[] df = {coefficients[1], 2.0 * coefficients[2], 3.0 * coefficients[3]};
			// The derivative's roots are written back into df itself and are then ordered
			// ascending, with a repeated root counted once.
			int dfReal = QuadraticSolver.solve(df, df);
			if (dfReal == 2 && df[0] == df[1])
				dfReal--;
			else if (dfReal == 2 && df[0] > df[1]) {
				d = df[0];
				df[0] = df[1];
				df[1] = d;
			}
			if (numRoots == 3) {
				double a = coefficients[3];
				double b = coefficients[2];
				double c = coefficients[1];
				double x = coefficients[0];
				
				// Roots cannot lie beyond the largest coefficient ratio plus one; a further ulp
				// plus one widens this so a root at the edge stays inside.
				double lower = Math.max(Math.max(Math.abs(b), Math.abs(c)), Math.abs(x)) / Math.abs(a) + 1.0;
				double upper = lower + (Math.ulp(lower) + 1.0);
				
				double lowerBound = -upper;
				double upperBound = upper;
				Arrays.sort(r, 0, numRoots);
				// With two critical points, the three sorted roots fall one in each monotonic
				// interval, so each is polished only within its own interval.
				if (dfReal == 2) {
					r[0] = polishRoot(coefficients, lowerBound, df[0], r[0]);
					r[1] = polishRoot(coefficients, df[0], df[1], r[1]);
					r[2] = polishRoot(coefficients, df[1], upperBound, r[2]);
				} else {
					if (dfReal == 1) {
						a = coefficients[3];
						double   vl = df[0];
						double criticalValue = evalPolynomial(coefficients, 3, vl);
						// The cubic tends to the sign of -a on the far left. If f at the critical
						// point has the opposite sign, the single root lies left of it; if it is
						// opposite to a, the root lies right; otherwise f there is zero and the
						// critical point itself is the root.
						if (hasOppositeSigns(-a, criticalValue))
							r[0] = refineRoot(coefficients, lowerBound, vl, r[0]);
						else if (hasOppositeSigns(criticalValue, a))
							r[0] = refineRoot(coefficients, vl, upperBound, r[2]);
						else
							r[0] = vl;
					} else if (dfReal == 0) {
						r[0] = refineRoot(coefficients, lowerBound, upperBound, r[1]);
					}
					numRoots = 1;
				}
			} else if (numRoots == 2 && dfReal == 2) {
				
				double rLeft = r[0];
				double rRight = r[1];
				double l = df[0];
				double rGuess = df[1];
				// A double root must sit at a critical point, so the critical point farther from
				// r[0] is tested; if f there is within 1e7 ulps of zero, whichever of that point
				// and r[1] has the smaller residual is kept.
				l = (Math.abs(l - rLeft) > Math.abs(rGuess - rLeft)) ? l : rGuess;
				double right = evalPolynomial(coefficients, 3, l);
				if (isNear(right, 0, Math.ulp(l) * 1.0E7)) {
					numRoots = 2;
					double lv = evalPolynomial(coefficients, 3, rRight);
					r[1] = (Math.abs(lv) < Math.abs(right)) ? rRight : l;
				} else
					numRoots = 1;
			} else
				numRoots = 1;
		}
		// A third root equal to either other root is dropped.
		if (numRoots > 2 && (r[2] == r[1] || r[2] == r[0]))
			numRoots--;
		// If the first two roots coincide, the last root moves into slot 1 and the count drops by
		// one.
		if (numRoots > 1 && r[1] == r[0])
			r[1] = r[--numRoots];
		return numRoots;
	}

	public abstract double getCoefficient2();

	public abstract double getCoefficient1();

	public abstract double getCoefficient6();

	public abstract double getCoefficient0();

	public abstract double getCoefficient7();

	public abstract double getCoefficient3();

	public abstract double getCoefficient5();

	public abstract double getCoefficient4();
}
