/*
 * Computes the axis-aligned bounding box of a cubic Bézier curve. For each axis it finds the
 * parameters t in [0, 1] where the curve's derivative is zero, evaluates the curve at those t, and
 * takes the min and max over those points plus the two end points. computeBounds drives the whole
 * path: it resets the shared roots buffer, fills it through solveQuadratic and addRoot, then reads
 * it back, so calls on one instance must not overlap.
 */
package app.codec;

/* Bounding box of a cubic Bézier curve whose points are packed as two floats in a long (x in the low bits). */
final class CubicCurveBounds {
    /**
     * Number of filled slots in roots; computeBounds resets it to zero before solving.
     */
    private int rootCount;
    /**
     * Four slots are enough: one quadratic per axis, each adding at most two roots.
     */
    private double[] roots = new double[4];

    /**
     * Drops t below 0 or above 1, since those roots lie on the extended polynomial rather than on
     * the drawn segment.
     */
    private void addRoot(double t) {
        if (!(t < 0.0d) && !(1.0d < t)) {
            double[] dArr = this.roots;
            int i = this.rootCount;
            dArr[i] = t;
            this.rootCount = i + 1;
        }
    }

    private static double cubicBezier(double p0, double p1, double p2, double p3, double t) {
        // Power-basis form of the cubic; e.g. p0=0, p1=1, p2=1, p3=0 at t=0.5 gives 0·0.125 −
        // 3·0.25 + 3·0.5 + 0 = 0.75.
        return (((p3 - (3.0d * p2)) + (3.0d * p1)) - p0) * Math.pow(t, 3.0d) + (((3.0d * p2) - (6.0d * p1)) + (3.0d * p0)) * Math.pow(t, 2.0d) + (((3.0d * p1) - (3.0d * p0)) * t) + p0;
    }

    private static double discriminant(double A, double B, double C) {
        return Math.pow(B, 2.0d) - (4.0d * A) * C;
    }

    /**
     * Adds the real roots of A·t² + B·t + C. When A is zero the discriminant is B², which is never
     * negative, so the linear branch is reached; if B is zero as well the derivative is constant
     * and nothing is added.
     */
    private void solveQuadratic(double A, double B, double C) {
        double disc = discriminant(A, B, C);
        if (disc < 0.0d) {
            return;
        }
        if (A == 0.0d) {
            if (B != 0.0d) {
                addRoot((-C) / B);
            }
        } else if (disc == 0.0d) {
            addRoot(quadraticRoot(A, B, C, true));
        } else {
            addRoot(quadraticRoot(A, B, C, true));
            addRoot(quadraticRoot(A, B, C, false));
        }
    }

    /**
     * plus selects the sign of the square root; it is only reached with A non-zero, so the
     * division is defined.
     */
    private static double quadraticRoot(double A, double B, double C, boolean plus) {
        return ((-B) + (Math.sqrt(discriminant(A, B, C)) * (plus ? 1.0d : -1.0d))) / (2.0d * A);
    }

    public final FloatRectangle computeBounds(CubicBezier curve) {
        int i;
        if (curve == null) {
            return FloatRectangle.EMPTY;
        }
        long p0Packed = curve.getP0();
        long p1Packed = curve.getP1();
        long p2Packed = curve.getP2();
        long p3Packed = curve.getP3();
        // When all four control points coincide, the curve is a single point and the root search
        // is skipped.
        if (FloatPairUtil.isEqual(p0Packed, p1Packed) && FloatPairUtil.isEqual(p0Packed, p2Packed) && FloatPairUtil.isEqual(p0Packed, p3Packed)) {
            return new FloatRectangle(p0Packed, 0L);
        }
        this.rootCount = 0;
        // Extrema lie where the derivative (a quadratic in t) is zero, per axis
        double a = coefficientA((double) Float.intBitsToFloat((int) p0Packed), (double) Float.intBitsToFloat((int) p1Packed), (double) Float.intBitsToFloat((int) p2Packed), (double) Float.intBitsToFloat((int) p3Packed));
        double B1 = coefficientB((double) Float.intBitsToFloat((int) p0Packed), (double) Float.intBitsToFloat((int) p1Packed), (double) Float.intBitsToFloat((int) p2Packed));
        double C1 = coefficientC((double) Float.intBitsToFloat((int) p0Packed), (double) Float.intBitsToFloat((int) p1Packed));
        // The high 32 bits of each packed long hold y, which goes through the same three
        // coefficients.
        double A = coefficientA(FloatPairUtil.unpackHigh(p0Packed), FloatPairUtil.unpackHigh(p1Packed), FloatPairUtil.unpackHigh(p2Packed), FloatPairUtil.unpackHigh(p3Packed));
        double B = coefficientB(FloatPairUtil.unpackHigh(p0Packed), FloatPairUtil.unpackHigh(p1Packed), FloatPairUtil.unpackHigh(p2Packed));
        double C = coefficientC(FloatPairUtil.unpackHigh(p0Packed), FloatPairUtil.unpackHigh(p1Packed));
        // Trace for x = 0, 1, 1, 0: A = 0, B = −6, C = 3, so the linear root is t = 0.5, where x =
        // 0.75 becomes the box's right edge.
        solveQuadratic(a, B1, C1);
        solveQuadratic(A, B, C);
        LongList pts = new LongList();
        // The end points are always on the curve, so they are always included; interior extrema
        // can only widen the box.
        pts.add(p0Packed);
        pts.add(p3Packed);
        for (int i2 = 0; i2 < this.rootCount; i2++) {
            double t = this.roots[i2];
            pts.add(FloatPairUtil.packFloats((float) cubicBezier((double) Float.intBitsToFloat((int) p0Packed), (double) Float.intBitsToFloat((int) p1Packed), (double) Float.intBitsToFloat((int) p2Packed), (double) Float.intBitsToFloat((int) p3Packed), t), (float) cubicBezier(FloatPairUtil.unpackHigh(p0Packed), FloatPairUtil.unpackHigh(p1Packed), FloatPairUtil.unpackHigh(p2Packed), FloatPairUtil.unpackHigh(p3Packed), t)));
        }
        // Starting at the largest float and its negative lets the first point replace both bounds.
        float min_x = Float.MAX_VALUE;
        float max_x = -3.4028235E38f;
        float min_y = Float.MAX_VALUE;
        float max_y = -3.4028235E38f;
        for (i = 0; i < pts.size(); i++) {
            long px = pts.get(i);
            min_x = Math.min(Float.intBitsToFloat((int) px), min_x);
            min_y = Math.min(FloatPairUtil.unpackHigh(px), min_y);
            max_x = Math.max(Float.intBitsToFloat((int) px), max_x);
            max_y = Math.max(FloatPairUtil.unpackHigh(px), max_y);
        }
        // Width and height are the spans max − min on each axis.
        return new FloatRectangle(min_x, min_y, max_x - min_x, max_y - min_y);
    }

    /**
     * t² coefficient of the derivative, 3·(p3 − 3·p2 + 3·p1 − p0); coefficientB and coefficientC
     * give the t and constant terms.
     */
    private static double coefficientA(double p0, double p1, double p2, double p3) {
        return (p3 * 3.0d) - (9.0d * p2) + (9.0d * p1) - (3.0d * p0);
    }

    private static double coefficientC(double p0, double p1) {
        return (p1 * 3.0d) - (3.0d * p0);
    }

    private static double coefficientB(double p0, double p1, double p2) {
        return (6.0d * p2) - (12.0d * p1) + (6.0d * p0);
    }
}
