package app.codec;

import java.io.IOException;
import java.io.Reader;

/**
 * Copies the characters it reads into a capture buffer from bufferStart onward. When retainChars
 * is set, CR and CR LF are turned into a single LF.
 */
public final class CharCaptureReader extends ReaderCharSource {
   CaptureBuffer buffer = null;
   int bufferStart = 0;
   boolean retainChars = false;
   boolean pendingCr = false;

   public CharCaptureReader(BufferPool bufferPool, SystemSource systemSource, Reader reader, boolean z) {
      super(bufferPool, null, null, null, systemSource, reader, z);
   }

   /**
    * Copies chars[i, i0) into the buffer. When retaining, a CR that ends the range sets pendingCr,
    * so a later LF at the start of the next range is dropped.
    */
   private void copyChars(int i, int i0) {
      if (this.retainChars) {
         char[] cs = this.chars;
         char[] cs0 = this.buffer.getChars();
         int i1 = this.buffer.getPosition();
         int i2 = i;
         // skip the LF of a CR LF pair split across reads
         if (this.pendingCr && cs[i] == '\n') {
            i2 = i + 1;
         }
         this.pendingCr = false;

         int i3 = i1;

         while(true) {
            while(i2 < i0) {
               int i4 = i2 + 1;
               char c = cs[i2];
               char c0 = c;
               i2 = i4;
               if (c == '\r') {
                  if (i4 < i0) {
                     i2 = i4;
                     if (cs[i4] == '\n') {
                        i2 = i4 + 1;
                     }
                  } else {
                     this.pendingCr = true;
                  }

                  c0 = 10;
               }

               int i5 = i3;
               cs0[i5] = c0;
               i3 = i5 + 1;
               if (i3 >= cs0.length) {
                  // grow hands back a new array, so writing starts again at index 0.
                  cs0 = this.buffer.grow();
                  i3 = 0;
               }
            }

            this.buffer.setPosition(i3);
            break;
         }
      } else {
         this.buffer.append(this.chars, i, i0 - i);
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

   /**
    * Copies any characters before i and ends the capture. Later reads copy nothing.
    */
   public final void flushTo(int i) {
      if (this.buffer != null) {
         int i0 = this.bufferStart;
         if (i > i0) {
            this.copyChars(i0, i);
         }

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

   /**
    * pendingCr is reset so a CR left over from an earlier capture cannot drop an LF from this one.
    */
   public final void startCapture(CaptureBuffer captureBuffer, int i, boolean z) {
      this.buffer = captureBuffer;
      this.bufferStart = i;
      this.retainChars = z;
      this.pendingCr = false;
   }
}
