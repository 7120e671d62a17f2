/*
 * Represents points of a binary-field elliptic curve in projective form with one Z coordinate, and
 * supports negation, addition and doubling. The stored y is not the affine y: getYCoord recovers
 * it as (y + x)·x divided by Z. A point with null x and y is infinity, and getYCoord, negate, add
 * and twice each test for x zero before running their general formulas. New points built by these
 * operations get a fresh single-element Z array, and the compression flag is passed on unchanged.
 */
package app.codec;

/**
 * A point on an elliptic curve over a binary field.
 */
public final class BinaryCurvePoint extends ECPoint.FixedPoint {

    /**
     * Rejects a point with exactly one null coordinate; both null is allowed and is what the
     * curve-only constructor passes.
     */
    public BinaryCurvePoint(ECCurve eccurve, FieldElement x, FieldElement y, boolean withCompression) {
        super(eccurve, x, y);
        if((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        } else {
            this.withCompression = withCompression;
            return;
        }
    }

    public BinaryCurvePoint(ECCurve e) {
        this(e, null, null, false);
    }

    private BinaryCurvePoint(ECCurve eccurve, FieldElement x, FieldElement y, FieldElement zs[], boolean withCompression) {
        super(eccurve, x, y, zs);
        this.withCompression = withCompression;
    }


    @Override
    public final FieldElement getYCoord() {
        FieldElement x = this.x;
        FieldElement y = this.y;
        // isInfinity is tested first, so a null x is never dereferenced. For x zero the stored y
        // is returned as is. Example with Z one: stored y 1 and x 1 give (1 + 1)·1 = 0 in a binary
        // field.
        if(isInfinity() || x.isZero())
            return y;
        FieldElement s = y.add(x).multiply(x);
        FieldElement z0 = zs[0];
        return z0.isOne() ? s : s.divide(z0);
    }

    @Override
    public final ECPoint negate() {
        if(isInfinity())
            return this;
        FieldElement x = this.x;
        if(x.isZero())
            return this;
        // Negation keeps x and Z and adds Z to the stored y; infinity and points with x zero come
        // back as this.
        FieldElement y = this.y;
        FieldElement z0 = zs[0];
        return new BinaryCurvePoint(curve, x, y.add(z0), new FieldElement[] {
            z0
        }, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint ecpoint) {
        if(isInfinity())
            return ecpoint;
        if(ecpoint.isInfinity())
            return this;
        ECCurve eccurve = getCurve();
        FieldElement x1 = x;
        FieldElement x2 = ecpoint.getRawXCoord();
        // If this point has x zero, the work goes to the other point's add with the arguments
        // swapped, unless both x are zero, which gives infinity.
        if(x1.isZero())
            if(x2.isZero())
                return eccurve.getInfinity();
            else
                return ecpoint.add(this);
        FieldElement y1 = y;
        FieldElement z1 = zs[0];
        FieldElement y2 = ecpoint.getRawYCoord();
        FieldElement z2 = ecpoint.getZCoord(0);
        boolean z1One = z1.isOne();
        FieldElement u2;
        FieldElement s2;
        // Cross-multiplying by the other point's Z puts both points over a common denominator so
        // the sums a (stored y) and b (x) compare directly; the multiplications are skipped when a
        // Z is one.
        if(!z1One) {
            u2 = x2.multiply(z1);
            s2 = y2.multiply(z1);
        } else {
            u2 = x2;
            s2 = y2;
        }
        boolean z2One = z2.isOne();
        FieldElement s1;
        if(!z2One) {
            x1 = x1.multiply(z2);
            s1 = y1.multiply(z2);
        } else {
            s1 = y1;
        }
        FieldElement a = s1.add(s2);
        FieldElement b = x1.add(u2);
        // b zero means equal x: if the stored y also match the points are equal and are doubled,
        // otherwise they are negatives and the sum is infinity.
        if(b.isZero()) {
            if(a.isZero())
                return twice();
            else
                return eccurve.getInfinity();
        }
        FieldElement x3;
        FieldElement y3;
        FieldElement z3;
        if(x2.isZero()) {
            // the other point has x == 0: work from this point's normalized coordinates
            ECPoint selfnormalized = normalize();
            FieldElement selfx = selfnormalized.getXCoord();
            FieldElement selfy = selfnormalized.getYCoord();
            // Here the result is worked out in affine form from the slope lambda, which is why z3
            // is set to one below.
            FieldElement lambda = selfy.add(y2).divide(selfx);
            x3 = lambda.square().add(lambda).add(selfx).add(eccurve.getA());
            // A result with x zero is returned directly as the affine point (0, √b); the other
            // branch does the same.
            if(x3.isZero())
                return new BinaryCurvePoint(eccurve, x3, eccurve.getB().sqrt(), withCompression);
            y3 = lambda.multiply(selfx.add(x3)).add(x3).add(selfy).divide(x3).add(x3);
            z3 = eccurve.fromBigInteger(IntegerConstants.ONE);
        } else {
            FieldElement bSq = b.square();
            FieldElement au1 = a.multiply(x1);
            FieldElement au2 = a.multiply(u2);
            x3 = au1.multiply(au2);
            if(x3.isZero())
                return new BinaryCurvePoint(eccurve, x3, eccurve.getB().sqrt(), withCompression);
            FieldElement c = a.multiply(bSq);
            if(!z2One)
                c = c.multiply(z2);
            // With c = a·b²·z2, this gives y3 = (a·u2 + b²)² + c·(y1 + z1) with one reduction, and
            // z3 = c·z1.
            y3 = au2.add(bSq).squarePlusProduct(c, y1.add(z1));
            z3 = !z1One ? c.multiply(z1) : c;
        }
        return new BinaryCurvePoint(eccurve, x3, y3, new FieldElement[] {
            z3
        }, withCompression);
    }

    @Override
    public final ECPoint twice() {
        if(isInfinity())
            return this;
        ECCurve eccurve = getCurve();
        FieldElement xCoord = x;
        // A point with x zero doubles to infinity.
        if(xCoord.isZero())
            return eccurve.getInfinity();
        FieldElement y0 = y;
        FieldElement z0 = zs[0];
        boolean z0One = z0.isOne();
        FieldElement y0z0 = z0One ? y0 : y0.multiply(z0);
        FieldElement z0Sq = z0One ? z0 : z0.square();
        FieldElement a4 = eccurve.getA();
        FieldElement a4z0Sq = z0One ? a4 : a4.multiply(z0Sq);
        // T = y² + y·Z + a·Z²; when it is zero the double is (0, √b). Otherwise x3 = T², z3 = T·Z²
        // and y3 = (x·Z)² + T·y·Z + T² + z3.
        FieldElement T = y0.square().add(y0z0).add(a4z0Sq);
        if(T.isZero())
            return new BinaryCurvePoint(eccurve, T, eccurve.getB().sqrt(), withCompression);
        FieldElement t2 = T.square();
        FieldElement z1 = z0One ? T : T.multiply(z0Sq);
        FieldElement aOne = (z0One ? xCoord : xCoord.multiply(z0));
        FieldElement w1 = z1;
        FieldElement aTwo = aOne.squarePlusProduct(T, y0z0).add(t2).add(w1);
        return new BinaryCurvePoint(eccurve, t2, aTwo, new FieldElement[] {
                z1
        }, withCompression);
    }
}
