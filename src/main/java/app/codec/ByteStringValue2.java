/*
 * ASN.1 primitive holding a byte string, which the constructor copies through HashUtil.copyOf. It
 * encodes as a primitive with tag 20, compares and hashes by byte content, and gets its text from
 * StringUtils3.bytesToString.
 */
package app.codec;

import java.io.IOException;

public final class ByteStringValue2 extends Asn1Primitive2 implements StringSource {
   private byte[] data;

   public ByteStringValue2(byte[] data) {
      this.data = HashUtil.copyOf(data);
   }

   @Override
   final void encode(DerWriter writer) throws IOException {
      writer.writePrimitive(20, this.data);
   }

   @Override
   public final String getString() {
      return StringUtils3.bytesToString(this.data);
   }

   @Override
   public final int hashCode() {
      return HashUtil.hash(this.data);
   }

   @Override
   final boolean asn1Equals(Asn1Primitive2 other) {
      if(!(other instanceof ByteStringValue2)) {
         return false;
      } else {
         ByteStringValue2 value = (ByteStringValue2)other;
         return HashUtil.areEqual(this.data, value.data);
      }
   }

   @Override
   public final String toString() {
      return this.getString();
   }

   @Override
   final int encodedLength() {
      int length = this.data.length;
      int lengthSize = Asn1Lengths.sizeOfLength(length);
      // One tag byte, then the length field, then the content. For example, 5 data bytes with a
      // one-byte length field give 7.
      return length + lengthSize + 1;
   }

   @Override
   final boolean isConstructed() {
      return false;
   }
}
