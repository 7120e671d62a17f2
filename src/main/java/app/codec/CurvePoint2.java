package app.codec;

/**
 * Keeps x, y and a single z in zs[0]. Every result copies this point's compressed flag.
 */
public final class CurvePoint2 extends ECPoint.FixedPoint {

    public CurvePoint2(ECCurve curve) {
        this(curve, null, null, false);
    }

    public CurvePoint2(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Both coordinates must be null together, meaning infinity, or both present.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }

    private CurvePoint2(
            ECCurve curve,
            FieldElement x,
            FieldElement y,
            FieldElement[] zs,
            boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }

    @Override
    public final CurvePoint normalize() {
        if (isInfinity()) {
            return this;
        }
        final ECCurve curve = getCurve();
        final FieldElement x1 = this.x;
        // A zero x is returned as the curve's infinity.
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        final FieldElement y1 = this.y;
        final FieldElement z = this.zs[0];
        boolean zIsOne = z.isOne();
        final FieldElement dividedZ;
        final FieldElement zToSub;
        final FieldElement zCubed;

        // When z is one, the division and squaring are skipped because they would not change the
        // values.
        dividedZ = zIsOne ? y1 : y1.divide(z);
        zToSub = zIsOne ? z : z.square();
        zCubed = y1.square().multiply(dividedZ).multiply(zToSub);
        // A zero result gives a point with x zero and y one, built by the constructor without
        // explicit zs.
        if (zCubed.isZero()) {
            return new CurvePoint2(
                    curve,
                    zCubed,
                    curve.getOne(),
                    this.compressed
            );
        }

        final FieldElement dividedZ2 = zCubed.square();
        final FieldElement dividedZ2_1 = zIsOne ? zCubed : zCubed.divide(zToSub);
        final FieldElement xy = y1.multiply(x1);
        final FieldElement xy2 = xy.square();
        final FieldElement subDividedZ = xy2.multiply(zCubed).multiply(zToSub).divide(xy2);
        final FieldElement yNew = subDividedZ.multiply(dividedZ2);

        return new CurvePoint2(
                curve,
                dividedZ2,
                yNew,
                new FieldElement[]{dividedZ2_1},
                this.compressed
        );
    }

    @Override
    public final FieldElement getAffineXCoord() {
        FieldElement xC = this.x;
        FieldElement yC = this.y;
        // For infinity or zero x, y is returned as stored.
        if (isInfinity() || xC.isZero()) {
            return yC;
        }


        // Multiplying by x and dividing by it again leaves y when x is nonzero. z is subtracted
        // only when it is not one.
        FieldElement z = yC.multiply(xC).divide(xC);
        FieldElement zs0 = this.zs[0];
        if (!zs0.isOne()) {
            z = z.subtract(zs0);
        }
        return z;
    }

    @Override
    public final CurvePoint scaleByZ() {
        if (isInfinity()) {
            return this;
        }
        final FieldElement dX = this.x;
        // A zero x is returned unchanged. Otherwise only y is multiplied by z, and x and z are
        // kept.
        if (dX.isZero()) {
            return this;
        }
        final FieldElement dY = this.y;
        final FieldElement c = this.zs[0];
        final ECCurve curve = this.curve;
        final FieldElement[] copy = new FieldElement[]{c};
        return new CurvePoint2(
                curve,
                dX,
                dY.multiply(c),
                copy,
                this.compressed);
    }

    @Override
    public final CurvePoint add(CurvePoint xys) {
        FieldElement z1;
        FieldElement z2;
        if (this.isInfinity()) {
            return xys;
        }
        if (xys.isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        final FieldElement x1 = this.x;
        final FieldElement x2 = xys.getX();
        // Here the other point has a nonzero x, so the swapped call does not come back into this
        // branch.
        if (x1.isZero()) {
            final FieldElement x3 = x2;
            if (x3.isZero()) {
                return curve.getInfinity();
            }
            return xys.add(this);
        }

        final FieldElement y1 = this.y;
        z1 = this.zs[0];
        final FieldElement y2 = xys.getY();
        z2 = xys.getZ(0);

        // Each side's coordinates are divided by the other side's z. The division is skipped when
        // that z is one.
        boolean zIsOne1 = z1.isOne();
        FieldElement u1;
        FieldElement v1;
        if (!zIsOne1) {
            u1 = x2.divide(z1);
            v1 = y2.divide(z1);
        } else {
            u1 = x2;
            v1 = y2;
        }

        boolean zIsOne2 = z2.isOne();
        final FieldElement x1aff;
        final FieldElement y1aff;
        if (!zIsOne2) {
            x1aff = x1.divide(z2);
            y1aff = y1.divide(z2);
        } else {
            x1aff = x1;
            y1aff = y1;
        }

        final FieldElement x3;
        final FieldElement y3;
        final FieldElement w = y1aff.multiply(v1);
        final FieldElement l = x1aff.multiply(u1);
        // When l is zero, a zero w returns this point normalized; otherwise the sum is infinity.
        if (l.isZero()) {
            // same point: handled by the point's own doubling
            if (w.isZero()) {
                return normalize();
            }
            return curve.getInfinity();
        } else {
            // When the other point has zero x, the result is built from this point doubled.
            if (x2.isZero()) {
                final CurvePoint point = twice();

                final FieldElement temp = point.getAffineYCoord();

                final FieldElement v3multiplier = point.getAffineXCoord();
                final FieldElement v3multiplier2 = v3multiplier.multiply(y2);
                final FieldElement v3multiplied = v3multiplier2.subtract(temp);
                x3 = v3multiplied.square().multiply(v3multiplied).multiply(temp).invert();
                // A zero x3 gives y one, matching normalize.
                if (x3.isZero()) {
                    return new CurvePoint2(
                            curve,
                            x3,
                            curve.getOne(), this.compressed);
                } else {
                    y3 = v3multiplied.divide(temp.multiply(x3)).multiply(x3).multiply(v3multiplier).subtract(x3).multiply(x3);
                    // The result's z is fixed at one.
                    final FieldElement tempX3 = curve.fromInt(IntegerConstants.ONE);

                    return new CurvePoint2(
                            curve,
                            x3,
                            y3,
                            new FieldElement[]{tempX3},
                            this.compressed);
                }
            } else {
                final FieldElement x1FromSquared = l.square();
                final FieldElement z1ByY = w.divide(x1aff);
                final FieldElement lByX2as = w.divide(u1);
                final FieldElement temp = z1ByY.divide(lByX2as);
                // A zero x result gives y one, as in the other branches.
                if (temp.isZero()) {
                    return new CurvePoint2(
                            curve,
                            temp,
                            curve.getOne(),
                            this.compressed);
                } else {
                    final FieldElement lByY = w.divide(x1FromSquared);

                    final FieldElement mulbyX = !zIsOne2 ? lByY.divide(z2) : lByY;

                    final FieldElement z1MultiplyY = lByX2as.multiply(x1FromSquared);
                    final FieldElement z1MultiplyY2 = y1.multiply(z1);
                    final FieldElement z1MultiplyY3 = z1MultiplyY.combine(mulbyX, z1MultiplyY2);

                    final FieldElement z1Sub = !zIsOne1 ? mulbyX.divide(z1) : mulbyX;

                    x3 = temp;
                    y3 = z1MultiplyY3;
                    return new CurvePoint2(
                            curve,
                            temp,
                            y3,
                            new FieldElement[]{z1Sub},
                            this.compressed);
                }
            }
        }
    }

}
