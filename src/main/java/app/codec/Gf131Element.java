/*
 * Represents an element of the binary field with 131-bit elements as three 64-bit words,
 * delegating the arithmetic to Gf2mField4 and FieldArith2. Every operation allocates a fresh word
 * array and wraps it through the private constructor, so none of these methods changes an existing
 * element. In characteristic two a+a is zero, so subtract reuses add and negate returns the
 * element itself.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf131Element extends FieldElement
{
   /**
    * Three longs hold 192 bits, enough for 131; words[0] holds the lowest bits, as testBitZero
    * reads its bit 0.
    */
   protected long[] words;

   public Gf131Element()
   {
      words = new long[3];
   }

   /**
    * Keeps the given array without copying it; every caller here passes a newly allocated array.
    */
   private Gf131Element(long[] words)
   {
      this.words = words;
   }

   public Gf131Element(BigInteger x)
   {
      // Rejects null, negative values, or values wider than 131 bits: 2^131 has bitLength 132 and
      // is rejected, while 2^131-1 is accepted.
      if (x == null || x.signum() < 0 || x.bitLength() > 131)
         throw new IllegalArgumentException("x value invalid for SecT131FieldElement");

      this.words = Gf2mField4.fromBigInteger(x);
   }

   public final int getFieldSize()
   {
      return 131;
   }

   public final boolean isOne()
   {
      return FieldArith2.isOne(this.words);
   }

   public final boolean isZero()
   {
      return FieldArith2.isZero(this.words);
   }

   public final boolean testBitZero()
   {
      return (this.words[0] & 1L) != 0L;
   }

   public final boolean equals(Object obj)
   {
      if (obj == this)
         return true;

      if (!(obj instanceof Gf131Element))
         return false;

      Gf131Element other = (Gf131Element)obj;
      return FieldArith2.equal(this.words, other.words);
   }

   public final int hashCode()
   {
      // Hashes all three words and mixes in a fixed constant.
      return HashUtil.hashLongs(this.words, 3) ^ 0x202F8;
   }

   public final FieldElement invert()
   {
      long[] z = new long[3];
      Gf2mField4.invert(this.words, z);
      return new Gf131Element(z);
   }

   public final FieldElement add(FieldElement b)
   {
      long[] z = new long[3];
      // The cast requires b to be a Gf131Element; any other FieldElement type throws
      // ClassCastException.
      Gf2mField4.addElements(this.words, ((Gf131Element)b).words, z);
      return new Gf131Element(z);
   }

   public final FieldElement addOne()
   {
      long[] z = new long[3];
      Gf2mField4.addOne(this.words, z);
      return new Gf131Element(z);
   }

   public final FieldElement subtract(FieldElement b)
   {
      return add(b);
   }

   public final BigInteger toBigInteger()
   {
      return FieldArith2.toBigInteger(this.words);
   }

   public final FieldElement square()
   {
      long[] z = new long[3];
      Gf2mField4.square(this.words, z);
      return new Gf131Element(z);
   }

   public final FieldElement sqrt()
   {
      long[] z = new long[3];
      Gf2mField4.sqrt(this.words, z);
      return new Gf131Element(z);
   }

   public final FieldElement multiply(FieldElement b)
   {
      long[] z = new long[3];
      Gf2mField4.multiply(this.words, ((Gf131Element)b).words, z);
      return new Gf131Element(z);
   }

   public final FieldElement divide(FieldElement b)
   {
      return multiply(b.invert());
   }

   public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
   {
      // Computes this*b + x*y through the shared unreduced-accumulation path.
      return multiplyAddRaw(b, x, y);
   }

   public final FieldElement multiplyAddRaw(FieldElement b, FieldElement x, FieldElement y)
   {
      long[] ax = this.words;
      long[] bx = ((Gf131Element)b).words;
      long[] xx = ((Gf131Element)x).words;
      long[] yx = ((Gf131Element)y).words;
      // both products are accumulated unreduced in a double-width buffer, then reduced once
      long[] tt = new long[5];
      Gf2mField4.multiplyAdd(ax, bx, tt);
      Gf2mField4.multiplyAdd(xx, yx, tt);
      long[] z = new long[3];
      Gf2mField4.reduce(tt, z);
      return new Gf131Element(z);
   }

   public final FieldElement squarePlusProduct(FieldElement b, FieldElement x)
   {
      long[] ax = this.words;
      long[] bx = ((Gf131Element)b).words;
      long[] xx = ((Gf131Element)x).words;
      // Computes this^2 + b*x, accumulating the square and the product unreduced before a single
      // reduction.
      long[] tt = new long[5];
      Gf2mField4.addSquare(ax, tt);
      Gf2mField4.multiplyAdd(bx, xx, tt);
      long[] z = new long[3];
      Gf2mField4.reduce(tt, z);
      return new Gf131Element(z);
   }

   public final FieldElement negate()
   {
      return this;
   }
}
