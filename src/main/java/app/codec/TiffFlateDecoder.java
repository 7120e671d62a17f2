/*
 * Decodes one Deflate-compressed TIFF strip into a caller buffer with a given scanline stride. It
 * reads byteCount bytes from the stream at offset and inflates height rows of packed data. It then
 * undoes horizontal differencing for predictor 2. If the stride differs from the packed row size,
 * it inflates into a temporary array and copies each row to its strided place. One Inflater is
 * reused for every call.
 */
package app.codec;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class TiffFlateDecoder extends AbstractUnpacker {

   private Inflater inflater = new Inflater();


   public TiffFlateDecoder() throws IOException {}

   @Override
   public final void unpack(byte[] buffer, int bufferOffset, int bitsPerPixel, int scanlineStride) throws Exception {
      int predictorValue = this.predictor;
      // Any predictor other than 1 or 2 fails before any data is read.
      if(predictorValue != 1 && predictorValue != 2) {
         throw new IOException("Illegal value for Predictor in TIFF file");
      } else {
         this.stream.seek(this.offset);
         byte[] compressed = new byte[this.byteCount];
         this.reader.readFully(compressed);
         // Rounds each row up to whole bytes. For example, a width of 10 at 1 bit per pixel gives
         // (10 + 7) / 8 = 2 bytes.
         int rowBytes = (this.width * bitsPerPixel + 7) / 8;
         byte[] target;
         int targetOffset;
         // When rows have no padding, the data is inflated straight into the caller's buffer and
         // the copy step below is skipped.
         if(rowBytes == scanlineStride) {
            target = buffer;
            targetOffset = bufferOffset;
         } else {
            target = new byte[this.height * rowBytes];
            targetOffset = 0;
         }

         this.inflater.setInput(compressed);

         try {
            this.inflater.inflate(target, targetOffset, this.height * rowBytes);
         } catch (DataFormatException e) {
            throw new IOException("Error inflating data.", e);
         }

         // Resetting lets the same Inflater take the next strip's input.
         this.inflater.reset();
         // horizontal differencing: each sample is stored as the difference to the previous pixel's sample
         if(this.predictor == 2) {
            for(int row = 0; row < this.height; ++row) {
               // Starts at the second pixel of each row, so the first pixel keeps its stored
               // value. With 3 samples per pixel, target[3] += target[0]. Byte addition wraps
               // modulo 256.
               int index = (this.width * row + 1) * this.samplesPerPixel + targetOffset;
               for(int sample = this.samplesPerPixel; sample < this.width * this.samplesPerPixel; ++sample) {
                  target[index] += target[index - this.samplesPerPixel];
                  ++index;
               }
            }
         }

         int copyRow = 0;
         // Runs only when the temporary packed array was used. Each packed row is copied rowBytes
         // long to bufferOffset + row × scanlineStride.
         if(rowBytes != scanlineStride) {
            while(copyRow < this.height) {
               int from = copyRow * rowBytes;
               int to = bufferOffset + copyRow * scanlineStride;
               System.arraycopy(target, from, buffer, to, rowBytes);
               ++copyRow;
            }
         }

      }
   }
}
