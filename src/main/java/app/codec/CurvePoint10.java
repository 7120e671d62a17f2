/*
 * Implements point arithmetic on an elliptic curve, storing each point as raw x, a second raw
 * coordinate y that getYCoord converts back to the affine y, and one projective z in zs[0]. Field
 * add is used both for negation and for comparing coordinates, since a zero sum is read as
 * equality. twice and add return this, other, the curve's infinity, or a new point built through
 * the private constructor with a fresh z. Results whose x is zero are built through the public
 * constructor, with the curve's B as y. A point with zero x is its own negation, keeps its stored
 * y as its real y, and takes a separate affine branch in add.
 */
package app.codec;

/**
 * Every operation returns this, other, the curve's infinity or a new instance, and new instances
 * keep this point's withCompression.
 */
public final class CurvePoint10 extends ECPoint.FixedPoint {
   /**
    * Builds a point with both coordinates null, which the four-argument constructor accepts.
    */
   public CurvePoint10(ECCurve curve) {
      this(curve, (FieldElement)null, (FieldElement)null, false);
   }

   @Override
   public final ECPoint twice() {
      if (this.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement x1 = this.x;
         // Because a zero-x point is its own negation (see negate), doubling it gives infinity.
         if (x1.isZero()) {
            return curve.getInfinity();
         } else {
            FieldElement l1 = this.y;
            FieldElement z1 = this.zs[0];
            boolean z1IsOne = z1.isOne();
            FieldElement z1Sq;
            if (z1IsOne) {
               z1Sq = z1;
            } else {
               z1Sq = z1.square();
            }

            // t is (y + z)·y, which becomes y² + y when z is one; t² is the new x, and t·z² is the
            // new z.
            FieldElement t;
            if (z1IsOne) {
               t = l1.square().add(l1);
            } else {
               t = l1.add(z1).multiply(l1);
            }

            // A zero t makes x3 = t² zero, so the result is the zero-x point, built in affine form
            // with the curve's B as its y.
            if (t.isZero()) {
               return new CurvePoint10(curve, t, curve.getB(), this.withCompression);
            } else {
               FieldElement x3 = t.square();
               FieldElement z3;
               if (z1IsOne) {
                  z3 = t;
               } else {
                  z3 = t.multiply(z1Sq);
               }

               // With t1 = (y + x)², the new second coordinate is t1·(t1 + t + z²) + z⁴ + x3 + z3;
               // when z is one, z² and z⁴ both reduce to z itself.
               FieldElement t1 = l1.add(x1).square();
               FieldElement t2 = !z1IsOne ? z1Sq.square() : z1;
               FieldElement l3 = t1.add(t).add(z1Sq).multiply(t1).add(t2).add(x3).add(z3);
               return new CurvePoint10(curve, x3, l3, new FieldElement[]{z3}, this.withCompression);
            }
         }
      }
   }

   @Override
   public final FieldElement getYCoord() {
      FieldElement xCoord = this.x;
      FieldElement lambda = this.y;
      // Computes (y + x)·x from the raw coordinates and divides once by z unless z is one;
      // infinity and a zero-x point return their stored y unchanged.
      if (!this.isInfinity() && !xCoord.isZero()) {
         FieldElement yCoord = lambda.add(xCoord).multiply(xCoord);
         FieldElement z = this.zs[0];
         return !z.isOne() ? yCoord.divide(z) : yCoord;
      } else {
         return lambda;
      }
   }

   @Override
   public final ECPoint negate() {
      if (this.isInfinity()) {
         return this;
      } else {
         FieldElement xCoord = this.x;
         if (xCoord.isZero()) {
            return this;
         } else {
            FieldElement lambda = this.y;
            FieldElement z = this.zs[0];
            // Negation keeps x and z and adds z to the second coordinate.
            return new CurvePoint10(this.curve, xCoord, lambda.add(z), new FieldElement[]{z}, this.withCompression);
         }
      }
   }

