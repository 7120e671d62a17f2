/*
 * Represents an elliptic-curve point whose stored y is not the affine y: getYCoord rebuilds it as
 * (y + x)·x, divided by z when z is not one. Doubling, addition and negation never change this
 * object; each builds a new CurvePoint5 that copies withCompression. A zero x is a special case
 * throughout: twice returns infinity, negate returns the point itself, and add either hands the
 * work to the other point or takes a normalized path. Results whose x works out to zero are built
 * with the public constructor as (0, sqrt(b)), so no z array is passed.
 */
package app.codec;

public final class CurvePoint5
        extends ECPoint.FixedPoint {

    /**
     * Builds the point at infinity: both coordinates are null, which the four-argument constructor
     * accepts.
     */
    public CurvePoint5(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        final ECCurve curveParameters = getCurve();
        FieldElement calculateR_aligned_op = this.x;
        // A point with zero x is treated as its own negative, so doubling it gives infinity.
        if (calculateR_aligned_op.isZero()) {
            return curveParameters.getInfinity();
        }
        FieldElement fieldElementY = this.y;
        FieldElement fieldElementZ = this.zs[0];
        // When z is one, the multiplications by z and z squared are skipped and the factors below
        // reuse y and z directly.
        final boolean zIsOne = fieldElementZ.isOne();
        final FieldElement fieldElementTemp =
                zIsOne ? fieldElementY : fieldElementY.multiply(fieldElementZ);
        final FieldElement fieldElementTemp1 = zIsOne
                ? fieldElementZ
                : fieldElementZ.square();
        // T = y² + y·z + z²; with z = 1 this is y² + y + 1. T also becomes the new x (squared) and
        // part of the new z, so a zero T needs the special case below.
        final FieldElement fieldElementT =
                fieldElementY.square().add(fieldElementTemp).add(fieldElementTemp1);
        if (fieldElementT.isZero()) {
            return new CurvePoint5(curveParameters, fieldElementT, curveParameters.getB().sqrt(), this.withCompression);
        }
        // New x = T² and new z = T·z² (just T when z is one).
        final FieldElement fieldElementX2 = fieldElementT.square();
        final FieldElement fieldElementy2 = zIsOne
                ? fieldElementT
                : fieldElementT.multiply(fieldElementTemp1);
        // X·z is the term squared inside squarePlusProduct, paired with the product T·(y·z); the
        // new x and new z are then added to form the new stored y.
        final FieldElement fieldElementTemp3 =
                zIsOne ? calculateR_aligned_op : calculateR_aligned_op.multiply(fieldElementZ);
        final FieldElement fieldElementY2 =
                fieldElementTemp3.squarePlusProduct(fieldElementT, fieldElementTemp)
                        .add(fieldElementX2)
                        .add(fieldElementy2);
        return new CurvePoint5(curveParameters, fieldElementX2, fieldElementY2, new FieldElement[] { fieldElementy2 }, this.withCompression);
    }

    // Recovers the y-coordinate from the stored x and lambda values.
    @Override
    public final FieldElement getYCoord() {
        // For infinity or a zero x the stored y is returned unchanged, so zero-x points built as
        // (0, sqrt(b)) report sqrt(b) directly.
        final FieldElement fieldElementX = this.x;
        final FieldElement fieldElementY = this.y;
        if (!this.isInfinity() && !fieldElementX.isZero()) {
            return (!this.zs[0].
                    isOne()) ?
                    fieldElementY.add(fieldElementX).
                            multiply(fieldElementX).
                            divide(this.zs[0]) :
                    fieldElementY.add(fieldElementX).
                            multiply(fieldElementX);
        }
        return fieldElementY;
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        FieldElement fieldElementX = this.x;
        // A zero-x point is returned as its own negative, which matches twice sending such points
        // to infinity.
        if (fieldElementX.isZero()) {
            return this;
        }
        FieldElement fieldElementY = this.y;
        FieldElement fieldElementZ = this.zs[0];
        // The negative keeps x and z and adds z to the stored y value.
        return new CurvePoint5(this.curve,
                fieldElementX,
                fieldElementY.add(fieldElementZ),
                new FieldElement[] { fieldElementZ },
                this.withCompression);
    }

    @Override
    public final ECPoint add(ECPoint point) {
        if (this.isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }
        final ECCurve curveParameters = getCurve();
        FieldElement fieldElementX1 = this.x;
        FieldElement fieldElementX2 = point.getRawXCoord();
        if (fieldElementX1.isZero()) {
            if (fieldElementX2.isZero()) {
                return curveParameters.getInfinity();
            }
            return point.add(this);
        }
        FieldElement fieldElementY1 = this.y;
        FieldElement fieldElementZ1 = this.zs[0];
        FieldElement fieldElementY2 = point.getRawYCoord();
        FieldElement fieldElementZ2 = point.getZCoord(0);
        boolean z1IsOne = fieldElementZ1.isOne();

        // Each point's coordinates are scaled by the other's z (U1 = x2·z1, S1 = y2·z1, U2 =
        // x1·z2, S2 = y1·z2) so they can be compared and combined over a common denominator.
        FieldElement fieldElementU1 = fieldElementX2;
        FieldElement fieldElementS1 = fieldElementY2;
        if (!z1IsOne) {
            fieldElementU1 = fieldElementU1.multiply(fieldElementZ1);
            fieldElementS1 = fieldElementS1.multiply(fieldElementZ1);
        }

        boolean z2IsOne = fieldElementZ2.isOne();
        FieldElement fieldElementU2 = fieldElementX1;
        FieldElement fieldElementS2 = fieldElementY1;
        if (!z2IsOne) {
            fieldElementU2 = fieldElementU2.multiply(fieldElementZ2);
            fieldElementS2 = fieldElementS2.multiply(fieldElementZ2);
        }

        final FieldElement fieldElementS = fieldElementS2.add(fieldElementS1);
        final FieldElement fieldElementU = fieldElementU2.add(fieldElementU1);
        // Equal scaled x with equal scaled y means the points are the same, so the sum is the
        // double; equal x with differing y gives infinity.
        if (fieldElementU.isZero()) {
            if (fieldElementS.isZero()) {
                return this.twice();
            }
            return curveParameters.getInfinity();
        }
        FieldElement newXcoord;
        FieldElement z3;
        FieldElement newYcoord;
        if (fieldElementX2.isZero()) {
            // The other point has a zero x: work from the normalized form of this point.
            final ECPoint absPointQ = normalize();
            final FieldElement X = absPointQ.getXCoord();
            // After normalize Z is one, so getYCoord returns affine y and the slope L can be
            // divided out directly.
            final FieldElement Y = absPointQ.getYCoord();
            // Slope L = (y + y2) / x, using the affine values of this point and the raw y of the
            // zero-x argument.
            final FieldElement T = Y.add(fieldElementY2);
            final FieldElement L = T.divide(X);
            newXcoord = L.square().add(L).add(X).addOne();
            if (newXcoord.isZero()) {
                return new CurvePoint5(curveParameters, newXcoord, curveParameters.getB().sqrt(), this.withCompression);
            }
            // New y = (L·(x + newX) + newX + y) / newX + newX; with z set to one just after, the
            // result is affine.
            newYcoord = L.multiply(X.add(newXcoord))
                    .add(newXcoord).add(Y)
                    .divide(newXcoord).add(newXcoord);
            z3 = curveParameters.fromBigInteger(IntegerConstants.ONE);
        } else {
            // z3 first holds U²; the new x is (S·U2)·(S·U1).
            z3 = fieldElementU.square();
            final FieldElement lian_s1FE = fieldElementS.multiply(fieldElementU2);
            final FieldElement lian_s2FE = fieldElementS.multiply(fieldElementU1);
            newXcoord = lian_s1FE.multiply(lian_s2FE);

            if (newXcoord.isZero()) {
                return new CurvePoint5(curveParameters, newXcoord, curveParameters.getB().sqrt(), this.withCompression);
            }
            // S·U², times z2 when z2 is not one, is used both in the new y and as the base of the
            // final z.
            FieldElement lian_tempFEA = fieldElementS.multiply(z3);
            if (!z2IsOne) {
                lian_tempFEA = lian_tempFEA.multiply(fieldElementZ2);
            }
            // New y is built from (S·U1 + U²) squared plus tempA·(y1 + z1), through
            // squarePlusProduct.
            newYcoord = lian_s2FE.add(z3).squarePlusProduct(lian_tempFEA, fieldElementY1.add(fieldElementZ1));
            // Final z = S·U²·z1·z2, with each z factor skipped when it is one.
            z3 = lian_tempFEA;
            if (!z1IsOne) {
                z3 = z3.multiply(fieldElementZ1);
            }
        }
        return new CurvePoint5(curveParameters, newXcoord, newYcoord, new FieldElement[] { z3 }, this.withCompression);
    }

    /**
     * Both coordinates null (infinity) or both set is allowed; exactly one null is rejected.
     */
    public CurvePoint5(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);

        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    /**
     * Takes the z array as given, with no null check; only the point operations call it, always
     * passing a one-element array.
     */
    private CurvePoint5(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);

        this.withCompression = withCompression;
    }

}
