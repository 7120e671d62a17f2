/*
 * Collects bytes four at a time and hands each completed word to the subclass's processWord,
 * either from the internal buffer or straight from the caller's array when whole words are
 * available. finish appends a 0x80 byte and zeros up to the next word boundary, then calls
 * processLength with the bit count taken before padding, and finally processBlock. Subclasses
 * supply these three steps. copyIn and the copy constructor duplicate the buffer, offset and
 * count, so a copy continues from the same point.
 */
package app.codec;

/**
 * Buffers input into 4-byte words for processWord. byteCount counts every byte passed to update.
 */
public abstract class BufferedDigest implements Memoable, Checksum {

   private final byte[] buffer = new byte[4];
   /**
    * Number of bytes waiting in buffer; between calls it is always 0 to 3, because a fourth byte
    * triggers processWord and a reset to 0.
    */
   private int bufOff;
   private long byteCount;


   protected BufferedDigest() {
      this.bufOff = 0;
   }

   public final void finish() {
      // Taken before padding, so the 0x80 and zero bytes that update adds to byteCount are left
      // out of the length; shifting by 3 turns bytes into bits, e.g. 5 bytes give 40.
      long bitLength = this.byteCount << 3;
      // Pad with 0x80 and zeros up to a word boundary before appending the length
      this.update((byte)-128);

      // update sets bufOff back to 0 when a word fills, which ends the loop; e.g. with 1 byte
      // buffered, 0x80 makes 2 and two zeros complete the word.
      while(this.bufOff != 0) {
         this.update((byte)0);
      }

      // The length must follow the padding, and processBlock must come last.
      this.processLength(bitLength);
      this.processBlock();
   }

   @Override
   public void reset() {
      this.byteCount = 0L;
      this.bufOff = 0;
      int i = 0;

      while(true) {
         if(i >= this.buffer.length) {
            return;
         }

         this.buffer[i] = 0;
         ++i;
      }
   }

   @Override
   public final void update(byte value) {
      byte[] buf = this.buffer;
      int offset = this.bufOff;
      int nextOffset = this.bufOff = offset + 1;
      buf[offset] = value;
      if(nextOffset == buf.length) {
         this.processWord(buf, 0);
         this.bufOff = 0;
      }

      this.byteCount += 1L;
   }

   protected final void copyIn(BufferedDigest other) {
      byte[] otherBuffer = other.buffer;
      System.arraycopy(otherBuffer, 0, this.buffer, 0, otherBuffer.length);
      this.bufOff = other.bufOff;
      this.byteCount = other.byteCount;
   }

   protected BufferedDigest(BufferedDigest other) {
      this.copyIn(other);
   }

   @Override
   public final void update(byte[] in, int inOff, int len) {
      int index = 0;
      // A negative len counts as zero, so nothing is read or counted.
      int length = Math.max(0, len);
      // Complete a partially filled word first, then process whole words straight from the input
      if(this.bufOff != 0) {
         int i = 0;
         while(true) {
            if(i >= length) {
               index = i;
               break;
            }

            byte[] buf = this.buffer;
            int offset = this.bufOff;
            int nextOffset = this.bufOff = offset + 1;
            index = i + 1;
            buf[offset] = in[i + inOff];
            if(nextOffset == 4) {
               this.processWord(buf, 0);
               this.bufOff = 0;
               break;
            }

            i = index;
         }
      }

      // Adds index to the largest multiple of 4 left; e.g. length 11 with 1 byte already buffered
      // uses 3 bytes above, leaving 8, so two words go straight from in and nothing is buffered.
      int limit = (length - index & ~3) + index;

      for(; index < limit; index += 4) {
         this.processWord(in, inOff + index);
      }

      // Fewer than four bytes remain here, so bufOff stays below 4 and these bytes wait for a
      // later update or finish.
      for(; index < length; ++index) {
         this.buffer[this.bufOff++] = in[index + inOff];
      }

      this.byteCount += (long)length;
   }

   protected abstract void processWord(byte[] in, int inOff);

   protected abstract void processLength(long bitLength);

   @Override
   public final int getByteLength() {
      return 64;
   }

   protected abstract void processBlock();
}
