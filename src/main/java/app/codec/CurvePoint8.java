/*
 * Point arithmetic on an ECCurve whose points are stored as x, y and a single z value. Operations
 * return new points and never change this one. When z is one, shortcuts skip a multiplication or
 * squaring. Points with a zero x get their own handling: doubling one gives the curve's infinity,
 * and a zero result is rebuilt with y set to the square root of curve b. Compression is passed to
 * every derived point. getYCoord turns the stored y back into the y the caller sees.
 */
package app.codec;

public final class CurvePoint8 extends ECPoint.FixedPoint {

   /**
    * Both coordinates null is accepted, and that is how the curve-only constructor builds its
    * point. A single null throws.
    */
   public CurvePoint8(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
      super(curve, x, y);
      if (x == null != (y == null)) {
         throw new IllegalArgumentException("Exactly one of the field elements is null");
      } else {
         this.withCompression = withCompression;
      }
   }

   private CurvePoint8(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
      super(curve, x, y, zs);
      this.withCompression = withCompression;
   }

   public CurvePoint8(ECCurve curve) {
      this(curve, null, null, false);
   }

   /**
    * The result keeps the projective form: the new x is T squared and the new z is T times z
    * squared. When z is one, the z-weighted terms reduce to the plain coordinates, e.g. aZ1sq
    * becomes a itself.
    */
   @Override
   public final ECPoint twice() {
      if (this.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement x = this.x;
         FieldElement y = this.y;
         FieldElement z = this.zs[0];
         if (x.isZero()) {
            return curve.getInfinity();
         } else {
            boolean ZIsOne = z.isOne();
            FieldElement _2y = ZIsOne ? y : y.multiply(z);
            FieldElement Z1sq = ZIsOne ? z : z.square();
            FieldElement a = curve.getA();
            FieldElement aZ1sq = ZIsOne ? a : a.multiply(Z1sq);
            FieldElement T = y.square().add(_2y).add(aZ1sq);
            // A zero T means the doubled point's x is zero, so it is returned directly with y set
            // to the square root of b.
            if (T.isZero()) {
               return new CurvePoint8(curve, T, curve.getB().sqrt(), this.withCompression);
            }
            FieldElement _4t2 = T.square();
            FieldElement _8t3 = ZIsOne ? T : T.multiply(Z1sq);
            FieldElement _8xy2 = (ZIsOne ? x : x.multiply(z)).squarePlusProduct(T, _2y).add(_4t2).add(_8t3);
            return new CurvePoint8(curve, _4t2, _8xy2, new FieldElement[]{_8t3}, this.withCompression);
         }
      }
   }

   @Override
   public final FieldElement getYCoord() {
      FieldElement X = this.x;
      FieldElement Y = this.y;
      if (!this.isInfinity() && !X.isZero()) {
         // (y + x) * x, combined with z when z is not one
         FieldElement L1 = Y.add(X).multiply(X);
         // Dividing by z only when z is not one avoids a field inversion for points that are
         // already normalized.
         FieldElement Z = this.zs[0];
         return !Z.isOne() ? L1.divide(Z) : L1;
      } else {
         return Y;
      }
   }

   @Override
   public final ECPoint negate() {
      if (this.isInfinity()) {
         return this;
      } else {
         FieldElement X = this.x;
         if (X.isZero()) {
            return this;
         } else {
            FieldElement Y = this.y;
            FieldElement Z = this.zs[0];
            return new CurvePoint8(this.curve, X, Y.add(Z), new FieldElement[]{Z}, this.withCompression);
         }
      }
   }

   @Override
   public final ECPoint add(ECPoint b) {
      if (this.isInfinity()) {
         return b;
      }
      if (b.isInfinity()) {
         return this;
      }
      ECCurve curve = this.getCurve();
      FieldElement X1 = this.x;
      FieldElement X2 = b.getRawXCoord();
      if (X1.isZero()) {
         if (X2.isZero()) {
            return curve.getInfinity();
         }
         return b.add(this);
      }
      FieldElement L1 = this.y;
      FieldElement Z1 = this.zs[0];
      FieldElement L2 = b.getRawYCoord();
      FieldElement Z2 = b.getZCoord(0);
      boolean Z1IsOne = Z1.isOne();
      FieldElement U2;
      FieldElement S2;
      // Cross-multiplying by the other point's z puts both points over the same denominator, so
      // S1, S2, X1 and U2 can be compared directly.
      if (!Z1IsOne) {
         U2 = X2.multiply(Z1);
         S2 = L2.multiply(Z1);
      } else {
         U2 = X2;
         S2 = L2;
      }
      boolean Z2IsOne = Z2.isOne();
      FieldElement S1;
      if (!Z2IsOne) {
         X1 = X1.multiply(Z2);
         S1 = L1.multiply(Z2);
      } else {
         S1 = L1;
      }
      FieldElement A = S1.add(S2);
      FieldElement B = X1.add(U2);
      // Equal x with equal y (A zero) means the same point and is doubled. Equal x with different
      // y sums to infinity.
      if (B.isZero()) {
         if (A.isZero()) {
            return this.twice();
         }
         return curve.getInfinity();
      }
      FieldElement X3;
      FieldElement L3;
      FieldElement Z3;
      if (X2.isZero()) {
         // the other point has a zero x-coordinate: work from the normalized form of this point
         ECPoint p = this.normalize();
         FieldElement px = p.getXCoord();
         FieldElement py = p.getYCoord();
         FieldElement L = py.add(L2).divide(px);
         X3 = L.square().add(L).add(px).add(curve.getA());
         if (X3.isZero()) {
            return new CurvePoint8(curve, X3, curve.getB().sqrt(), this.withCompression);
         }
         L3 = L.multiply(px.add(X3)).add(X3).add(py).divide(X3).add(X3);
         Z3 = curve.fromBigInteger(IntegerConstants.ONE);
      } else {
         // X3 is A squared times X1 times U2. The new z is A times B squared, scaled by each z
         // that is not one.
         FieldElement Bsq = B.square();
         FieldElement AU1 = A.multiply(X1);
         FieldElement AU2 = A.multiply(U2);
         X3 = AU1.multiply(AU2);
         if (X3.isZero()) {
            return new CurvePoint8(curve, X3, curve.getB().sqrt(), this.withCompression);
         }
         FieldElement ABZ2 = A.multiply(Bsq);
         if (!Z2IsOne) {
            ABZ2 = ABZ2.multiply(Z2);
         }
         L3 = AU2.add(Bsq).squarePlusProduct(ABZ2, L1.add(Z1));
         Z3 = !Z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
      }
      return new CurvePoint8(curve, X3, L3, new FieldElement[]{Z3}, this.withCompression);
   }
}
