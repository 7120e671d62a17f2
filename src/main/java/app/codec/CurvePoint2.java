/*
 * Implements group operations on a curve point stored as x, y and a single z coordinate in zs[0].
 * twice, add and negate compute with these stored values and return new points, carrying the
 * compression flag into each one, so a point is not changed in place. getYCoord turns the stored y
 * back into an affine-style y. Points with zero x take special paths: doubling one gives infinity,
 * and negating one returns it unchanged. Results whose new x is zero are built with the square
 * root of the curve's b as y.
 */
package app.codec;

public final class CurvePoint2 extends ECPoint.FixedPoint {

    /**
     * Builds a point with both coordinates null and compression off.
     */
    public CurvePoint2(ECCurve curve) {
        this(curve, null, null, false);
    }

    public CurvePoint2(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Both coordinates must be null together or set together.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    /**
     * Used by the arithmetic below to pass an explicit z array. Unlike the public constructor, it
     * does not check for null coordinates.
     */
    private CurvePoint2(
            ECCurve curve,
            FieldElement x,
            FieldElement y,
            FieldElement[] zs,
            boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        final ECCurve curve = getCurve();
        final FieldElement x1 = this.x;
        // A zero-x point doubles to infinity.
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        final FieldElement y1 = this.y;
        final FieldElement z = this.zs[0];
        boolean zIsOne = z.isOne();
        final FieldElement dividedZ;
        final FieldElement zToSub;
        final FieldElement zCubed;

        // When z is one the multiplications are skipped: dividedZ becomes y1 and zToSub stays z,
        // so zCubed is y1² + y1 + 1.
        dividedZ = zIsOne ? y1 : y1.multiply(z);
        zToSub = zIsOne ? z : z.square();
        zCubed = y1.square().add(dividedZ).add(zToSub);
        // When y1² + y1·z + z² is zero, the double has x zero and is returned with y set to the
        // square root of b.
        if (zCubed.isZero()) {
            return new CurvePoint2(
                    curve,
                    zCubed,
                    curve.getB().sqrt(),
                    this.withCompression
            );
        }

        // Writing T for zCubed, the new x is T², the new z is T·z², and the new y is ((y1 + x1)² +
        // T + z²)·(y1 + x1)² + T².
        final FieldElement dividedZ2 = zCubed.square();
        final FieldElement dividedZ2_1 = zIsOne ? zCubed : zCubed.multiply(zToSub);
        final FieldElement xy = y1.add(x1);
        final FieldElement xy2 = xy.square();
        final FieldElement subDividedZ = xy2.add(zCubed).add(zToSub).multiply(xy2);
        final FieldElement yNew = subDividedZ.add(dividedZ2);

        return new CurvePoint2(
                curve,
                dividedZ2,
                yNew,
                new FieldElement[]{dividedZ2_1},
                this.withCompression
        );
    }

    /**
     * Recovers y as (y + x)·x and divides by z when z is not one. Infinity and zero-x points
     * return the stored y as is.
     */
    @Override
    public final FieldElement getYCoord() {
        FieldElement xC = this.x;
        FieldElement yC = this.y;
        if (isInfinity() || xC.isZero()) {
            return yC;
        }


        FieldElement z = yC.add(xC).multiply(xC);
        FieldElement zs0 = this.zs[0];
        if (!zs0.isOne()) {
            z = z.divide(zs0);
        }
        return z;
    }

    /**
     * Negation keeps x and z and replaces y by y + z. Infinity and zero-x points are returned as
     * their own negation.
     */
    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        final FieldElement dX = this.x;
        if (dX.isZero()) {
            return this;
        }
        final FieldElement dY = this.y;
        final FieldElement c = this.zs[0];
        final ECCurve curve = this.curve;
        // A new one-element array holds the same z element, so the result does not share this
        // point's zs array.
        final FieldElement[] copy = new FieldElement[]{c};
        return new CurvePoint2(
                curve,
                dX,
                dY.add(c),
                copy,
                this.withCompression);
    }

