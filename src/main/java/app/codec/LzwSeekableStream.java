/*
 * Presents fixed-size blocks scattered through source as one read-only, seekable stream of
 * streamLength bytes. Block numbers form a chain: firstCode is the first block and
 * codeReader.getEntry gives the one after any block. read finds each needed block, keeps recent
 * blocks in a small cache, and when reads move on to the next block in order it takes one chain
 * step from the last code instead of walking from the start. Writing, resizing, flushing and
 * closing throw UnsupportedOperationException.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

public class LzwSeekableStream extends ByteChannel {
   private int firstCode;
   private HashMap blockCache;
   private long position;
   private int lastCode;
   private int lastBlockIndex;
   private int blockSize;
   private TableBuilder codeReader;
   private ByteChannel source;
   private long streamLength;

   LzwSeekableStream(ByteChannel source, TableBuilder codeReader, int firstCode, int length, int blockSize) {
      this.blockCache = new HashMap(10);
      this.lastBlockIndex = Integer.MIN_VALUE;
      this.lastCode = 0;
      this.codeReader = codeReader;
      this.streamLength = (long)length;
      this.firstCode = firstCode;
      this.source = source;
      this.blockSize = blockSize;
      this.position = 0L;
   }

   @Override
   public final int read(byte[] buffer, int offset, int count) throws Exception {
      // Clamps the request to the bytes left before streamLength and never below 0, so reading at
      // or past the end returns 0.
      final int remaining = Math.max(Math.min(count, (int)(this.streamLength - this.position)), 0);
      byte endOfChain = 0;
      long copied = 0L;

      while((long)remaining > copied) {
         // Example: blockSize 64 and position 200 give block 3 with cache key 192.
         int blockIndex = (int)this.position / this.blockSize;
         long blockKey = blockIndex * this.blockSize;
         byte[] block;
         if ((block = (byte[])this.blockCache.get(blockKey)) == null) {
            int code;
            // Sequential access: the wanted block is one chain step after the last block read.
            if (blockIndex - 1 == this.lastBlockIndex) {
               code = this.codeReader.getEntry(this.lastCode);
            } else {
               code = this.firstCode;

               // Otherwise walks blockIndex steps from firstCode; -1 or -2 end the chain, so
               // meeting one before the target block throws.
               for(int i = 0; i < blockIndex; ++i) {
                  if (code != -2 && code != -1) {
                     endOfChain = 0;
                  } else {
                     endOfChain = 1;
                  }

                  if (endOfChain != 0) {
                     throw new IllegalStateException("Unable to read beyound stream.");
                  }

                  code = this.codeReader.getEntry(code);
               }
            }

            this.lastBlockIndex = blockIndex;
            this.lastCode = code;
            DataReader reader = new DataReader(this.source);
            ByteChannel channel = this.source;
            long unit;
            long sector;
            // 512-byte blocks are offset by one block; smaller blocks are not
            if (this.blockSize == 512) {
               sector = Integer.toUnsignedLong(code);
               unit = 1L;
               sector += unit;
               unit = 512L;
            } else {
               sector = Integer.toUnsignedLong(code);
               unit = 64L;
            }

            channel.setPosition(sector * unit);
            block = reader.readBytes(this.blockSize);
            // Eviction removes one key in HashMap iteration order, which is not insertion order,
            // so the cache holds at most 11 blocks.
            if (this.blockCache.size() > 10) {
               Iterator iterator = this.blockCache.keySet().iterator();
               if (iterator.hasNext()) {
                  Object oldestKey = iterator.next();
                  this.blockCache.remove(oldestKey);
               }
            }

            this.blockCache.put(blockKey, block);
         }

         // Copies up to the end of the current block or the rest of the request, whichever is
         // smaller, then advances position and the buffer offset.
         long chunk = Math.min((long)(this.blockSize - (int)this.position % this.blockSize), remaining - copied);
         System.arraycopy(block, (int)this.position % this.blockSize, buffer, offset, (int)chunk);
         this.position += chunk;
         copied += chunk;
         offset += (int)chunk;
      }

      return (int)copied;
   }

   /**
    * Origin 0 sets an absolute position, 1 moves relative to it, and 2 counts back from
    * streamLength; any other origin leaves position unchanged. No bounds are checked.
    */
   @Override
   public final long skip(long offset, int origin) {
      if (origin != 0) {
         if (origin != 1) {
            if (origin == 2) {
               this.position = this.streamLength - offset;
            }
         } else {
            this.position += offset;
         }
      } else {
         this.position = offset;
      }

      return this.position;
   }

   @Override
   public final int readUnsigned() throws Exception {
      byte[] buffer = new byte[1];
      // Returns -1 when no byte could be read, otherwise the byte as 0 to 255.
      return this.read(buffer, 0, 1) == 0 ? -1 : buffer[0] & 255;
   }

   @Override
   public final void setPosition(long value) {
      this.position = value;
   }

   @Override
   public final void setLength(long value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void flush() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void close() {
      throw new UnsupportedOperationException("Close()");
   }

   @Override
   public final long getLength() {
      return this.streamLength;
   }

   @Override
   public final long getPosition() {
      return this.position;
   }

   @Override
   public final boolean isAtEnd() {
      return false;
   }

   @Override
   public final void write(byte[] buffer, int offset, int count) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final void writeByte(byte value) {
      throw new UnsupportedOperationException("WriteByte(byte value)");
   }
}
