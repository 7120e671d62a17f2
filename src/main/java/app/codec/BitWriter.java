/*
 * Packs values of any bit width into a 256-byte buffer, one call to writeBits at a time, and hands
 * the buffer to the sink in 255-byte blocks. bytePos is the byte being filled and bitPos the
 * number of bits still free in it, so 8 means the byte is empty. Bits go most-significant-first by
 * default. When lsbFirst is set, they fill each byte from the low end instead, and a -1 byte is
 * written to the sink ahead of each block.
 */
package app.codec;

public final class BitWriter {
   ByteChannel sink;
   boolean lsbFirst = false;
   byte[] buffer;
   int bytePos;
   /**
    * Counts free bits in buffer[bytePos], from 8 down to 0; a full byte is not left until the next
    * write needs room.
    */
   int bitPos;

   public BitWriter(ByteChannel sink) {
      this.sink = sink;
      this.lsbFirst = false;
      this.buffer = new byte[256];
      this.bytePos = 0;
      this.bitPos = 8;
   }

   public final void writeBits(int value, int bitCount) throws Exception {
      int bits = value;

      do {
         // Flushes once byte 254 is full or passed, sending bytes 0 to 254 and restarting at an
         // empty byte 0.
         if (this.bytePos == 254 && this.bitPos == 0 || this.bytePos > 254) {
            if (this.lsbFirst) {
               this.sink.writeByte((byte)-1);
            }

            this.sink.write(this.buffer, 0, 255);
            this.buffer[0] = 0;
            this.bytePos = 0;
            this.bitPos = 8;
         }

         if (bitCount <= this.bitPos) {
            if (this.lsbFirst) {
               this.buffer[this.bytePos] = (byte)(this.buffer[this.bytePos] | (bits & (1 << bitCount) - 1) << 8 - this.bitPos);
               this.bitPos -= bitCount;
            } else {
               // The low bitCount bits of the value sit just under the bits already used; with
               // bitPos 8, writing 5 in 3 bits shifts 101 left by 5 to give 10100000, leaving
               // bitPos 5.
               this.buffer[this.bytePos] = (byte)(this.buffer[this.bytePos] | (bits & (1 << bitCount) - 1) << this.bitPos - bitCount);
               this.bitPos -= bitCount;
            }

            bitCount = 0;
         } else if (this.lsbFirst) {
            this.buffer[this.bytePos] = (byte)(this.buffer[this.bytePos] | (bits & (1 << this.bitPos) - 1) << 8 - this.bitPos);
            bits >>= this.bitPos;
            bitCount -= this.bitPos;
            // The next byte is zeroed before use because every write ORs into it.
            this.buffer[++this.bytePos] = 0;
            this.bitPos = 8;
         } else {
            byte[] buf = this.buffer;
            int pos = this.bytePos;
            // The value spans bytes: its top bitPos bits finish this byte and the rest carry over.
            // With bitPos 3 and 5 bits 10110, 101 goes here, bitCount drops to 2, and the next
            // pass puts 10 at the top of a fresh byte.
            buf[pos] |= (byte)(bits >>> bitCount - this.bitPos & (1 << this.bitPos) - 1);
            bitCount -= this.bitPos;
            this.buffer[++this.bytePos] = 0;
            this.bitPos = 8;
         }
      } while(bitCount != 0);

   }
}
