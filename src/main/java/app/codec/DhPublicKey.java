/*
 * Stores the public value y, checked against group parameters when they are given; with null
 * parameters any y is stored unchecked.
 */
package app.codec;

import java.math.BigInteger;

public final class DhPublicKey extends DhKey {
   private static final BigInteger ONE = BigInteger.valueOf(1L);
   private static final BigInteger TWO = BigInteger.valueOf(2L);
   private BigInteger y;

   public DhPublicKey(BigInteger y, BigTriple params) {
      super(false, params);
      if (params != null) {
         // y must lie in [2, p - 2] and satisfy y^q mod p == 1
         BigInteger two = TWO;
         // Example: with getBase() = 23 the range is [2, 21], so y = 1 or y = 22 throws.
         if (two.compareTo(y) > 0 || params.getBase().subtract(two).compareTo(y) < 0 || !ONE.equals(y.modPow(params.getExponent(), params.getBase()))) {
            throw new IllegalArgumentException("y value does not appear to be in correct group");
         }
      }

      this.y = y;
   }
}
