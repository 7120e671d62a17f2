/*
 * Doubles, negates and adds points of a prime-field curve held in Jacobian form (X, Y, Z), where
 * the affine point is X/Z^2, Y/Z^3 and only one z coordinate is stored. twice and add return this
 * point, the other point or the curve's infinity for degenerate inputs. Otherwise they compute
 * through FieldArithmetic and IntArrayOps into small scratch arrays and wrap the results in new
 * field elements and a new point. add hands off to twice when both inputs turn out to be the same
 * point. Every result carries this point's compression flag.
 */
package app.codec;

// A point of the secp160k1 / secp160r2 curves in Jacobian coordinates; the field elements are held as
// five 32-bit words.
public final class PrimeCurve3Point extends ECPoint.PointBase {

    // Delegates with both coordinates null and the compression flag unset.
    public PrimeCurve3Point(ECCurve curve) {
        // Leaves x and y null, which the four-argument constructor accepts because both are null
        // together.
        this(curve, null, null, false);
    }

    // Returns 2*this, or the point at infinity when y is zero.
    @Override
    public final ECPoint twice() {
        // Uses the slope term M, S = 4·x·y^2, x3 = M^2 - 2S, y3 = M(S - x3) - 8y^4 and z3 = 2yz.
        if (isInfinity()) {
            return this;
        } else {
            ECCurve curve = getCurve();
            PrimeCurve3FieldElement y = (PrimeCurve3FieldElement)this.y;
            // If y == 0, the point is its own inverse, so 2*P = infinity.
            if (y.isZero()) {
                return curve.getInfinity();
            } else {
                PrimeCurve3FieldElement x = (PrimeCurve3FieldElement)this.x;
                PrimeCurve3FieldElement z = (PrimeCurve3FieldElement)zs[0];
                int[] t0 = new int[5];
                int[] t1 = new int[5];
                int[] t2 = new int[5];
                // t2 holds y^2 and t3 holds y^4; they feed S and the 8y^4 term below.
                FieldArithmetic.squareModulo(y.words, t2);
                int[] t3 = new int[5];
                FieldArithmetic.squareModulo(t2, t3);
                // Whether z is one is read once and reused to skip squaring z here and multiplying
                // by z at the end, since both leave the values unchanged when z = 1.
                boolean zIsOne = z.isOne();
                if (curve.getA().isZero()) {
                    // a = 0 (secp160k1): the slope term is 3x^2.
                    FieldArithmetic.squareModulo(x.words, t1);
                } else {
                    int[] zw = z.words;
                    if (!zIsOne) {
                        FieldArithmetic.squareModulo(zw, t1);
                        // When z is one, z^2 equals z, so z's own words stand in for z^2 without
                        // squaring.
                        zw = t1;
                    }

                    // a = -3 (secp160r2): the slope term is 3(x - z^2)(x + z^2).
                    FieldArithmetic.subtractModulo(x.words, zw, t0);
                    // zw may be t1 here, so the difference into t0 has to come first; writing x +
                    // z^2 into t1 overwrites z^2.
                    FieldArithmetic.addModulo(x.words, zw, t1);
                    FieldArithmetic.multiplyModulo(t1, t0, t1);
                }
                // Adds t1 twice more onto t1, giving three times the slope term, for example 3x^2
                // on the a = 0 branch; the returned carry is folded back into the field by
                // reduce32.
                FieldArithmetic.reduce32(IntArrayOps.addBothTo(t1, t1, t1), t1);
                FieldArithmetic.multiplyModulo(t2, x.words, t2);
                // Shifting x·y^2 left by two multiplies it by 4, giving S.
                FieldArithmetic.reduce32(IntArrayMath.shiftLeftTwo(5, t2, 0), t2);
                // Shifting y^4 left by three gives 8y^4 in t0, with the carry folded in the same
                // way.
                FieldArithmetic.reduce32(IntArrayMath.shiftLeftThree(5, t3, 0, t0), t0);
                PrimeCurve3FieldElement x3 = new PrimeCurve3FieldElement(t3);
                FieldArithmetic.squareModulo(t1, x3.words);
                // After subtracting S twice, x3 = M^2 - 2S.
                FieldArithmetic.subtractModulo(x3.words, t2, x3.words);
                FieldArithmetic.subtractModulo(x3.words, t2, x3.words);
                PrimeCurve3FieldElement y3 = new PrimeCurve3FieldElement(t2);
                // y3 = M(S - x3) - 8y^4, with S still in t2 when this subtraction runs.
                FieldArithmetic.subtractModulo(t2, x3.words, y3.words);
                FieldArithmetic.multiplyModulo(y3.words, t1, y3.words);
                FieldArithmetic.subtractModulo(y3.words, t0, y3.words);
                PrimeCurve3FieldElement zOut = new PrimeCurve3FieldElement(t1);
                // Doubling y gives the first factor of z3 = 2yz.
                FieldArithmetic.twice(y.words, zOut.words);
                // The new z is 2 * y * z; the multiply is skipped when z is one.
                if (!zIsOne) {
                    FieldArithmetic.multiplyModulo(zOut.words, z.words, zOut.words);
                }

                FieldElement[] fes = new FieldElement[]{zOut};
                return new PrimeCurve3Point(curve, x3, y3, fes, withCompression);
            }
        }
    }