    /**
     * Adds two points by scaling each side's stored x and y by the other side's z, which puts both
     * on the same z1·z2 scale. Each multiply is skipped when that z is one.
     */
    @Override
    public final ECPoint add(ECPoint xys) {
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
        final FieldElement x2 = xys.getRawXCoord();
        // If this x is zero, two zero-x points sum to infinity. Otherwise the operands are
        // swapped, so the other point's own add handles the case.
        if (x1.isZero()) {
            final FieldElement x3 = x2;
            if (x3.isZero()) {
                return curve.getInfinity();
            }
            return xys.add(this);
        }

        final FieldElement y1 = this.y;
        z1 = this.zs[0];
        final FieldElement y2 = xys.getRawYCoord();
        z2 = xys.getZCoord(0);

        boolean zIsOne1 = z1.isOne();
        FieldElement u1;
        FieldElement v1;
        // u1 and v1 are the other point's x and y scaled by this z. x1aff and y1aff below are this
        // point's x and y scaled by the other z.
        if (!zIsOne1) {
            u1 = x2.multiply(z1);
            v1 = y2.multiply(z1);
        } else {
            u1 = x2;
            v1 = y2;
        }

        boolean zIsOne2 = z2.isOne();
        final FieldElement x1aff;
        final FieldElement y1aff;
        if (!zIsOne2) {
            x1aff = x1.multiply(z2);
            y1aff = y1.multiply(z2);
        } else {
            x1aff = x1;
            y1aff = y1;
        }

        final FieldElement x3;
        final FieldElement y3;
        // w sums the scaled y values and l the scaled x values, which can be compared because both
        // sides now share the same scale. A zero l with a nonzero w gives infinity.
        final FieldElement w = y1aff.add(v1);
        final FieldElement l = x1aff.add(u1);
        if (l.isZero()) {
            // same point: handled by the point's own doubling
            if (w.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        } else {
            // When the other point's x is zero, this point is normalized and the sum uses its
            // affine x and y: with λ = (y + y2) / x, the new x is λ² + λ + x + 1.
            if (x2.isZero()) {
                final ECPoint point = normalize();

                final FieldElement temp = point.getXCoord();

                final FieldElement v3multiplier = point.getYCoord();
                final FieldElement v3multiplier2 = v3multiplier.add(y2);
                final FieldElement v3multiplied = v3multiplier2.divide(temp);
                x3 = v3multiplied.square().add(v3multiplied).add(temp).addOne();
                // A zero new x again yields the point with y equal to the square root of b.
                if (x3.isZero()) {
                    return new CurvePoint2(
                            curve,
                            x3,
                            curve.getB().sqrt(), this.withCompression);
                } else {
                    // Otherwise y3 = (λ·(x + x3) + x3 + y) / x3 + x3, and the result's z is built
                    // from IntegerConstants.ONE.
                    y3 = v3multiplied.multiply(temp.add(x3)).add(x3).add(v3multiplier).divide(x3).add(x3);
                    final FieldElement tempX3 = curve.fromBigInteger(IntegerConstants.ONE);

                    return new CurvePoint2(
                            curve,
                            x3,
                            y3,
                            new FieldElement[]{tempX3},
                            this.withCompression);
                }
            } else {
                // General case: with A = w·x1aff and B = w·u1, the new x is A·B, and a zero
                // product gives the point with y equal to the square root of b.
                final FieldElement x1FromSquared = l.square();
                final FieldElement z1ByY = w.multiply(x1aff);
                final FieldElement lByX2as = w.multiply(u1);
                final FieldElement temp = z1ByY.multiply(lByX2as);
                if (temp.isZero()) {
                    return new CurvePoint2(
                            curve,
                            temp,
                            curve.getB().sqrt(),
                            this.withCompression);
                } else {
                    // mulbyX is w·l², times z2 when z2 is not one. The new y combines (B + l²)
                    // with mulbyX and (y1 + z1) through squarePlusProduct. The new z is mulbyX
                    // times z1 when z1 is not one.
                    final FieldElement lByY = w.multiply(x1FromSquared);

                    final FieldElement mulbyX = !zIsOne2 ? lByY.multiply(z2) : lByY;

                    final FieldElement z1MultiplyY = lByX2as.add(x1FromSquared);
                    final FieldElement z1MultiplyY2 = y1.add(z1);
                    final FieldElement z1MultiplyY3 = z1MultiplyY.squarePlusProduct(mulbyX, z1MultiplyY2);

                    final FieldElement z1Sub = !zIsOne1 ? mulbyX.multiply(z1) : mulbyX;

                    x3 = temp;
                    y3 = z1MultiplyY3;
                    return new CurvePoint2(
                            curve,
                            temp,
                            y3,
                            new FieldElement[]{z1Sub},
                            this.withCompression);
                }
            }
        }
    }

}
