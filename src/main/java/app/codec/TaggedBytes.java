/*
 * Holds a tagged value as a constructed flag, a tag number and content bytes stored through
 * HashUtil.cloneArray. Encoding, equality, hashing and length all use these three fields.
 */
package app.codec;

import java.io.IOException;

public abstract class TaggedBytes extends Asn1Primitive2 {
   protected final boolean constructed;
   protected final int tagNo;
   protected final byte[] contents;

   TaggedBytes(boolean constructed, int tagNo, byte[] contents) {
      this.constructed = constructed;
      this.tagNo = tagNo;
      this.contents = HashUtil.cloneArray(contents);
   }

   @Override
   void encode(DerWriter writer) throws IOException {
      // Passes 64 for a primitive value and 96 for a constructed one; the two differ only in the
      // 32 bit.
      writer.writeTaggedBytes(this.constructed ? 96 : 64, this.tagNo, this.contents);
   }

   public final int getTagNo() {
      return this.tagNo;
   }

   @Override
   public int hashCode() {
      // XORs the flag, the tag number and the content hash. Values that asn1Equals treats as equal
      // therefore hash alike.
      return (this.constructed ? 1 : 0) ^ this.tagNo ^ HashUtil.arrayHash(this.contents);
   }

   @Override
   final boolean asn1Equals(Asn1Primitive2 other) {
      if (!(other instanceof TaggedBytes)) {
         return false;
      } else {
         TaggedBytes that = (TaggedBytes)other;
         return this.constructed == that.constructed && this.tagNo == that.tagNo && HashUtil.arrayEquals(this.contents, that.contents);
      }
   }

   @Override
   public final boolean isConstructed() {
      return this.constructed;
   }

   @Override
   final int encodedLength() throws IOException {
      // Total length is tag bytes plus length-field bytes plus content. For example, 10 content
      // bytes with a one-byte tag and a one-byte length give 12.
      return Asn1Lengths.tagLength(this.tagNo) + Asn1Lengths.sizeOfLength(this.contents.length) + this.contents.length;
   }
}