    // Returns the negation of this point (x, -y), keeping the z coordinates.
    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        } else {
            // The affine y is Y/Z^3, so negating Y alone negates the point while x and z stay as
            // they are.
            return new PrimeCurve3Point(curve, x, y.negate(), zs, withCompression);
        }
    }

    // Adds this point to another, handling infinity, doubling, and general projective coordinates.
    @Override
    public final ECPoint add(ECPoint other) {
        if (isInfinity()) {
            return other;
        } else if (other.isInfinity()) {
            return this;
        } else if (this == other) {
            // This is only a reference check; an equal point held in another object is caught
            // later, when both differences come out zero.
            return twice();
        } else {
            ECCurve curve = getCurve();
            PrimeCurve3FieldElement x = (PrimeCurve3FieldElement)this.x;
            PrimeCurve3FieldElement y = (PrimeCurve3FieldElement)this.y;
            PrimeCurve3FieldElement xOther = (PrimeCurve3FieldElement)other.getRawXCoord();
            PrimeCurve3FieldElement yOther = (PrimeCurve3FieldElement)other.getRawYCoord();
            PrimeCurve3FieldElement z = (PrimeCurve3FieldElement)zs[0];
            PrimeCurve3FieldElement zOther = (PrimeCurve3FieldElement)other.getZCoord(0);
            int[] t0 = new int[10];
            int[] t1 = new int[5];
            int[] t2 = new int[5];
            int[] t3 = new int[5];
            boolean z1IsOne = z.isOne();
            int[] tx2, ty2;
            // Brings the other point's coordinates to this point's z: U2 = x2·z1^2 and S2 =
            // y2·z1^3, skipped when z1 is one.
            if (z1IsOne) {
                tx2 = xOther.words;
                ty2 = yOther.words;
            } else {
                FieldArithmetic.squareModulo(z.words, t2);
                FieldArithmetic.multiplyModulo(t2, xOther.words, t1);
                FieldArithmetic.multiplyModulo(t2, z.words, t2);
                FieldArithmetic.multiplyModulo(t2, yOther.words, t2);
                tx2 = t1;
                ty2 = t2;
            }

            boolean z2IsOne = zOther.isOne();
            int[] tx4, ty4;
            // Likewise U1 = x1·z2^2 and S1 = y1·z2^3, using the other point's z.
            if (z2IsOne) {
                tx4 = x.words;
                ty4 = y.words;
            } else {
                FieldArithmetic.squareModulo(zOther.words, t3);
                FieldArithmetic.multiplyModulo(t3, x.words, t0);
                FieldArithmetic.multiplyModulo(t3, zOther.words, t3);
                FieldArithmetic.multiplyModulo(t3, y.words, t3);
                tx4 = t0;
                ty4 = t3;
            }

            int[] tx5 = new int[5];
            FieldArithmetic.subtractModulo(tx4, tx2, tx5);
            // H = U1 - U2 is taken first because t1 may still hold U2, and t1 is then overwritten
            // by R = S1 - S2.
            FieldArithmetic.subtractModulo(ty4, ty2, t1);
            // H = 0 means the affine x values match: with R = 0 the points coincide and are
            // doubled, otherwise they are negatives of each other and the sum is infinity.
            if (IntArrayOps.isZero(tx5)) {
                if (IntArrayOps.isZero(t1)) {
                    return twice();
                } else {
                    return curve.getInfinity();
                }
            } else {
                FieldArithmetic.squareModulo(tx5, t2);
                int[] t6 = new int[5];
                FieldArithmetic.multiplyModulo(t2, tx5, t6);
                FieldArithmetic.multiplyModulo(t2, tx4, t2);
                // H^3 in t6 is negated, t0 receives the double-width product -S1·H^3, and t6 then
                // becomes 2V - H^3, where V = U1·H^2 is in t2.
                FieldArithmetic.negate(t6, t6);
                IntArrayOps.mul(ty4, t6, t0);
                FieldArithmetic.reduce32(IntArrayOps.addBothTo(t2, t2, t6), t6);
                PrimeCurve3FieldElement x3 = new PrimeCurve3FieldElement(t3);
                FieldArithmetic.squareModulo(t1, x3.words);
                // Because t6 holds 2V - H^3, x3 = R^2 + H^3 - 2V.
                FieldArithmetic.subtractModulo(x3.words, t6, x3.words);
                PrimeCurve3FieldElement y3 = new PrimeCurve3FieldElement(t6);
                FieldArithmetic.subtractModulo(t2, x3.words, y3.words);
                // y3 = R(V - x3) - S1·H^3, accumulated at double width in t0 and reduced once into
                // y3.
                FieldArithmetic.multiplyAddWide(y3.words, t1, t0);
                FieldArithmetic.reduceWide(t0, y3.words);
                // z3 = H·z1·z2, with each multiply skipped when that z is one.
                PrimeCurve3FieldElement zOut = new PrimeCurve3FieldElement(tx5);
                if (!z1IsOne) {
                    FieldArithmetic.multiplyModulo(zOut.words, z.words, zOut.words);
                }

                if (!z2IsOne) {
                    FieldArithmetic.multiplyModulo(zOut.words, zOther.words, zOut.words);
                }

                FieldElement[] fes = new FieldElement[]{zOut};
                return new PrimeCurve3Point(curve, x3, y3, fes, withCompression);
            }
        }
    }

    // Creates a PrimeCurve3Point with coordinates x and y and the compression flag; both or neither must be null.
    public PrimeCurve3Point(ECCurve curveParam, FieldElement xParam, FieldElement yParam, boolean withCompression) {
        super(curveParam, xParam, yParam);
        if ((xParam == null) != (yParam == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        } else {
            this.withCompression = withCompression;
        }
    }

    // Private constructor: creates a PrimeCurve3Point with projective coordinates x, y, and z.
    private PrimeCurve3Point(ECCurve curveParam, FieldElement xParam, FieldElement yParam, FieldElement[] zsParam, boolean withCompression) {
        // twice, add and negate use this constructor to return results with an explicit z; unlike
        // the public constructor it does not check the coordinates for null.
        super(curveParam, xParam, yParam, zsParam);
        this.withCompression = withCompression;
    }
}
