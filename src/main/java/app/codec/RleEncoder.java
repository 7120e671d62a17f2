/*
 * Stream filter that run-length encodes each write call into packets on the delegate and ends each
 * call with a marker. All encoding state is local to write, so runs and literals never span two
 * calls.
 */
package app.codec;

final class RleEncoder extends DelegatingStream {

   RleEncoder(ByteChannel channel) {
      super(channel);
   }

   private void writeRun(int value, int count) throws Exception {
      // A run count from 2 to 128 maps to a header from 255 down to 129.
      super.getDelegate().writeByte((byte)(257 - count));
      super.getDelegate().writeByte((byte)value);
   }

   private void writeLiteral(byte[] buf, int count) throws Exception {
      // A literal count from 1 to 128 maps to a header from 0 to 127.
      super.getDelegate().writeByte((byte)(count - 1));
      super.getDelegate().write(buf, 0, count);
   }

   // Run-length encoding: literal packets are prefixed with count - 1, runs with 257 - count
   @Override
   public final void write(byte[] src, int off, int len) throws Exception {
      // Holds at most 128 bytes, the largest count a literal header can express.
      byte[] literal = new byte[128];
      // State 0 means nothing is pending, 1 means one byte is pending, 2 means a literal is being
      // collected, and 3 means a run of length litLen is in progress. For example, A A A B C emits
      // 254 A, then 1 B C, then 128.
      int state = 0;
      int litLen = 0;
      int prev = 0;
      int curr = 0;

      for(int idx = 0; idx < len; ++idx) {
         int pos = off + idx;
         curr = src[pos] & 255;
         // prev is always the byte just before curr in src; state 0 is only ever seen on the first
         // byte or right after a full run, where it is not needed.
         if (state != 0) {
            prev = src[pos - 1] & 255;
         }

         if (state == 0) {
            litLen = 0;
            state = 1;
         } else if (state == 1) {
            if (curr != prev) {
               literal[0] = (byte)prev;
               litLen = 1;
               state = 2;
            } else {
               litLen = 2;
               state = 3;
            }
         } else if (state == 2) {
            // A repeat ends the literal before its last byte, and that byte starts a run of two
            // instead.
            if (curr == prev) {
               this.writeLiteral(literal, litLen);
               litLen = 2;
               state = 3;
            } else {
               literal[litLen] = (byte)prev;
               ++litLen;
               if (litLen == 128) {
                  this.writeLiteral(literal, litLen);
                  litLen = 0;
                  state = 1;
               }
            }
         } else {
            if (state != 3) {
               throw new IllegalStateException("Unknown RLE state.");
            }

            if (curr == prev) {
               ++litLen;
               // A full run of 128 is flushed and state 0 makes the next byte start fresh.
               if (litLen == 128) {
                  this.writeRun(curr, litLen);
                  litLen = 0;
                  state = 0;
               }
            } else {
               this.writeRun(prev, litLen);
               litLen = 0;
               state = 1;
            }
         }
      }

      // Whatever is pending gets flushed; in state 3, curr equals prev, so curr is the run value.
      if (state != 1 && state != 2) {
         if (state == 3) {
            this.writeRun(curr, litLen);
         } else if (state != 0) {
            throw new IllegalStateException("Unknown RLE state.");
         }
      } else {
         literal[litLen] = (byte)curr;
         this.writeLiteral(literal, litLen + 1);
      }

      // The end-of-data marker 128, written once at the end of every call, even when len is 0.
      super.getDelegate().writeByte((byte)-128);
   }
}
