/*
 * Represents a point on a prime-field curve in Jacobian coordinates (x, y, z), each a
 * Field128Element whose 4-int limbs Field128Math updates in place. twice and add build new points
 * in scratch buffers and keep this point's withCompression flag, while negate changes only y. add
 * falls back to twice when both inputs turn out equal and returns the curve's infinity for
 * opposite points. twice returns infinity when y is zero.
 */
package app.codec;

public final class FpPoint extends ECPoint.PointBase {

   public FpPoint(ECCurve curve) {
      this(curve, (FieldElement)null, (FieldElement)null, false);
   }

   @Override
   public final ECPoint twice() {
      if(this.isInfinity()) {
         return this;
      } else {
         ECCurve curve = this.getCurve();
         Field128Element y1 = (Field128Element)this.y;
         if(y1.isZero()) {
            return curve.getInfinity();
         } else {
            Field128Element x1 = (Field128Element)this.x;
            Field128Element z1 = (Field128Element)this.zs[0];
            int[] t1 = new int[4];
            int[] t2 = new int[4];
            int[] y1Squared = new int[4];
            int[] t = new int[4];
            // y1Squared holds y1² and t holds its square, the fourth power later used for T =
            // 8·y1⁴.
            Field128Math.square(y1.limbs, y1Squared);
            Field128Math.square(y1Squared, t);
            // When z1 is one, its squaring is skipped and its limbs are used as they are. The z3
            // step below also skips multiplying by z1 in that case.
            boolean z1IsZero = z1.isOne();
            int[] z1Squared = z1.limbs;
            if(!z1IsZero) {
               Field128Math.square(z1Squared, t2);
               z1Squared = t2;
            }

            // The next three steps form M = 3·(x1 − z1²)·(x1 + z1²) in t2, the doubling form for
            // curves with a = −3.
            Field128Math.subtract(x1.limbs, z1Squared, t1);
            Field128Math.add(x1.limbs, z1Squared, t2);
            Field128Math.multiply(t2, t1, t2);
            Field128Math.reduce32(IntArrayOps.addBothTo(t2, t2, t2), t2);
            // S = 4·x1·y1² overwrites y1Squared, and T = 8·y1⁴ goes into t1.
            Field128Math.multiply(y1Squared, x1.limbs, y1Squared);
            Field128Math.reduce32(IntArrayMath.shiftLeftTwo(4, y1Squared, 0), y1Squared);
            Field128Math.reduce32(IntArrayMath.shiftLeftThree(4, t, 0, t1), t1);
            // x3 takes over buffer t, which is free once T sits in t1; x3 = M² − 2S.
            Field128Element x3 = new Field128Element(t);
            Field128Math.square(t2, x3.limbs);
            Field128Math.subtract(x3.limbs, y1Squared, x3.limbs);
            Field128Math.subtract(x3.limbs, y1Squared, x3.limbs);
            // y3 = M·(S − x3) − T is built in the S buffer.
            Field128Element y3 = new Field128Element(y1Squared);
            Field128Math.subtract(y1Squared, x3.limbs, y3.limbs);
            Field128Math.multiply(y3.limbs, t2, y3.limbs);
            Field128Math.subtract(y3.limbs, t1, y3.limbs);
            // z3 = 2·y1·z1 reuses t2, so this step must come after the y3 step has read M from t2.
            Field128Element z3 = new Field128Element(t2);
            Field128Math.twice(y1.limbs, z3.limbs);
            if(!z1IsZero) {
               Field128Math.multiply(z3.limbs, z1.limbs, z3.limbs);
            }

            return new FpPoint(curve, x3, y3, new FieldElement[]{z3}, this.withCompression);
         }
      }
   }

   @Override
   public final ECPoint negate() {
      // Passes the same x and z objects and negates only y; an infinity point is returned
      // unchanged.
      return this.isInfinity()?this:new FpPoint(this.curve, this.x, this.y.negate(), this.zs, this.withCompression);
   }

