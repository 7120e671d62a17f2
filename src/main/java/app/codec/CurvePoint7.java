/*
 * Represents a curve point in Jacobian coordinates (x, y, z) over a field whose elements are six
 * 32-bit limbs, and implements doubling, negation and addition on it. Each operation reads the
 * operands' limb arrays and works in a few scratch arrays that are reused as steps finish. The
 * final scratch arrays are then wrapped directly as the result's coordinates. A z equal to one
 * lets twice and add skip the multiplications by z. Results are new instances that carry this
 * point's curve and compression flag.
 */
package app.codec;

public final class CurvePoint7 extends ECPoint.PointBase {

    /**
     * Builds the point at infinity, with both coordinates null, which the four-argument
     * constructor accepts because neither coordinate is set alone.
     */
    public CurvePoint7(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity())
            return this;

        ECCurve curve = getCurve();

        P192FieldElement y1 = (P192FieldElement) this.y;
        // A point with y = 0 is its own negative, so doubling it gives the point at infinity.
        if (y1.isZero())
            return curve.getInfinity();
        
        P192FieldElement x1 = (P192FieldElement) this.x;
        
        P192FieldElement z1 = (P192FieldElement) this.zs[0];
        int[] t1 = new int[6];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
            
        // y1²
        FieldOps2.square(y1.limbs, t3);
        
        // y1⁴
        int[] t4 = new int[6];
        FieldOps2.square(t3, t4);
        
        boolean z1IsOne = z1.isOne();
        // When z1 is one, z1² is also one, so z1's own limbs stand in for it and the squaring into
        // t2 is skipped.
        int[] z1Squared = z1.limbs;
        // z1²
        if (!z1IsOne) {
            z1Squared = t2;
            FieldOps2.square(z1.limbs, t2);
        }

        // x1 - z1²
        FieldOps2.subtract(x1.limbs, z1Squared, t1);

        // x1 + z1²
        FieldOps2.add(x1.limbs, z1Squared, t2);

        // (x1 + z1²)(x1 - z1²)
        FieldOps2.multiply(t2, t1, t2);
        // addBothTo adds t2 twice into t2, giving M = 3(x1 + z1²)(x1 − z1²), which equals 3x1² −
        // 3z1⁴, the slope term for a curve with a = −3. reduce32 folds the returned carry word
        // back in.
        FieldOps2.reduce32(FieldArith2.addBothTo(t2, t2, t2), t2);
        
        // x1*y1²
        FieldOps2.multiply(t3, x1.limbs, t3);
        // Shifting left by two multiplies x1·y1² by 4, giving S = 4·x1·y1², and the bits shifted
        // out are reduced back in.
        FieldOps2.reduce32(IntArrayMath.shiftLeftTwo(6, t3, 0), t3);

        // shifted y1⁴
        FieldOps2.reduce32(IntArrayMath.shiftLeftThree(6, t4, 0, t1), t1);
        
        // t1 now holds 8·y1⁴ (y1⁴ shifted left by three), so t4 is free and becomes x3's storage.
        // The two subtractions give x3 = M² − 2S.
        P192FieldElement x3 = new P192FieldElement(t4);
        FieldOps2.square(t2, x3.limbs);
        FieldOps2.subtract(x3.limbs, t3, x3.limbs);
        FieldOps2.subtract(x3.limbs, t3, x3.limbs);
    
        // y3 = M(S − x3) − 8y1⁴ is built in t3, which held S. The first subtraction reads S before
        // the result overwrites it.
        P192FieldElement y3 = new P192FieldElement(t3);
        FieldOps2.subtract(t3, x3.limbs, y3.limbs);
        FieldOps2.multiply(y3.limbs, t2, y3.limbs);
        FieldOps2.subtract(y3.limbs, t1, y3.limbs);

        // z3 = 2·y1·z1.
        P192FieldElement z3 = new P192FieldElement(t2);
        // z3 reuses t2, which held M, so this copy must come after y3's multiply by M, or that
        // multiply would read y1 instead.
        FieldOps2.copy(y1.limbs, z3.limbs);
        
        if (!z1IsOne) {
            FieldOps2.multiply(z3.limbs, z1.limbs, z3.limbs);
        }
        FieldOps2.add(z3.limbs, z3.limbs, z3.limbs);
        
        return new CurvePoint7(curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (this.isInfinity())
            return this;

        // Negation in Jacobian form flips only y; the x and z objects are handed to the new point
        // as the same references.
        return new CurvePoint7(curve, this.x, this.y.negate(), this.zs, this.withCompression);
    }
    
