/*
 * Implements a single-byte charset whose mappings come from two tables a subclass supplies.
 * Decoding looks each byte up in a 256-entry table. Encoding splits each char into a high-byte
 * page and a low-byte entry. Every decoder and encoder reads the tables of its enclosing charset,
 * so all coders of one charset share them. Both loops write one unit per unit read and return
 * OVERFLOW once output space runs out. A table value of -1 means no mapping; the input is then
 * stepped back one unit, so the failing unit is still unread.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class CharsetBase extends Charset {
   private final int[] table;
   private final int[][] table2;

   protected CharsetBase(String name, String[] aliases, int[] table, int[][] table2) {
      super(name, aliases);
      this.table = table;
      this.table2 = table2;
   }

   @Override
   public boolean contains(Charset cs) {
      // True for any charset whose class is this runtime class or a subclass of it; other charsets
      // are not contained, even if their mappings overlap.
      return this.getClass().isInstance(cs);
   }

   @Override
   public CharsetDecoder newDecoder() {
      return new TableDecoder(this);
   }

   @Override
   public CharsetEncoder newEncoder() {
      return new TableEncoder(this);
   }

   protected final class TableDecoder extends CharsetDecoder {
      protected TableDecoder(Charset cs) {
         super(cs, 1.0F, 1.0F);
      }

      @Override
      protected final CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
         int[] decodeTable = CharsetBase.this.table;
         int space = out.remaining();

         while(in.hasRemaining()) {
            // Space is checked before reading, so when the output is full no byte has been
            // consumed and the caller can resume at the same input position.
            if (space-- <= 0) {
               return CoderResult.OVERFLOW;
            }

            byte b = in.get();
            // Masking turns the signed byte into 0..255, so byte -1 reads entry 255 rather than a
            // negative index.
            int ch = decodeTable[b & 255];
            if (ch == -1) {
               ((Buffer) in).position(in.position() - 1);
               return CoderResult.malformedForLength(1);
            }

            out.put((char)ch);
         }

         return CoderResult.UNDERFLOW;
      }
   }

   protected final class TableEncoder extends CharsetEncoder {
      protected TableEncoder(Charset cs) {
         super(cs, 1.0F, 1.0F);
      }

      @Override
      protected final CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
         int[][] encodeTable = CharsetBase.this.table2;
         int space = out.remaining();

         while(in.hasRemaining()) {
            if (space-- <= 0) {
               return CoderResult.OVERFLOW;
            }

            char ch = in.get();
            // Two-level lookup: high byte selects the page, low byte the entry.
            int page = ch >>> 8;
            // Because a char is 16 bits, page is always 0..255; a null page means no char in that
            // page has a mapping.
            int[] pageTable = encodeTable[page];
            int encoded = -1;
            if (pageTable != null) {
               encoded = pageTable[ch & 255];
            }

            if (encoded == -1) {
               ((Buffer) in).position(in.position() - 1);
               return CoderResult.unmappableForLength(1);
            }

            // Only the low 8 bits of the table value are written.
            out.put((byte)(encoded & 255));
         }

         return CoderResult.UNDERFLOW;
      }
   }
}
