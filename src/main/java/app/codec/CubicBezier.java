/*
 * Holds a cubic Bézier segment as four points. Each point is packed into a long, with one float's
 * bits in the low 32 bits and the other read back by FloatPairUtil.unpackHigh. Constructors and
 * setters fill the points directly, from a PackedLongArray or PathBuffer slot, or by raising a
 * three-point quadratic to cubic form. visit applies an affine transform, split cuts the curve
 * into quarters, curvatureAt works from the derivative formulas, and execute hands the segment to
 * a NodeVisitor.
 */
package app.codec;

public class CubicBezier extends BaseStream implements Visitor, ValueSupplier {
	private long p0;
	private long p1;
	private long p2;
	private long p3;

	public CubicBezier(PackedLongArray bezierInfo, int startPointIndex) {
		p0 = p1 = p2 = p3 = 0L;
		setPoints(bezierInfo.getFirst(startPointIndex), bezierInfo.getSecond(startPointIndex), bezierInfo.getThird(startPointIndex), bezierInfo.getFourth(startPointIndex));
	}

	public CubicBezier(PathBuffer points, int startPointIndex) {
		p0 = 0L;
		p1 = 0L;
		p2 = 0L;
		p3 = 0L;
		setFromPoints(points, startPointIndex);
	}

	public CubicBezier(CubicBezier source) {
		this(source.p0, source.p1, source.p2, source.p3);
	}

	public CubicBezier(long p0, long p1, long p2, long p3) {
		this.p0 = 0L;
		this.p1 = 0L;
		this.p2 = 0L;
		this.p3 = 0L;
		setPoints(p0, p1, p2, p3);
	}

	public CubicBezier(long[] points) {
		this(points[0], points[1], points[2], points[3]);
	}

	/**
	 * Takes a quadratic's start, control and end points and converts them to the equivalent cubic
	 * through setFromFixed.
	 */
	public CubicBezier(long p0, long p1, long p2) {
		this.p0 = 0L;
		this.p1 = 0L;
		this.p2 = 0L;
		this.p3 = 0L;
		setFromFixed(p0, p1, p2);
	}

	// Subdivides the curve at its midpoints into four consecutive segments.
	public final PathBuffer split() {
		long p0 = this.p0;
		long p1 = this.p1;
		long p2 = this.p2;
		long p3 = this.p3;
		// temp holds four quads: slot 0 is the whole curve and slots 1 to 3 start zeroed.
		PackedLongArray temp = new PackedLongArray(4);
		temp.appendQuad(p0, p1, p2, p3);
		for (int i = 1; i < 4; i++) {
			temp.appendQuad(0L, 0L, 0L, 0L);
		}
		int offset = 4;
		// The first pass (step 2, offset 4) visits only j = 0 and splits it into slots 0 and 2.
		// The second pass (step 1, offset 2) splits slots 0 and 2 into 0,1 and 2,3, so the slots
		// end up holding the quarters in order.
		for (var step = 2; step > 0; step = step / 2) {
			for (int j = 0; j < 4; j += offset) {
				p0 = temp.getFirst(j);
				p1 = temp.getSecond(j);
				p2 = temp.getThird(j);
				p3 = temp.getFourth(j);
				// De Casteljau at t = 0.5: m3 is the curve point there, the left half is (p0, a01,
				// m1, m3) and the right half is (m3, m2, a23, p3). Slot j can be overwritten
				// because its old points were already read into the locals.
				long a01 = PointUtil.midpoint(p0, p1);
				long a12 = PointUtil.midpoint(p1, p2);
				long a23 = PointUtil.midpoint(p2, p3);
				long m1 = PointUtil.midpoint(a01, a12);
				long m2 = PointUtil.midpoint(a12, a23);
				long m3 = PointUtil.midpoint(m1, m2);
				temp.setSecond(j, a01);
				temp.setThird(j, m1);
				temp.setFourth(j, m3);
				temp.setFirst(step + j, m3);
				temp.setSecond(j + step, m2);
				temp.setThird(j + step, a23);
				temp.setFourth(step + j, p3);
			}
			offset = step;
		}
		return temp.toPackedCopy();
	}

