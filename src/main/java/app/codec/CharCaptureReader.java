/*
 * Extends the reader-backed char source so that, between startCapture and flushTo, characters
 * consumed from the chars array are copied into a CaptureBuffer. Before each refill in readMore or
 * readInto, the uncopied span from bufferStart is saved, and bufferStart then drops to 0 because
 * the refilled array is read from its start. When retainChars is set, CR and CR LF become a single
 * LF, and pendingCr carries a trailing CR across refills. Otherwise chars are appended unchanged.
 */
package app.codec;

import java.io.IOException;
import java.io.Reader;

public final class CharCaptureReader extends ReaderCharSource {
   /**
    * Null when no capture is running; every copy path checks it first.
    */
   CaptureBuffer buffer = null;
   /**
    * Index in chars where the not-yet-copied part of the capture begins.
    */
   int bufferStart = 0;
   boolean retainChars = false;
   boolean pendingCr = false;

   public CharCaptureReader(BufferPool bufferPool, SystemSource systemSource, Reader reader, boolean z) {
      super(bufferPool, null, null, null, systemSource, reader, z);
   }

   /**
    * Copies chars[start, end) into the buffer. When retaining, a CR that ends the range sets pendingCr,
    * so a later LF at the start of the next range is dropped.
    */
   private void copyChars(int start, int end) {
      if (this.retainChars) {
         char[] source = this.chars;
         char[] target = this.buffer.getChars();
         int position = this.buffer.getPosition();
         int in = start;
         // skip the LF of a CR LF pair split across reads
         if (this.pendingCr && source[start] == '\n') {
            in = start + 1;
         }
         this.pendingCr = false;

         int out = position;

         while(true) {
            while(in < end) {
               int next = in + 1;
               char c = source[in];
               char stored = c;
               in = next;
               // A lone CR or a CR LF pair is stored as one LF, so "a\r\nb" is captured as "a\nb".
               if (c == '\r') {
                  if (next < end) {
                     in = next;
                     if (source[next] == '\n') {
                        in = next + 1;
                     }
                  } else {
                     this.pendingCr = true;
                  }

                  stored = 10;
               }

               target[out] = stored;
               out = out + 1;
               // When the array is full, writing resumes at index 0 of the array that grow()
               // returns.
               if (out >= target.length) {
                  target = this.buffer.grow();
                  out = 0;
               }
            }

            this.buffer.setPosition(out);
            break;
         }
      } else {
         this.buffer.append(this.chars, start, end - start);
      }
   }

   @Override
   public final boolean readMore(NameScanner scanner, int i) throws IOException, ParseException2 {
      // Pending characters up to scanner.position are saved before the refill. Capture then restarts at
      // index 0 of the refilled array.
      if (this.buffer != null && this.charCount - scanner.position > 0) {
         int i0 = scanner.position;
         int i1 = this.bufferStart;
         if (i0 > i1) {
            this.copyChars(i1, scanner.position);
         }

         this.bufferStart = 0;
      }

      return super.readMore(scanner, i);
   }

   public final void flushTo(int i) {
      if (this.buffer != null) {
         int i0 = this.bufferStart;
         if (i > i0) {
            this.copyChars(i0, i);
         }

         // Clearing the buffer ends the capture, so later refills copy nothing.
         this.buffer = null;
      }
   }

   @Override
   public final int readInto(NameScanner scanner) throws IOException, ParseException2 {
      if (this.buffer != null) {
         if (this.charCount > this.bufferStart) {
            this.copyChars(this.bufferStart, this.charCount);
         }

         this.bufferStart = 0;
      }

      return super.readInto(scanner);
   }

   public final void startCapture(CaptureBuffer captureBuffer, int start, boolean retainChars) {
      this.buffer = captureBuffer;
      this.bufferStart = start;
      this.retainChars = retainChars;
      // Reset so that a CR left from an earlier capture cannot drop this capture's first LF.
      this.pendingCr = false;
   }
}
