/*
 * Encodes 1-bit images with T.4 fax coding, in one-dimensional or two-dimensional mode. encode
 * sizes an output array, and encodeRows resets the inherited bit buffer, writes an EOL before each
 * row and codes that row by runs or against the row above. It then ends the page with six EOLs,
 * flushes the leftover bits and may reverse the bit order before encode writes the bytes out.
 * applyParams takes the mode and fill-bit setting from a TIFF directory's T4 options, or writes
 * the current settings back when the option is absent.
 */
package app.codec;

public final class T4Codec extends FaxCodecBase {
   private boolean oneDimensional = false;
   private boolean fillBits = false;

   /**
    * Returns the number of bytes written to out. Rows are read from data starting at index 0,
    * stride bytes apart.
    */
   private int encodeRows(boolean oneDim, boolean fillBits, byte[] data, int stride, int width, int rows, byte[] out) {
      this.resetBits();
      int outPos = 0;
      int rowOffset = 0;

      for(int row = 0; row < rows; ++row) {
         // Only odd rows are coded against the row above, so the reference row always exists and
         // is itself one-dimensionally coded.
         if(!oneDim && row % 2 != 0) {
            // two-dimensional coding against the previous row
            outPos += this.writeEol(oneDim, fillBits, false, out, outPos);
            int refOffset = rowOffset - stride;
            int end = width;
            int a1;
            // A set top bit of the first byte means a colour change at pixel 0. Otherwise the
            // first change is searched for from pixel 0.
            if(((data[rowOffset] & 255) >>> 7 & 1) != 0) {
               a1 = 0;
            } else {
               a1 = FaxCodecBase.nextChangingElement(data, rowOffset, 0, end);
            }

            int b1;
            if(((data[refOffset] & 255) >>> 7 & 1) != 0) {
               b1 = 0;
            } else {
               b1 = FaxCodecBase.nextChangingElement(data, refOffset, 0, end);
            }

            int color = 0;
            int a0 = 0;
            while(true) {
               int b2 = FaxCodecBase.nextChangingElement(data, refOffset, b1, end);
               // Pass mode is used when the reference row's next change b2 lies before a1, and a0
               // jumps to b2.
               if(b2 < a1) {
                  outPos += this.writeCode(out, outPos, FaxCodecBase.PASS_CODE, 0);
                  a0 = b2;
               } else {
                  // Vertical mode covers offsets of -3 to 3 between b1 and a1, shifted to table
                  // indexes 0 to 6. For example, a1 10 and b1 12 give index 5.
                  int delta = b1 - a1 + 3;
                  if(delta <= 6 && delta >= 0) {
                     outPos += this.writeCode(out, outPos, FaxCodecBase.VERTICAL_CODES, delta);
                     a0 = a1;
                  } else {
                     // Horizontal mode codes two runs, a0 to a1 in the current colour and a1 to a2
                     // in the other colour.
                     int a2 = FaxCodecBase.nextChangingElement(data, rowOffset, a1, end);
                     int pos = outPos + this.writeCode(out, outPos, FaxCodecBase.HORIZONTAL_CODE, 0);
                     int nextPos = pos + this.writeRunLength(out, pos, a1 - a0, color);
                     outPos = nextPos + this.writeRunLength(out, nextPos, a2 - a1, color ^ 1);
                     a0 = a2;
                  }
               }

               if(a0 >= end) {
                  break;
               }

               // Colour of pixel a0: byte a0 >>> 3, bit 7 - (a0 & 7). For example, a0 10 reads bit
               // 5 of byte 1.
               color = (data[(a0 >>> 3) + rowOffset] & 255) >>> 7 - (a0 & 7) & 1;
               a1 = FaxCodecBase.nextChangingElement(data, rowOffset, a0, end);
               b1 = FaxCodecBase.nextChangingElement(data, refOffset, a0, end);
               // b1 must change to the opposite of a0's colour, so a change that lands on a0's
               // colour is skipped.
               if(((data[(b1 >>> 3) + refOffset] & 255) >>> 7 - (b1 & 7) & 1) == color) {
                  b1 = FaxCodecBase.nextChangingElement(data, refOffset, b1, end);
               }
            }
         } else {
            int pos = outPos + this.writeEol(oneDim, fillBits, true, out, outPos);
            outPos = pos + this.encodeRow(data, rowOffset, width, out, pos);
         }

         rowOffset += stride;
      }

      // end the page with six EOL codes
      for(int i = 0; i < 6; ++i) {
         outPos += this.writeEol(oneDim, fillBits, true, out, outPos);
      }

      // flush the bits still held in the buffer
      while(true) {
         // Pending bits sit at the top of bitBuffer, and each pass writes the high byte. The loop
         // runs until the count is zero or less, so a partial last byte is zero-padded, and 11
         // pending bits give two bytes.
         int count = this.bitCount;
         if(count <= 0) {
            break;
         }

         int bits = this.bitBuffer;
         out[outPos] = (byte)(bits >>> 24);
         this.bitBuffer = bits << 8;
         this.bitCount = count - 8;
         ++outPos;
      }

      // When reverseBits is set, every written byte is mapped through BitOrder.REVERSED.
      if(this.reverseBits) {
         for(int i = 0; i < outPos; ++i) {
            out[i] = BitOrder.REVERSED[out[i] & 255];
         }
      }

      return outPos;
   }

   @Override
   public final int encode(byte[] data, int offset, int width, int rows, int[] bitsPerSample, int stride) throws Exception {
      if(bitsPerSample.length == 1 && bitsPerSample[0] == 1) {
         // Per-row size is (halfWidth * 12 + 9) / 8 + 2 bytes, plus 12 in total. For example,
         // width 100 gives 609 / 8 = 76, then 78 per row, so 10 rows need 792.
         int halfWidth = (width + 1) / 2;
         byte[] out = new byte[(((halfWidth * 12 + 2 + 7) / 8 + 2) * rows + 12)];
         int length = this.encodeRows(this.oneDimensional, this.fillBits, data, stride, width, rows, out);
         this.output.write(out, 0, length);
         return length;
      } else {
         // Multi-sample or deeper images are rejected.
         throw new Exception("Bits per sample must be 1 for T4 compression!");
      }
   }

   @Override
   public final void applyParams(TiffDirectory directory) {
      super.applyParams(directory);
      if(directory.getT4Options() != -1) {
         int options = directory.getT4Options();
         // Option bit 0 set means two-dimensional coding, and bit 2 asks for fill bits before each
         // EOL. A value of -1 means the option is absent, so the current settings are written back
         // instead.
         this.oneDimensional = (options & 1) == 0;
         this.fillBits = (options & 4) == 4;
      } else {
         // Writes 1 for two-dimensional coding and adds 4 for fill bits, so two-dimensional coding
         // with fill bits gives 5.
         long twoDimensional = this.oneDimensional ? 0 : 1;
         long fillBitsFlag = this.fillBits ? 4 : 0;
         directory.setT4OptionsFromLong(new long[]{twoDimensional | fillBitsFlag});
      }

   }
}
