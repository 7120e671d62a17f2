package app.codec;

public final class CurvePoint6 extends ECPoint.PointBase {

    /**
     * Both coordinates are null here, which the pairing check below allows.
     */
    public CurvePoint6(ECCurve curve) {
        this(curve, null, null, false);
    }

    public CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        // x and y must be both null or both set; a single null is rejected.
        if (x == null != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    /**
     * Carries the z coordinates through for the results of twice, add and negate, and skips the
     * null-pairing check.
     */
    private CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }

    @Override
    public final ECPoint twice() {
        // Doubling infinity, or a point with zero y, yields infinity.
        if (isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();

        FieldElement2 Y = (FieldElement2) y;
        if (Y.isZero()) {
            return curve.getInfinity();
        }

        FieldElement2 X = (FieldElement2) x;
        FieldElement2 Z = (FieldElement2) zs[0];

        int[] t1 = new int[7];
        int[] t2 = new int[7];
        int[] Y2 = new int[7];
        FieldOps.square(Y.words, Y2);
        int[] Y4 = new int[7];
        FieldOps.square(Y2, Y4);

        // When Z is one its square is Z itself, so the squaring is skipped.
        boolean zIsOne = Z.isOne();
        int[] Z2 = Z.words;
        if (!zIsOne) {
            FieldOps.square(Z.words, t2);
            Z2 = t2;
        }

        // t1 must be read from Z2 first, because Z2 may be t2, which the next call overwrites.
        FieldOps.multiply(X.words, Z2, t1);
        FieldOps.multiplyAlt(X.words, Z2, t2);
        FieldOps.add(t2, t1, t2);
        // the carry word of the tripled value is folded back in
        FieldOps.halve(IntArrayOps.addThree(t2, t2, t2), t2);

        FieldOps.add(Y2, X.words, Y2);
        FieldOps.halve(IntArrayMath.shiftRightBy(7, Y2, 0), Y2);

        FieldOps.halve(IntArrayMath.shiftLeftBy(7, Y4, 0, t1), t1);

        FieldElement2 zzX = new FieldElement2(Y4);
        FieldOps.square(t2, zzX.words);
        FieldOps.multiply(zzX.words, Y2, zzX.words);
        FieldOps.multiply(zzX.words, Y2, zzX.words);

        FieldElement2 zzY = new FieldElement2(Y2);
        FieldOps.multiply(Y2, zzX.words, zzY.words);
        FieldOps.add(zzY.words, t2, zzY.words);
        FieldOps.multiply(zzY.words, t1, zzY.words);

        FieldElement2 zzZ = new FieldElement2(t2);
        FieldOps.invert(Y.words, zzZ.words);
        if (!zIsOne) {
            FieldOps.add(zzZ.words, Z.words, zzZ.words);
        }

        return new CurvePoint6(curve, zzX, zzY, new FieldElement[]{zzZ}, this.compressed);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }

        // only the y coordinate is negated
        return new CurvePoint6(curve, x, y.negate(), zs, compressed);
    }
    @Override
    public final ECPoint add(ECPoint o) {
        // Infinity is the identity, so the other operand is returned as is.
        if (this.isInfinity()) {
            return o;
        }
        if (o.isInfinity()) {
            return this;
        }
        // Only the same reference is doubled here; equal but distinct points reach the zero checks
        // below.
        if (this == o) {
            return twice();
        }

        ECCurve curve = getCurve();

        FieldElement2 X1 = (FieldElement2) x;
        FieldElement2 Y1 = (FieldElement2) y;
        FieldElement2 X2 = (FieldElement2) o.getX();
        FieldElement2 Y2 = (FieldElement2) o.getY();

        FieldElement2 Z1 = (FieldElement2) zs[0];
        FieldElement2 Z2 = (FieldElement2) o.getZCoord(0);

        // 14 words hold a full double-width product of two 7-word values.
        int d_limbs[] = new int[14];

        int[] tt2 = new int[7];
        int[] tt3 = new int[7];
        int[] tt4 = new int[7];

        boolean z1IsOne = Z1.isOne();
        int[] tt2s, tt3s;
        // With Z1 equal to one, X2 and Y2 are used directly; otherwise tt2 is built from tt3
        // before tt3 is reused.
        if (z1IsOne) {
            tt2s = X2.words;
            tt3s = Y2.words;
        } else {
            FieldOps.square(Z1.words, tt3);
            FieldOps.add(tt3, X2.words, tt2);
            FieldOps.add(tt3, Z1.words, tt3);
            FieldOps.add(tt3, Y2.words, tt3);
            tt2s = tt2;
            tt3s = tt3;
        }

        boolean z2IsOne = Z2.isOne();
        int[] tt6s, tt7s;
        if (z2IsOne) {
            tt6s = X1.words;
            tt7s = Y1.words;
        } else {
            FieldOps.square(Z2.words, tt4);
            FieldOps.add(tt4, X1.words, d_limbs);
            FieldOps.add(tt4, Z2.words, tt4);
            FieldOps.add(tt4, Y1.words, tt4);
            tt6s = d_limbs;
            tt7s = tt4;
        }

        int[] U1 = new int[7];
        FieldOps.multiply(tt6s, tt2s, U1);

        // U2 reuses tt2, which is free once U1 has read tt2s.
        int[] U2 = tt2;
        FieldOps.multiply(tt7s, tt3s, U2);

        // Zero U1 and zero U2 fall back to doubling; zero U1 alone gives infinity.
        if (IntArrayOps.isZero(U1)) {
            if (IntArrayOps.isZero(U2)) {
                return twice();
            }
            return curve.getInfinity();
        }

        int[] t1 = tt3;
        FieldOps.square(U1, t1);

        int[] A = new int[7];
        FieldOps.add(t1, U1, A);
        // tt6s may be d_limbs, so it must be read before the wide product overwrites it.
        FieldOps.add(t1, tt6s, t1);
        FieldOps.negate(A, A);

        // full-width product into the 14-word buffer
        IntArrayOps.multiplyWide(tt7s, A, d_limbs);
        FieldOps.halve(IntArrayOps.addThree(t1, t1, A), A);

        FieldElement2 U3X = new FieldElement2(tt4);
        FieldOps.square(U2, U3X.words);
        FieldOps.multiply(U3X.words, A, U3X.words);

        FieldElement2 BY = new FieldElement2(A);
        FieldOps.multiply(t1, U3X.words, BY.words);
        FieldOps.mulAdd(BY.words, U2, d_limbs);
        FieldOps.reduce(d_limbs, BY.words);

        FieldElement2 X3VX = new FieldElement2(U1);

        if (!z1IsOne) {
            FieldOps.add(X3VX.words, Z1.words, X3VX.words);
        }

        if (!z2IsOne) {
            FieldOps.add(X3VX.words, Z2.words, X3VX.words);
        }

        FieldElement[] yrList = new FieldElement[]{X3VX};

        return new CurvePoint6(curve, U3X, BY, yrList, this.compressed);
    }
}
