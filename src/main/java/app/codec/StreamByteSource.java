package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class StreamByteSource implements ByteSource {
   private StreamHolder source;

   StreamByteSource(StreamHolder source) {
      this.source = source;
   }

   @Override
   public final ASN1Primitive toValue() {
      // The checked IOException from open is rethrown unchecked, keeping the cause.
      try {
         return this.open();
      } catch (IOException e) {
         throw new ByteArrayConversionException("IOException converting stream to byte array: " + e.getMessage(), e);
      }
   }

   @Override
   public final InputStream getInputStream() {
      // The holder itself is returned as the stream.
      return this.source;
   }

   @Override
   public final ASN1Primitive open() throws IOException {
      return new OctetStringValue(this.source.getInputStream());
   }
}
