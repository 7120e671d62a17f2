package app.codec;

/**
 * Static symbol encoding.
 *
 */
final class SymbolEncoding extends ByteDecoder {

  @Override
  public final String decode(byte[] bytes) {
    StringBuilder result = new StringBuilder(bytes.length);
    for (int idx = 0; idx < bytes.length; ++idx) {
      // Mask to treat the byte as unsigned, 0 to 255.
      int c = bytes[idx] & 0xFF;
      // Each byte is mapped into the range starting at 0xf000.
      result.append((char)(c + 0xf000));
    }
    return result.toString();
  }

  @Override
  public final String decodeLenient(byte[] bytes) {
    // Lenient decoding uses code page 1252 instead of the symbol range.
    return Charset2.forCodePage(1252).decodeAll(bytes);
  }

  @Override
  public final int encodedLength(int codePoint) {
    // Every character takes exactly one byte.
    return 1;
  }
}
