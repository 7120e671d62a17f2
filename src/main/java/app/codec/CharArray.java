/*
 * Holds a char buffer with a separate logical length. The buffer is sized from a hint, grows by
 * half when asked, and caches its string form until reset.
 */
package app.codec;

public final class CharArray {
  //~ Instance fields

  private char[] buffer;
  private String cached;
  private int length;

  //~ Constructors

  public CharArray(final int size) {
    // The hint is multiplied by 16 and clamped to 60..120: a size of 3 gives 48, which is raised
    // to 60, and 5 gives 80.
    int newSize = size << 4;

    if (newSize < 60)
      newSize = 60;
    else if (newSize > 120)
      newSize = 120;

    buffer = new char[newSize];
  }

  //~ Methods

  //
  // Methods
  //
  public final void reset() {
    length = 0;
    cached = null;
  }

  public final void setLength(final int length) {
    this.length = length;
  }

  @Override
  public final String toString() {
    return new String(buffer, 0, length);
  }

  //
  // Accessors
  //
  public final int getLength() {
    return length;
  }

  public final char[] grow() {
    final char[] old = buffer;
    // grow treats the whole old buffer as filled, so length becomes its capacity and every old
    // char is copied.
    length = old.length;

    final int size = old.length;
    // The increment is half the old capacity, so 60 becomes 90; since size minus length is 0 here,
    // the check below only lifts it to 1 when the half is 0.
    int grow = length >> 1;

    if (grow < 1 - (size - length))
      grow = 1 - (size - length);

    buffer = new char[size + grow];
    System.arraycopy(old, 0, buffer, 0, length);

    return buffer;
  }

  public final char[] getBuffer() {
    return buffer;
  }

  public final String asString() {
    // The string is built once and reused until reset clears the cache.
    if (cached == null)
      cached = new String(buffer, 0, length);

    return cached;
  }
}
