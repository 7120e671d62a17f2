/*
 * Adapts a StreamHolder to ByteSource. getStream returns the holder itself. open and toValue both
 * read its full contents into an OctetStringValue. toValue rethrows any IOException as an
 * unchecked PdfWrappedException.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class StreamByteSource implements ByteSource {
   private StreamHolder source;

   StreamByteSource(StreamHolder source) {
      this.source = source;
   }

   @Override
   public final Asn1Primitive2 toValue() {
      try {
         return this.open();
      } catch (IOException e) {
         throw new PdfWrappedException("IOException converting stream to byte array: " + e.getMessage(), e);
      }
   }

   @Override
   public final InputStream getStream() {
      return this.source;
   }

   @Override
   public final Asn1Primitive2 open() throws IOException {
      return new OctetStringValue(this.source.toByteArray());
   }
}