   @Override
   public final ECPoint add(ECPoint other) {
      if (this.isInfinity()) {
         return other;
      } else if (other.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         FieldElement x1 = this.x;
         FieldElement x2 = other.getRawXCoord();
         if (x1.isZero()) {
            // If both points have zero x, their sum is infinity. If only this one does, the
            // operands are swapped, so the affine branch below handles other's zero x.
            return x2.isZero() ? curve.getInfinity() : other.add(this);
         } else {
            FieldElement l1 = this.y;
            FieldElement z1 = this.zs[0];
            FieldElement l2 = other.getRawYCoord();
            FieldElement z2 = other.getZCoord(0);
            boolean z1IsOne = z1.isOne();
            FieldElement u2;
            FieldElement s2;
            // u2 and s2 are other's coordinates scaled by z1, and x1 and s1 become this point's
            // scaled by z2, so both sides are compared over the same denominator.
            if (!z1IsOne) {
               u2 = x2.multiply(z1);
               s2 = l2.multiply(z1);
            } else {
               u2 = x2;
               s2 = l2;
            }

            boolean z2IsOne = z2.isOne();
            FieldElement s1;
            if (!z2IsOne) {
               x1 = x1.multiply(z2);
               s1 = l1.multiply(z2);
            } else {
               s1 = l1;
            }

            FieldElement a = s1.add(s2);
            FieldElement b = x1.add(u2);
            // Equal scaled x with equal second coordinates means the same point, so it doubles;
            // equal x with different ones means opposite points, whose sum is infinity.
            if (b.isZero()) {
               return a.isZero() ? this.twice() : curve.getInfinity();
            }

            FieldElement x3;
            FieldElement l3;
            FieldElement z3;
            // Here other's raw y is its affine y. This point is normalized, and lambda = (y1 +
            // y2)/x1 gives x3 = lambda² + lambda + x1. Then y3 = lambda·(x1 + x3) + x3 + y1 is
            // stored as y3/x3 + x3, with z one.
            if (x2.isZero()) {
               ECPoint normalized = this.normalize();
               FieldElement affineX = normalized.getXCoord();
               FieldElement affineY = normalized.getYCoord();
               FieldElement lambda = affineY.add(l2).divide(affineX);
               x3 = lambda.square().add(lambda).add(affineX);
               if (x3.isZero()) {
                  return new CurvePoint10(curve, x3, curve.getB(), this.withCompression);
               }

               l3 = lambda.multiply(affineX.add(x3)).add(x3).add(affineY).divide(x3).add(x3);
               z3 = curve.fromBigInteger(IntegerConstants.ONE);
            } else {
               // Projective case: x3 = a²·u1·u2 with u1 the scaled x1; z3 = a·b²·z2·z1, skipping
               // factors that are one; the new second coordinate is (a·u2 + b²)² + a·b²·z2·(y1 +
               // z1).
               FieldElement bSquared = b.square();
               FieldElement au1 = a.multiply(x1);
               FieldElement au2 = a.multiply(u2);
               x3 = au1.multiply(au2);
               if (x3.isZero()) {
                  return new CurvePoint10(curve, x3, curve.getB(), this.withCompression);
               }

               FieldElement abz2 = a.multiply(bSquared);
               if (!z2IsOne) {
                  abz2 = abz2.multiply(z2);
               }

               l3 = au2.add(bSquared).squarePlusProduct(abz2, l1.add(z1));
               z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
            }

            return new CurvePoint10(curve, x3, l3, new FieldElement[]{z3}, this.withCompression);
         }
      }
   }

   public CurvePoint10(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
      super(curve, x, y);
      // Only a mix of one null and one set coordinate is rejected.
      if ((x == null) != (y == null)) {
         throw new IllegalArgumentException("Exactly one of the field elements is null");
      } else {
         this.withCompression = withCompression;
      }
   }

   /**
    * Used for results that carry an explicit z array.
    */
   private CurvePoint10(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
      super(curve, x, y, zs);
      this.withCompression = withCompression;
   }
}