    @Override
    public final ECPoint add(ECPoint b) {
        if (this.isInfinity())
            return b;
        if (b.isInfinity())
            return this;
        // Only the identical reference goes straight to twice. An equal point held in another
        // instance is caught later, when W and R are both zero.
        if (this == b)
            return twice();
        
        ECCurve curve = getCurve();

        P192FieldElement x1 = (P192FieldElement) this.x;
        P192FieldElement y1 = (P192FieldElement) this.y;
        P192FieldElement x2 = (P192FieldElement) b.getXCoord();
        P192FieldElement y2 = (P192FieldElement) b.getYCoord();
        
        P192FieldElement z1 = (P192FieldElement) this.zs[0];
        P192FieldElement z2 = (P192FieldElement) b.getZCoord(0);

        int[] c1 = new int[12];
        int[] rS2 = new int[6];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
        
        boolean z1IsOne = z1.isOne();
        // U1 = x2·z1², S1 = y2·z1³, U2 = x1·z2² and S2 = y1·z2³ bring both points to a common
        // scale. When a z is one, the other point's limbs are used as they are.
        int[] u1 = x2.limbs;
        int[] s1 = y2.limbs;
        if (!z1IsOne) {
            // z1²
            FieldOps2.square(z1.limbs, t2);
            
            // U1
            FieldOps2.multiply(t2, x2.limbs, rS2);
            
            // z1³
            FieldOps2.multiply(t2, z1.limbs, t2);
            
            // S1
            FieldOps2.multiply(t2, y2.limbs, t2);
            
            // From here U1 lives in rS2 and S1 in t2, and both are overwritten after W and R are
            // taken. So W must be computed before R reuses rS2.
            u1 = rS2;
            s1 = t2;
        }

        boolean z2IsOne = z2.isOne();
        int[] u2 = x1.limbs;
        int[] s2 = y1.limbs;
        if (!z2IsOne) {
            // z2²
            FieldOps2.square(z2.limbs, t3);
            
            // U2
            FieldOps2.multiply(t3, x1.limbs, c1);
            
            // z2³
            FieldOps2.multiply(t3, z2.limbs, t3);
            
            // S2
            FieldOps2.multiply(t3, y1.limbs, t3);
            
            // c1 is twelve ints wide for the unreduced product at the end, and until then it holds
            // U2.
            u2 = c1;
            s2 = t3;
        }
        // W
        int[] w = new int[6];
        FieldOps2.subtract(u2, u1, w);
        
        // R
        FieldOps2.subtract(s2, s1, rS2);
        // W = 0 means the scaled x values are equal. If R is also 0 the points are the same and
        // are doubled; otherwise they are negatives of each other and sum to infinity.
        if (FieldArith2.isZero(w)) {
            if (FieldArith2.isZero(rS2))
                return twice();

            return curve.getInfinity();
        }

        // W²
        FieldOps2.square(w, t2);
        
        // W³
        int[] c2 = new int[6];
        FieldOps2.multiply(t2, w, c2);
        
        // W² * U2
        FieldOps2.multiply(t2, u2, t2);
       
        // -(W³)
        FieldOps2.negate(c2, c2);
        
        // c1 receives the full-width product S2·(−W³) without reduction. U2 was last read just
        // above, so c1 may now be overwritten.
        FieldArith2.mul(s2, c2, c1);
        // c2 = 2·W²·U2 − W³, so x3 = R² − c2 below.
        FieldOps2.reduce32(FieldArith2.addBothTo(t2, t2, c2), c2);
        
        P192FieldElement x3 = new P192FieldElement(t3);
        FieldOps2.square(rS2, x3.limbs);
        
        FieldOps2.subtract(x3.limbs, c2, x3.limbs);

        P192FieldElement y3 = new P192FieldElement(c2);
        FieldOps2.subtract(t2, x3.limbs, y3.limbs);
        // y3 = R(W²U2 − x3) − S2·W³: the product with R is added into the wide value in c1, which
        // is then reduced once.
        FieldOps2.multiplyAddToExt(y3.limbs, rS2, c1);

        FieldOps2.reduce(c1, y3.limbs);

        // z3 = W·z1·z2 is built in w's array, and each factor that is one is skipped.
        P192FieldElement z3 = new P192FieldElement(w);
        if (!z1IsOne)
            FieldOps2.multiply(z3.limbs, z1.limbs, z3.limbs);
        if (!z2IsOne)
            FieldOps2.multiply(z3.limbs, z2.limbs, z3.limbs);
        
        FieldElement[] zi = new FieldElement[]{ z3 };
        return new CurvePoint7(curve, x3, y3, zi, this.withCompression);
    }

    public CurvePoint7(ECCurve curve,
        FieldElement x, FieldElement y, boolean withCompressionYTilde) {
        super(curve, x, y);

        boolean notPpt = (x == null);
        boolean notQpt = (y == null);
        // x and y must be both null (infinity) or both set.
        if (notPpt != notQpt)
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        
        this.withCompression = withCompressionYTilde;
    }

    private CurvePoint7(ECCurve curve,
        FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompressionYTilde) {
        super(curve, x, y, zs);
        this.withCompression = withCompressionYTilde;
    }
}