   @Override
   public final ECPoint add(ECPoint other) {
      if(this.isInfinity()) {
         return other;
      } else if(other.isInfinity()) {
         return this;
      } else if(this == other) {
         return this.twice();
      } else {
         ECCurve curve = this.getCurve();
         Field128Element x1 = (Field128Element)this.x;
         Field128Element y1 = (Field128Element)this.y;
         Field128Element x2 = (Field128Element)other.getRawXCoord();
         Field128Element y2 = (Field128Element)other.getRawYCoord();
         Field128Element z1 = (Field128Element)this.zs[0];
         Field128Element z2 = (Field128Element)other.getZCoord(0);
         int[] tt1 = new int[8];
         int[] t2 = new int[4];
         int[] t3 = new int[4];
         int[] t4 = new int[4];
         boolean z1IsZero = z1.isOne();
         int[] u2;
         int[] s2;
         // When a z is one, that point's x and y are used directly, with no scaling.
         if(z1IsZero) {
            u2 = x2.limbs;
            s2 = y2.limbs;
         } else {
            Field128Math.square(z1.limbs, t3);
            Field128Math.multiply(t3, x2.limbs, t2);
            Field128Math.multiply(t3, z1.limbs, t3);
            Field128Math.multiply(t3, y2.limbs, t3);
            u2 = t2;
            s2 = t3;
         }

         boolean z2IsZero = z2.isOne();
         int[] u1;
         int[] s1;
         // u1 = x1·z2² and s1 = y1·z2³ are written into tt1 and t4.
         if(z2IsZero) {
            u1 = x1.limbs;
            s1 = y1.limbs;
         } else {
            Field128Math.square(z2.limbs, t4);
            Field128Math.multiply(t4, x1.limbs, tt1);
            Field128Math.multiply(t4, z2.limbs, t4);
            Field128Math.multiply(t4, y1.limbs, t4);
            u1 = tt1;
            s1 = t4;
         }

         // h = u1 − u2 and r = s1 − s2, with r kept in t2. A zero h means equal x after scaling,
         // so r decides between doubling and infinity.
         int[] h = new int[4];
         Field128Math.subtract(u1, u2, h);
         Field128Math.subtract(s1, s2, t2);
         if(IntArrayOps.isZero(h)) {
            if(IntArrayOps.isZero(t2)) {
               return this.twice();
            } else {
               return curve.getInfinity();
            }
         } else {
            // t3 becomes V = u1·h², g becomes −h³, and tt1 gets the unreduced 8-int product
            // s1·(−h³) for the y3 step.
            Field128Math.square(h, t3);
            int[] g = new int[4];
            Field128Math.multiply(t3, h, g);
            Field128Math.multiply(t3, u1, t3);
            Field128Math.negate(g, g);
            IntArrayOps.mul(s1, g, tt1);
            Field128Math.reduce32(IntArrayOps.addBothTo(t3, t3, g), g);
            // x3 = r² − (2V − h³) uses t4's buffer, which is free once s1 has been multiplied into
            // tt1.
            Field128Element x3 = new Field128Element(t4);
            Field128Math.square(t2, x3.limbs);
            Field128Math.subtract(x3.limbs, g, x3.limbs);
            // y3 = r·(V − x3) − s1·h³ is accumulated in the wide tt1 and reduced once.
            Field128Element y3 = new Field128Element(g);
            Field128Math.subtract(t3, x3.limbs, y3.limbs);
            Field128Math.multiplyAddToExt(y3.limbs, t2, tt1);
            Field128Math.reduce(tt1, y3.limbs);
            // z3 = h·z1·z2, skipping each factor whose z is one.
            Field128Element z3 = new Field128Element(h);
            if(!z1IsZero) {
               Field128Math.multiply(z3.limbs, z1.limbs, z3.limbs);
            }

            if(!z2IsZero) {
               Field128Math.multiply(z3.limbs, z2.limbs, z3.limbs);
            }

            FieldElement[] zCoords = new FieldElement[]{z3};
            return new FpPoint(curve, x3, y3, zCoords, this.withCompression);
         }
      }
   }

   public FpPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
      super(curve, x, y);
      // Only a single null is rejected. Both null passes, which is what the curve-only constructor
      // supplies.
      if(x == null != (y == null)) {
         throw new IllegalArgumentException("Exactly one of the field elements is null");
      } else {
         this.withCompression = withCompression;
      }
   }

   /**
    * Takes z coordinates directly with no null check; twice, add and negate build their results
    * through it.
    */
   private FpPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
      super(curve, x, y, zs);
      this.withCompression = withCompression;
   }
}
