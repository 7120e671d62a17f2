/*
 * Holds a tag number and a byte source. Each call to open reads the source's vector again and
 * wraps it in a TaggedBerObject. toValue does the same but rethrows an IOException as
 * PdfWrappedException, which declares no checked exception.
 */
package app.codec;

import java.io.IOException;

public final class StreamFactory implements StreamOpener, AsnConvertible {

   private final int tagNo;
   private final ByteSourceHandle handle;


   StreamFactory(int tagNo, ByteSourceHandle handle) {
      this.tagNo = tagNo;
      this.handle = handle;
   }

   @Override
   public final Asn1Primitive2 toValue() {
      try {
         return this.open();
      } catch (IOException e) {
         throw new PdfWrappedException(e.getMessage(), e);
      }
   }

   @Override
   public final Asn1Primitive2 open() throws IOException {
      return new TaggedBerObject(this.tagNo, this.handle.readVector());
   }
}