	public final void setPoints(long p0, long p1, long p2, long p3) {
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Degree elevation: each inner control point is (end + 2 × control) / 3. For example, x values
	 * 0, 3 and 6 give cubic x values 0, 2, 4 and 6.
	 */
	public final void setFromFixed(long startPoint, long controlPoint1, long endPoint) {
		this.p0 = startPoint;
		this.p1 = FloatPairUtil.packFloats(blend(Float.intBitsToFloat((int) startPoint), Float.intBitsToFloat((int) controlPoint1)), blend(FloatPairUtil.unpackHigh(startPoint), FloatPairUtil.unpackHigh(controlPoint1)));
		this.p2 = FloatPairUtil.packFloats(blend(Float.intBitsToFloat((int) endPoint), Float.intBitsToFloat((int) controlPoint1)), blend(FloatPairUtil.unpackHigh(endPoint), FloatPairUtil.unpackHigh(controlPoint1)));
		this.p3 = endPoint;
	}

	private static float blend(float startPoint, float control) {
		return (float) ((startPoint + control * 2) / 3);
	}

	public final void setFromPoints(PathBuffer points, int startIndex) {
		setFromFixed(points.getFirst(startIndex), points.getSecond(startIndex), points.getThird(startIndex));
	}

	/**
	 * Returns a new CubicBezier holding the same four points, made through getToken.
	 */
	@Override
	public final Instruction copy() {
		return getToken();
	}

	@Override
	public final void finish() {
		long tempPoint = this.p0;
		this.p0 = this.p3;
		this.p3 = tempPoint;
		tempPoint = this.p2;
		this.p2 = this.p1;
		this.p1 = tempPoint;
	}

	public final double getCurvature() {
		return GeometryBounds.cubicBezierLength(this.p0, this.p1, this.p2, this.p3);
	}

	// Curvature |x'y'' - y'x''| / (x'^2 + y'^2)^1.5 at the given curve parameter.
	public final double curvatureAt(float curvature) {
		long p0Temp = this.p0;
		long p1Temp = this.p1;
		long p2Temp = this.p2;
		long p3Temp = this.p3;
		// First-derivative weights are -3(1-t)², 3(1-t)(1-3t), 3t(2-3t) and 3t²; second-derivative
		// weights are 6(1-t), -6(2-3t), 6(1-3t) and 6t. tSquared holds (1-t)² and tCubed holds t².
		double tComplement = 1.0f - curvature;
		double tSquared = Math.pow(tComplement, 2.0d);
		double tCubed = Math.pow(curvature, 2.0d);
		float threeT = curvature * 3.0f;
		float oneMinusThreeT = 1.0f - threeT;
		float twoMinusThreeT = 2.0f - threeT;
		double p0Coeff = (-3.0f * Float.intBitsToFloat((int) p0Temp)) * tSquared;
		double p1Coeff = (3.0f * Float.intBitsToFloat((int) p1Temp)) * tComplement * oneMinusThreeT;
		double p2Coeff = 3.0f * Float.intBitsToFloat((int) p2Temp) * curvature * twoMinusThreeT;
		double p3Coeff = (3.0f * Float.intBitsToFloat((int) p3Temp)) * tCubed;
		double xFinal = (-3.0f * FloatPairUtil.unpackHigh(p0Temp) * tSquared) + (3.0f * FloatPairUtil.unpackHigh(p1Temp) * tComplement * oneMinusThreeT) + (3.0f * FloatPairUtil.unpackHigh(p2Temp) * curvature * twoMinusThreeT) + (3.0f * FloatPairUtil.unpackHigh(p3Temp) * tCubed);
		double x0Derivative = 6.0f * Float.intBitsToFloat((int) p0Temp) * tComplement;
		double x1Derivative = 6.0f * Float.intBitsToFloat((int) p1Temp) * twoMinusThreeT;
		double x2Derivative = 6.0f * Float.intBitsToFloat((int) p2Temp) * oneMinusThreeT;
		double x3Derivative = 6.0f * Float.intBitsToFloat((int) p3Temp) * curvature;
		double y0Derivative = 6.0f * FloatPairUtil.unpackHigh(p0Temp) * tComplement;
		double y1Derivative = 6.0f * FloatPairUtil.unpackHigh(p1Temp) * twoMinusThreeT;
		double y2Derivative = 6.0f * FloatPairUtil.unpackHigh(p2Temp) * oneMinusThreeT;
		double y3Derivative = 6.0f * FloatPairUtil.unpackHigh(p3Temp) * curvature;
		double secondDerivativeNumerator = x0Derivative - x1Derivative + x2Derivative + x3Derivative;
		double secondDerivativeDenominator = y0Derivative - y1Derivative + y2Derivative + y3Derivative;
		double firstDerivativeNumerator = p0Coeff + p1Coeff + p2Coeff + p3Coeff;
		double firstDerivativeDenominator = xFinal;
		double normFactor = 1.5d;
		// If both first-derivative components are zero, the division gives NaN or infinity.
		return Math.abs(((secondDerivativeDenominator * firstDerivativeNumerator) - (secondDerivativeNumerator * firstDerivativeDenominator)) / Math.pow((Math.pow(firstDerivativeNumerator, 2.0d) + Math.pow(firstDerivativeDenominator, 2.0d)), normFactor));
	}

	@Override
	public final void execute(NodeVisitor visitable) throws Exception {
		visitable.begin(this);
	}

	@Override
	public final Instruction getToken() {
		return new CubicBezier(this);
	}

	public final long getP0() {
		return this.p0;
	}

	public final void setP0(long p0) {
		this.p0 = p0;
	}

	public final long getP1() {
		return this.p1;
	}

	public final void setP1(long p1) {
		this.p1 = p1;
	}

	public final long getP2() {
		return this.p2;
	}

	public final void setP2(long p2) {
		this.p2= p2;
	}

	public final long getP3() {
		return this.p3;
	}

	public final void setP3(long p3) {
		this.p3 = p3;
	}

	public final long pointAt(float t) {
		return GeometryBounds.cubicBezierPoint(this.p0, this.p1, this.p2, this.p3, t);
	}

	@Override
	public final void visit(AffineTransform matrix) {
		this.p0 = matrix.transformPoint(this.p0);
		this.p1 = matrix.transformPoint(this.p1);
		this.p2 = matrix.transformPoint(this.p2);
		this.p3 = matrix.transformPoint(this.p3);
	}

	/**
	 * getStartPoint, getControlPoint1, getControlPoint2, getEndPoint and getStart read the same
	 * fields as getP0 to getP3.
	 */
	public final long getStartPoint() {
		return p0;
	}

	public final long getControlPoint1() {
		return p1;
	}

	public final long getControlPoint2() {
		return p2;
	}

	public final long getEndPoint() {
		return p3;
	}

	public final long getStart() {
		return p0;
	}
}
