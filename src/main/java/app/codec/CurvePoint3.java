/*
 * Implements a point on a binary-field curve held as x, a stored y that getYCoord turns into the
 * affine y, and one z in zs[0]. twice, negate and add build results in this form. add works
 * directly on the 9-long bit arrays of BinaryField571Element through Gf2mField3. Each operation
 * handles a point with x equal to zero separately, and every result keeps this point's compression
 * flag.
 */
package app.codec;

public final class CurvePoint3 extends ECPoint.FixedPoint
{
    public CurvePoint3(ECCurve curve, FieldElement x, FieldElement y, boolean compressed)
    {
        super(curve, x, y);
        // Both coordinates must be null together or present together; exactly one null throws.
        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        withCompression = compressed;
    }

    public CurvePoint3(ECCurve curve)
    {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice()
    {
        if (isInfinity())
        {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement x = this.x;
        if (x.isZero())
        {
            return curve.getInfinity();
        }
        FieldElement y = this.y;
        FieldElement z = zs[0];

        boolean zIsOne = z.isOne();

        FieldElement zSquared = z;
        if (!zIsOne)
        {
            zSquared = zSquared.square();
        }

        // This value is T = y²+y·z, which becomes y²+y when z is one; the rest of doubling builds
        // on it.
        FieldElement zCubed;
        if (zIsOne)
        {
            zCubed = y.square().add(y);
        }
        else
        {
            zCubed = y.add(z).multiply(y);
        }

        // When T is zero the result is built from T as x and the curve's b as y, with no z given.
        if (zCubed.isZero())
        {
            return new CurvePoint3(curve, zCubed, curve.getB(), withCompression);
        }
        else
        {
            FieldElement u = zCubed.square();

            FieldElement s;
            if (!zIsOne)
            {
                s = zCubed.multiply(zSquared);
            }
            else
            {
                s = zCubed;
            }

            // With a = (y+x)², the new x is T², the new z is T·z², and the new y is (a+T+z²)·a +
            // z⁴ + T² + T·z². z² and z⁴ fall back to 1 when z is one.
            FieldElement a = y.add(x).square();

            FieldElement zFourth = !zIsOne ? zSquared.square() : z;

            FieldElement l = a.add(zCubed).add(zSquared).multiply(a).add(zFourth).add(u).add(s);

            return new CurvePoint3(curve, u, l, new FieldElement[]{s}, withCompression);
        }
    }

    @Override
    public final FieldElement getYCoord()
    {
        FieldElement x = this.x;
        FieldElement y = this.y;

        // The affine y is (y+x)·x, divided by z unless z is one; at infinity, or when x is zero,
        // the stored y is returned unchanged.
        if (!isInfinity() && !x.isZero())
        {
            FieldElement r = y.add(x).multiply(x);

            FieldElement z = zs[0];

            if (!z.isOne())
            {
                return r.divide(z);
            }
            else
            {
                return r;
            }
        }
        else
        {
            return y;
        }        
    }

    @Override
    public final ECPoint negate()
    {
        if (isInfinity())
        {
            return this;
        }

        FieldElement x = this.x;
        if (x.isZero())
        {
            return this;
        }

        FieldElement y = this.y;
        FieldElement z = zs[0];

        // Negation keeps x and z and adds z to the stored y.
        return new CurvePoint3(curve, x, y.add(z), new FieldElement[]{z}, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }
        ECCurve curve = getCurve();

        BinaryField571Element X1 = (BinaryField571Element)x;
        BinaryField571Element X2 = (BinaryField571Element)b.getRawXCoord();
        if (X1.isZero())
        {
            if (X2.isZero())
            {
                return curve.getInfinity();
            }

            // Swapping puts the zero-x point in the argument, so the X2.isZero branch below
            // handles it.
            return b.add(this);
        }
        BinaryField571Element Y1 = (BinaryField571Element)y;
        BinaryField571Element Z1 = (BinaryField571Element)zs[0];
        BinaryField571Element Y2 = (BinaryField571Element)b.getRawYCoord();
        BinaryField571Element Z2 = (BinaryField571Element)b.getZCoord(0);
        long[] t0 = new long[9];
        long[] t1 = new long[9];
        long[] t2 = new long[9];
        long[] t3 = new long[9];
        long[] tA, u2, s1;
        // Cross-multiplying by the other point's z puts both points over a common denominator. A z
        // of one skips the multiply and uses the raw bits, and each precompute result serves both
        // multiplications.
        if (Z1.isOne())
        {
            tA = null;
            u2 = X2.bits;
            s1 = Y2.bits;
        }
        else
        {
            tA = Gf2mField3.precompute(Z1.bits);
            Gf2mField3.multiplyReduced(X2.bits, tA, t1);
            Gf2mField3.multiplyReduced(Y2.bits, tA, t3);
            u2 = t1;
            s1 = t3;
        }
        long[] tB, vi, s2;
        if (Z2.isOne())
        {
            tB = null;
            vi = X1.bits;
            s2 = Y1.bits;
        }
        else
        {
            tB = Gf2mField3.precompute(Z2.bits);
            Gf2mField3.multiplyReduced(X1.bits, tB, t0);
            Gf2mField3.multiplyReduced(Y1.bits, tB, t2);
            vi = t0;
            s2 = t2;
        }
        Gf2mField3.add(s2, s1, t2);
        Gf2mField3.add(vi, u2, t3);
        // Same x and same y means the same point, so the work goes to twice. Same x with
        // different y sums to infinity.
        if (LongArrays2.isAllZero(t3))
        {
            if (LongArrays2.isAllZero(t2))
            {
                return twice();
            }
            return curve.getInfinity();
        }
        BinaryField571Element U, V, W;
        // When the argument has x zero, this point is normalized and the sum is worked out with
        // field division, giving a result whose z is one.
        if (X2.isZero())
        {
            ECPoint affine = normalize();

            BinaryField571Element T = (BinaryField571Element)affine.getXCoord();
            FieldElement L = affine.getYCoord();
            FieldElement M = L.add(Y2).divide(T);
            FieldElement Lu = M.square().add(M).add(T);
            if (Lu.isZero())
            {
                return new CurvePoint3(curve, Lu, curve.getB(), withCompression);
            }
            FieldElement Lv = M.multiply(T.add(Lu)).add(Lu).add(L).divide(Lu).add(Lu);
            FieldElement Lz = curve.fromBigInteger(IntegerConstants.ONE);
            U = (BinaryField571Element)Lu;
            V = (BinaryField571Element)Lv;
            W = (BinaryField571Element)Lz;
        }
        else
        {
            // t3 becomes the squared x sum, and t0 and t1 become each scaled x times the y sum;
            // their product is the new x.
            Gf2mField3.squareMod(t3, t3);
            long[] tt = Gf2mField3.precompute(t2);
            Gf2mField3.multiplyReduced(vi, tt, t0);
            Gf2mField3.multiplyReduced(u2, tt, t1);
            U = new BinaryField571Element(t0);
            Gf2mField3.multiplyMod(t0, t1, U.bits);
            if (U.isZero())
            {
                return new CurvePoint3(curve, U, curve.getB(), withCompression);
            }
            W = new BinaryField571Element(t2);
            Gf2mField3.multiplyReduced(t3, tt, W.bits);
            // W takes the factor Z2 here, before it enters V, and the factor Z1 only after V is
            // built, so moving either multiply would change V.
            if (tB != null)
            {
                long[] wBits = W.bits;
                Gf2mField3.multiplyReduced(wBits, tB, wBits);
            }
            // tp holds an unreduced product of 18 longs, twice the 9-long width, so (t1+t3)² and
            // (Y1+Z1)·W are summed before a single reduction into V.
            long[] tp = new long[18];
            Gf2mField3.add(t1, t3, t3);
            Gf2mField3.square(t3, tp);
            Gf2mField3.add(Y1.bits, Z1.bits, t3);
            Gf2mField3.multiplyAddToExt(t3, W.bits, tp);
            V = new BinaryField571Element(t3);
            Gf2mField3.reduce(tp, V.bits);
            if (tA != null)
            {
                long[] wBits = W.bits;
                Gf2mField3.multiplyReduced(wBits, tA, wBits);
            }
        }
        return new CurvePoint3(curve, U, V, new FieldElement[]{W}, withCompression);
    }

    private CurvePoint3(
        ECCurve         curve,
        FieldElement     x,
        FieldElement     y,
        FieldElement[]  zs,
        boolean         compressed)
    {
        super(curve, x, y, zs);
        withCompression = compressed;
    }
}
