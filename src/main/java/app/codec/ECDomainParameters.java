/*
 * Holds an RSA private key together with its public exponent and the values named p, q, dP, dQ and
 * qInv. The modulus and private exponent go to RsaKey with true as its first argument, and each
 * other value is stored unchanged and returned by its getter.
 */
package app.codec;

import java.math.BigInteger;

public final class ECDomainParameters extends RsaKey {
   private BigInteger publicExponent;
   private BigInteger p;
   private BigInteger q;
   private BigInteger dP;
   private BigInteger dQ;
   private BigInteger qInv;

   public ECDomainParameters(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger p, BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv) {
      super(true, modulus, privateExponent);
      this.publicExponent = publicExponent;
      this.p = p;
      this.q = q;
      this.dP = dP;
      this.dQ = dQ;
      this.qInv = qInv;
   }

   public final BigInteger getQ() {
      return this.q;
   }

   public final BigInteger getQInv() {
      return this.qInv;
   }

   public final BigInteger getP() {
      return this.p;
   }

   public final BigInteger getPublicExponent() {
      return this.publicExponent;
   }

   public final BigInteger getDQ() {
      return this.dQ;
   }

   public final BigInteger getDP() {
      return this.dP;
   }
}
