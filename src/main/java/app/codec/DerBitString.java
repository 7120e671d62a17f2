/*
 * Wraps a byte array as an ASN.1 primitive value: encode writes it, encodedLength sizes it,
 * equality and hashing follow the bytes, and getString renders the whole DER encoding as hex after
 * a '#'.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DerBitString extends Asn1Primitive2 implements StringSource {

  private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'A', 'B', 'C', 'D', 'E', 'F'};

  private final byte[] bytes;

  public DerBitString(byte[] bytes) {
    this.bytes = HashUtil.cloneBytes(bytes);
  }

  @Override
  final int encodedLength() {
    // One tag byte, then the length field, then the content bytes.
    return 1 + Asn1Lengths.sizeOfLength(bytes.length) + bytes.length;
  }

  @Override
  public final String toString() {
    return getString();
  }

  @Override
  final void encode(DerWriter writer) throws IOException {
    // ASN.1 tag number 28 (UniversalString)
    writer.writePrimitive(28, HashUtil.cloneBytes(bytes));
  }

  @Override
  final boolean asn1Equals(Asn1Primitive2 o) {
    if (!(o instanceof DerBitString)) {
      return false;
    }
    return HashUtil.equalBytes(bytes, ((DerBitString) o).bytes);
  }

  @Override
  public final int hashCode() {
    return HashUtil.hash(bytes);
  }

  @Override
  final boolean isConstructed() {
    return false;
  }

  @Override
  public final String getString() {
    StringBuffer buf = new StringBuffer();
    buf.append("#");
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    DerWriter aOut = new DerWriter(bOut);
    // The object encodes itself, so the hex covers the tag and length bytes as well as the
    // content.
    try {
      aOut.writeObject(this);
    } catch (IOException e) {
      throw new PdfWrappedException("internal error encoding BitString", null);
    }
    byte[] string = bOut.toByteArray();
    // Each byte becomes two hex digits, high nibble first, so 0xAB appends "AB"; the mask after
    // the shift drops the sign bits of negative bytes.
    for (int i = 0; i != string.length; i++) {
      buf.append(HEX_DIGITS[(string[i] >>> 4) & 0xf]);
      buf.append(HEX_DIGITS[string[i] & 0xf]);
    }
    return buf.toString();
  }
}
