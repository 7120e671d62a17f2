/*
 * Doubles, negates and adds curve points kept in projective form with one z coordinate, and turns
 * the stored y back into an affine y on request. twice and add first rule out infinity and points
 * whose x is zero. They scale coordinates by z only when z is not one. They return new points
 * through the private constructor with an explicit z array. The two paths that give an x of zero
 * instead build the result from curve b through the public constructor. add calls twice when both
 * inputs turn out equal. Every result keeps this point's withCompression flag.
 */
package app.codec;

public final class FpPoint2 extends ECPoint.FixedPoint {
   public FpPoint2(ECCurve curve) {
      // Passes null for both coordinates, which the four-argument constructor accepts because its
      // check only rejects a single null.
      this(curve, null, null, false);
   }

   @Override
   public final ECPoint twice() {
      if (this.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement x = this.x;
         if (x.isZero()) {
            return curve.getInfinity();
         } else {
            FieldElement y = this.y;
            FieldElement z1 = this.zs[0];
            // A z of one means the point is already affine, so the squarings and multiplications
            // by z below can be skipped.
            boolean alreadyNormalized = z1.isOne();
            FieldElement z2;

            if (alreadyNormalized) {
               z2 = z1;
            } else {
               z2 = z1.square();
            }

            FieldElement s;

            if (alreadyNormalized) {
               s = y.square().add(y);
            } else {
               s = y.add(z1).multiply(y);
            }

            // A zero s gives a result whose x is zero and whose y is curve b, built without an
            // explicit z array.
            if (s.isZero()) {
               return new FpPoint2(curve, s, curve.getB(), this.withCompression);
            } else {
               FieldElement xX = s.square();
               // The new z is s·z1², or just s when z1 is one.
               FieldElement z3 = alreadyNormalized ? s : s.multiply(z2);
               FieldElement t = y.add(x).square();
               // When z1 is one this reuses z1, since z1 to the fourth power is then also one.
               FieldElement z2Sq = !alreadyNormalized ? z2.square() : z1;
               FieldElement yNew = t.add(s).add(z2).multiply(t).add(z2Sq).add(xX).add(z3);
               return new FpPoint2(curve, xX, yNew, new FieldElement[] { z3 }, this.withCompression);
            }
         }
      }
   }

   @Override
   public final FieldElement getYCoord() {
      FieldElement x = this.x;
      FieldElement y = this.y;
      if (!this.isInfinity() && !x.isZero()) {
         // the stored y is the lambda value; recover the affine y from it
         FieldElement yCoord = y.add(x).multiply(x);
         FieldElement z = this.zs[0];
         // Divides by z only when z is not one, so affine points avoid a field division.
         return !z.isOne() ? yCoord.divide(z) : yCoord;
      }

      return y;
   }

   @Override
   public final ECPoint negate() {
      if (this.isInfinity()) {
         return this;
      } else {
         FieldElement x = this.x;
         if (x.isZero()) {
            return this;
         }
         FieldElement y = this.y;
         FieldElement z = this.zs[0];
         // Negation keeps x and z and adds z to the stored y; with z = 1 this adds one.
         return new FpPoint2(this.curve, x, y.add(z), new FieldElement[] { z }, this.withCompression);
      }
   }

   @Override
   public final ECPoint add(ECPoint b) {
      if (this.isInfinity()) {
         return b;
      } else if (b.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement x0 = this.x;
         FieldElement x1 = b.getRawXCoord();
         // If this x is zero and the other x is not, the operands are swapped so the x1-is-zero
         // branch further down handles it.
         if (x0.isZero()) {
            if (x1.isZero()) {
               return curve.getInfinity();
            }
            return b.add(this);
         }
         FieldElement yCoord = this.y;
         FieldElement z1 = this.zs[0];
         FieldElement y1 = b.getRawYCoord();
         FieldElement z2 = b.getZCoord(0);
         boolean firstSame = z1.isOne();
         FieldElement u2;
         FieldElement s2;
         // Cross-multiplies by the other point's z so both points share a denominator before u2,
         // x0, s1 and s2 are compared.
         if (!firstSame) {
            u2 = x1.multiply(z1);
            s2 = y1.multiply(z1);
         } else {
            u2 = x1;
            s2 = y1;
         }

         boolean secondSame = z2.isOne();
         FieldElement s1;
         if (!secondSame) {
            x0 = x0.multiply(z2);
            s1 = yCoord.multiply(z2);
         } else {
            s1 = yCoord;
         }

         FieldElement v1 = s1.add(s2);
         FieldElement w = x0.add(u2);
         // Equal scaled x values mean either the same point, when v1 is also zero, which is passed
         // to twice, or its negation, whose sum is infinity.
         if (w.isZero()) {
            if (v1.isZero()) {
               return this.twice();
            }
            return curve.getInfinity();
         }

         FieldElement xCoordNew;
         FieldElement z1NewPow;
         FieldElement yCoordNew;
         if (x1.isZero()) {
            // the other point has x = 0: work from this point's affine coordinates
            ECPoint p = this.normalize();
            FieldElement px = p.getXCoord();
            FieldElement py = p.getYCoord();
            FieldElement l = py.add(y1).divide(px);
            xCoordNew = l.square().add(l).add(px);
            if (xCoordNew.isZero()) {
               return new FpPoint2(curve, xCoordNew, curve.getB(), this.withCompression);
            }
            yCoordNew = l.multiply(px.add(xCoordNew)).add(xCoordNew).add(py).divide(xCoordNew).add(xCoordNew);
            // The new z is one because this branch computes the result in affine form.
            z1NewPow = curve.fromBigInteger(IntegerConstants.ONE);
         } else {
            FieldElement w2 = w.square();
            FieldElement au1 = v1.multiply(x0);
            FieldElement au2 = v1.multiply(u2);
            xCoordNew = au1.multiply(au2);
            if (xCoordNew.isZero()) {
               return new FpPoint2(curve, xCoordNew, curve.getB(), this.withCompression);
            }
            FieldElement v = v1.multiply(w2);
            if (!secondSame) {
               v = v.multiply(z2);
            }

            yCoordNew = au2.add(w2).squarePlusProduct(v, yCoord.add(z1));
            // The new z is v·z1, or just v when z1 is one.
            z1NewPow = !firstSame ? v.multiply(z1) : v;
         }

         return new FpPoint2(curve, xCoordNew, yCoordNew, new FieldElement[] { z1NewPow }, this.withCompression);
      }
   }

   public FpPoint2(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
      super(curve, x, y);
      // Rejects a point where only one of x and y is null.
      if ((x != null) != (y != null)) {
         throw new IllegalArgumentException("Exactly one of the field elements is null");
      } else {
         this.withCompression = withCompression;
      }
   }

   /**
    * Takes the z array directly; the arithmetic methods use it to return projective results.
    */
   private FpPoint2(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
      super(curve, x, y, zs);
      this.withCompression = withCompression;
   }
}
