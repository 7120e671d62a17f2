/*
 * Wraps an ASN.1 sequence whose elements must all be ByteString values, checking them once at
 * construction and handing the same sequence back from toValue. fromObject returns an existing
 * instance unchanged, passes null through as null, and otherwise converts the value with
 * AsnSequence.getInstance before checking it.
 */
package app.codec;

import java.util.Enumeration;

public final class FreeTextSequence extends AbstractEncodable {
   AsnSequence items;

   private FreeTextSequence(AsnSequence sequence) {
      Enumeration elements = sequence.getObjects();

      boolean isUtf8;
      // The loop ends normally only after every element has passed; the first element that is not
      // a ByteString ends it and the throw below runs. An empty sequence is accepted.
      do {
         if (!elements.hasMoreElements()) {
            this.items = sequence;
            return;
         }

         if (elements.nextElement() instanceof ByteString) {
            isUtf8 = true;
         } else {
            isUtf8 = false;
         }
      } while(isUtf8);

      throw new IllegalArgumentException("attempt to insert non UTF8 STRING into PKIFreeText");
   }

   public static FreeTextSequence fromObject(Object value) {
      if (value instanceof FreeTextSequence) {
         return (FreeTextSequence)value;
      } else {
         return value != null ? new FreeTextSequence(AsnSequence.getInstance(value)) : null;
      }
   }

   @Override
   public final Asn1Primitive2 toValue() {
      return this.items;
   }
}
