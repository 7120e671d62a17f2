/*
 * Computes a table-driven 32-bit CRC over a whole byte array. The constructor runs initTable once
 * to fix the reflected parameters, fill the 256-entry table and set crcValue. computeChecksum only
 * reads the table and crcValue, so each call starts fresh and no running checksum carries over.
 */
package app.codec;

public final class Crc32 {
   private long crcValue;
   private int width = 16;
   private long polynomial = 4129L;
   private int reflectIn;
   private int reflectOut = 1;
   private long initValue = 65535L;
   private long xorOut = 0L;
   private int reflect = 0;
   private int reflectResult = 0;
   private long[] table = new long[256];
   private long mask;
   private long highBit;

   public Crc32() {
      this.initTable();
   }

   private void initTable() {
      // CRC-32 parameters
      this.reflectIn = 1;
      this.width = 32;
      this.reflectOut = 1;
      this.polynomial = 79764919L;
      this.initValue = 4294967295L;
      this.xorOut = 4294967295L;
      this.reflect = 1;
      this.reflectResult = 1;

      // The shift by width is done in two steps, which also works for width 64. For width 32: (1
      // << 31) - 1 is 0x7FFFFFFF, shifted left by 1 gives 0xFFFFFFFE, and ORing 1 gives
      // 0xFFFFFFFF.
      this.mask = (1L << this.width - 1) - 1L << 1 | 1L;
      this.highBit = 1L << this.width - 1;

      // Entry i is the CRC of byte i. The index is reversed to 8 bits and moved to the top of the
      // register. It then goes through eight rounds of polynomial division, and is reversed over
      // the full width to suit the right-shifting loop.
      for (int i = 0; i < 256; i++) {
         long temp = i;
         if (this.reflect != 0) {
            temp = reverseBits(i, 8);
         }

         temp <<= this.width - 8;

         for (int j = 0; j < 8; j++) {
            long t = this.highBit & temp;
            temp <<= 1;
            if (t != 0L) {
               temp ^= this.polynomial;
            }
         }

         if (this.reflect != 0) {
            temp = reverseBits(temp, this.width);
         }

         temp = this.mask & temp;
         this.table[i] = temp;
      }

      if (this.reflectOut == 0) {
         long v = this.initValue;

         for (int k = 0; k < this.width; k++) {
            long t = this.highBit & v;
            v <<= 1;
            if (t != 0L) {
               v ^= this.polynomial;
            }
         }

         this.crcValue = this.mask & v;
      } else {
         this.crcValue = this.initValue;
      }
   }

   /**
    * Because reflect is 1, each byte is XORed with the register's low byte to pick an entry, and
    * the register shifts right by 8. The int cast makes results of 0x80000000 and above negative.
    * An empty array returns 0, since all ones XOR all ones is zero.
    */
   public final int computeChecksum(byte[] data) {
      long value = this.crcValue;
      int i;
      if (this.reflect != 0) {
         value = reverseBits(value, this.width);
      }

      if (this.reflect == 0) {
         for (i = 0; i < data.length; i++) {
            value = this.table[(int)((long)data[i] & 255L ^ value >> this.width - 8 & 255L)] ^ value << 8;
         }
      } else {
         for (i = 0; i < data.length; i++) {
            value = this.table[(int)((long)data[i] & 255L ^ value & 255L)] ^ value >> 8;
         }
      }

      if ((this.reflectResult ^ this.reflect) != 0) {
         value = reverseBits(value, this.width);
      }

      value = this.mask & (value ^ this.xorOut);
      return (int)value;
   }

   /**
    * For example, reverseBits(3, 8) is 192 and reverseBits(256, 8) is 0, because bits at or above
    * the width are dropped.
    */
   private static long reverseBits(long val, int bits) {
      long high = 1L << bits - 1;
      long low = 1L;
      long reverse = 0L;

      for (; high != 0L; high >>= 1) {
         if ((val & high) != 0L) {
            reverse |= low;
         }

         low <<= 1;
      }

      return reverse;
   }
}
