/*
 * CharsetEncoder for a UTF-7 style scheme. Directly mappable characters are written as single
 * bytes. Any other character goes into a base64 run that opens with shiftChar and closes with
 * shiftEnd. The shifted, bitBuffer and bitCount fields carry an open run and its leftover bits
 * across encodeLoop calls. implFlush closes the run at the end of input, and implReset clears the
 * state.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

final class Utf7Encoder extends CharsetEncoder {

   private final Utf7Codec directChars;
   private final Base64Alphabet base64Chars;
   private final byte shiftChar;
   private final byte shiftEnd;
   private final boolean encodeOptional;
   private boolean shifted;
   private int bitBuffer;
   private int bitCount;

   Utf7Encoder(Utf7Codec charset, Base64Alphabet alphabet, boolean encodeOptional) {
      // Expects an average of 1.5 bytes and at most 5 bytes per character.
      super(charset, 1.5F, 5.0F);
      this.directChars = charset;
      this.base64Chars = alphabet;
      this.encodeOptional = encodeOptional;
      this.shiftChar = charset.getMinByte();
      this.shiftEnd = charset.getMaxByte();
   }

   @Override
   protected final CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
      while(true) {
         if(in.hasRemaining()) {
            // Four bytes cover the worst case for one character: shiftChar plus two base64 bytes
            // when a run opens, or three base64 bytes inside a run.
            if(out.remaining() >= 4) {
               char c = in.get();
               if(this.directChars.isMappable(c)) {
                  if(this.shifted) {
                     // Leftover bits are already positioned high in bitBuffer, so the final base64
                     // byte is padded with zero bits.
                     if(this.bitCount != 0) {
                        out.put(this.base64Chars.charAt(this.bitBuffer));
                     }

                     // shiftEnd is written only if the next byte could be read as base64 or is
                     // shiftEnd itself, or if encodeOptional is set. Otherwise the run ends
                     // without it.
                     if(this.base64Chars.contains(c) || c == this.shiftEnd || this.encodeOptional) {
                        out.put(this.shiftEnd);
                     }

                     this.shifted = false;
                     this.bitBuffer = 0;
                     this.bitCount = 0;
                  }

                  out.put((byte)c);
                  continue;
               } else {
                  boolean wasShifted = this.shifted;
                  if(!wasShifted) {
                     byte shift = this.shiftChar;
                     // The shift character itself, met outside a run, is written as shiftChar
                     // followed by shiftEnd. It does not open a run.
                     if(c == shift) {
                        out.put(shift);
                        out.put(this.shiftEnd);
                        continue;
                     }
                  }

                  if(!wasShifted) {
                     out.put(this.shiftChar);
                  }

                  this.shifted = true;
                  // Each encoded character adds 16 bits to the bits still pending.
                  this.bitCount += 16;

                  // emit every complete 6-bit group, keeping the leftover bits for the next char
                  int remaining;
                  while((remaining = this.bitCount) >= 6) {
                     remaining -= 6;
                     this.bitCount = remaining;
                     // Parses as (bitBuffer + (c >> remaining)) & 63, which completes a group
                     // begun with earlier bits. In a fresh run, 16 bits give c >> 10 and then c >>
                     // 4, leaving bitCount at 4.
                     this.bitBuffer = this.bitBuffer + (c >> remaining) & 63;
                     out.put(this.base64Chars.charAt(this.bitBuffer));
                     this.bitBuffer = 0;
                  }

                  // Parses as (c << (6 - remaining)) & 63. With 4 bits left, the low 4 bits of c
                  // move up by 2. The next character's 20 pending bits then supply the remaining 2
                  // bits through c >> 14.
                  this.bitBuffer = c << 6 - remaining & 63;
                  continue;
               }
            } else {
               CoderResult overflow = CoderResult.OVERFLOW;
               return overflow;
            }
         }

         CoderResult underflow = CoderResult.UNDERFLOW;
         return underflow;
      }
   }

   @Override
   protected final CoderResult implFlush(ByteBuffer out) {
      if(this.shifted) {
         // Needs room for a possible partial base64 byte and the closing shiftEnd.
         if(out.remaining() < 2) {
            return CoderResult.OVERFLOW;
         }

         if(this.bitCount != 0) {
            out.put(this.base64Chars.charAt(this.bitBuffer));
         }

         // Unlike a run ended mid-stream, a run that is open at flush always ends with an explicit
         // shiftEnd.
         out.put(this.shiftEnd);
      }

      return CoderResult.UNDERFLOW;
   }

   @Override
   protected final void implReset() {
      this.shifted = false;
      this.bitBuffer = 0;
      this.bitCount = 0;
   }
}
