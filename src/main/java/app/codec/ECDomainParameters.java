package app.codec;

import java.math.BigInteger;

public final class ECDomainParameters extends RsaKey {
   private BigInteger curveA;
   private BigInteger curveB;
   private BigInteger genX;
   private BigInteger genY;
   private BigInteger cofactorH;
   private BigInteger seed;

   /**
    * Arguments do not match the fields by name: q fills curveA, j curveB, seed genX, b genY, r
    * cofactorH and seed2 seed. p and g go to the superclass.
    */
   public ECDomainParameters(BigInteger p, BigInteger q, BigInteger g, BigInteger j, BigInteger seed, BigInteger b, BigInteger r, BigInteger seed2) {
      super(true, p, g);
      this.curveA = q;
      this.curveB = j;
      this.genX = seed;
      this.genY = b;
      this.cofactorH = r;
      this.seed = seed2;
   }

   public final BigInteger getGenX() {
      return this.genX;
   }

   public final BigInteger getSeed() {
      return this.seed;
   }

   public final BigInteger getCurveB() {
      return this.curveB;
   }

   public final BigInteger getCurveA() {
      return this.curveA;
   }

   public final BigInteger getCofactorH() {
      return this.cofactorH;
   }

   public final BigInteger getGenY() {
      return this.genY;
   }
}
