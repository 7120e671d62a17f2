/*
 * LZW-compresses bytes into a BitWriter using 8-bit literals, clear code 256 and end code 257,
 * starting with 9-bit codes. The constructor writes the first clear code. encode can be called
 * repeatedly, since the unmatched prefix stays in prefix between calls. Code width grows as the
 * dictionary fills, up to 12 bits, after which the dictionary is reset.
 */
package app.codec;

public final class LzwEncoder {
   BitWriter output;
   int minCodeSize;
   boolean earlyChange;
   int clearCode;
   int endCode;
   int codeBits;
   int maxCode;
   short prefix;
   LzwDictionary dictionary;

   public LzwEncoder(ByteChannel stream) throws Exception {
      this.output = new BitWriter(stream);
      this.minCodeSize = 8;
      this.earlyChange = true;
      this.clearCode = 1 << this.minCodeSize;
      this.endCode = this.clearCode + 1;
      this.codeBits = this.minCodeSize + 1;
      this.maxCode = (1 << this.codeBits) - 1;
      // With earlyChange the width grows one code early: for 9 bits maxCode is 511 - 1 = 510.
      this.maxCode -= this.earlyChange ? 1 : 0;
      this.prefix = -1;
      this.dictionary = new LzwDictionary();
      this.dictionary.reset(this.minCodeSize);
      this.output.writeBits(this.clearCode, this.codeBits);
   }

   public final void encode(byte[] data, int offset, int length) throws Exception {
      length += offset;

      for(int index = offset; index < length; ++index) {
         byte current = data[index];
         LzwDictionary dict = this.dictionary;
         final short currentPrefix = this.prefix;
         int slot;
         short code;
         // With no prefix yet (-1), the byte itself (0 to 255) is the code, since single bytes are
         // implicit dictionary entries.
         if (currentPrefix != -1) {
            slot = LzwDictionary.hashOf(currentPrefix, current);

            // open-addressing probe for the (prefix, byte) pair
            while(true) {
               code = dict.hashTable[slot];
               if (code == -1) {
                  code = -1;
                  break;
               }

               if (dict.prefixCodes[code] == currentPrefix && dict.suffixBytes[code] == current) {
                  code = (short)code;
                  break;
               }

               // Probes in steps of 2039 modulo 9973 until it finds the pair or an empty slot
               // (-1).
               slot = slot + 2039;
               slot %= 9973;
            }
         } else {
            code = (short)(current & 255);
         }

         if (code != -1) {
            this.prefix = code;
         } else {
            this.output.writeBits(this.prefix, this.codeBits);
            // A new code above maxCode widens the codes by one bit; at 12 bits a clear code is
            // written instead and the dictionary restarts at 9 bits.
            if (this.dictionary.addEntry(this.prefix, current) > this.maxCode) {
               if (this.codeBits == 12) {
                  this.output.writeBits(this.clearCode, this.codeBits);
                  this.dictionary.reset(this.minCodeSize);
                  this.codeBits = this.minCodeSize + 1;
               } else {
                  ++this.codeBits;
               }

               this.maxCode = (1 << this.codeBits) - 1;
               this.maxCode -= this.earlyChange ? 1 : 0;
            }

            // The byte that broke the match starts the next string.
            this.prefix = (short)((short)current & 255);
         }
      }

   }
}
