package app.codec;

public final class Base64Encoder2 {
  //~ Instance fields

  private String encoded;
  private int offset;

  //~ Constructors

  /**
   * Constructs a new encoder for the first <code>size</code> bytes of the
   * given array.
   *
   * @param data
   *          <code>byte[]</code>.
   * @param size
   *          <code>int</code>.
   */
  public Base64Encoder2(final byte[] data, final int size) {
    encoded = Base64.encodeToString(data, 0, size);
  }

  //~ Methods

  public static String encodeLines(final byte[] data, final String separator) {
    final Base64Encoder2 e = new Base64Encoder2(data, data.length);
    final StringBuilder buffer = new StringBuilder();

    // Lines are written with the separator between them and once more after the last one. A
    // 136-char encoding gives lines of 76 and 60 chars.
    while (true) {
      StringUtil.appendIfNotNull(buffer, e.nextLine());

      if (e.isDone())
        break;

      StringUtil.appendIfNotNull(buffer, separator);
    }

    StringUtil.appendIfNotNull(buffer, separator);

    return buffer.toString();
  }

  /**
   * Returns the next line of at most 76 encoded characters.
   *
   * @return <code>String</code>.
   */
  public final String nextLine() {
    // Once everything is consumed, this returns an empty string.
    final int count = Math.min(76, encoded.length() - offset);
    String result = encoded.substring(offset, offset + count);

    offset += count;

    return result;
  }

  public final boolean isDone() {
    return offset >= encoded.length();
  }
}
