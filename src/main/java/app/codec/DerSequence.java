/*
 * Writes an ASN.1 SEQUENCE in indefinite-length form, and encodedLength reports the size that
 * encode produces.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequence extends AsnSequence {

   public DerSequence() {}

   public DerSequence(NodeList2 builder) {
      super(builder);
   }

   public DerSequence(AsnConvertible element) {
      super(element);
   }

   // constructed SEQUENCE with indefinite length, closed by two end-of-contents octets
   @Override
   final void encode(DerWriter out) throws IOException {
      out.writeByte(48);
      out.writeByte(128);
      // Elements are written in the order getObjects enumerates them.
      Enumeration elements = this.getObjects();

      while(elements.hasMoreElements()) {
         out.writeObject((AsnConvertible)elements.nextElement());
      }

      out.writeByte(0);
      out.writeByte(0);
   }

   @Override
   final int encodedLength() throws IOException {
      Enumeration elements = this.getObjects();

      int length;
      int elementLength;
      for(length = 0; elements.hasMoreElements(); length += elementLength) {
         elementLength = ((AsnConvertible)elements.nextElement()).toValue().encodedLength();
      }

      // Adds the two header octets and then the two end-of-contents octets. For example, two
      // elements of 3 bytes each give 2 + 6 + 2 = 10.
      int withHeader = 2 + length;
      return 2 + withHeader;
   }
}
