package app.codec;

import java.math.BigInteger;

/**
 * Contains helper methods for doing RSA signature or encryption.
 */
public final class RsaUtil {
  //~ Methods

  public static byte[] modPow(final IntegerPair key, final byte[] data) {
    // Null or empty input gives an empty array rather than a zero value.
    if ((data == null) || (data.length <= 0))
      return new byte[0];

    final BigInteger ed = new BigInteger(1, data);

    // The input is read as unsigned big-endian. The result may carry a leading zero sign byte and
    // may be shorter than the modulus.
    return ed.modPow(key.valueB, key.valueA).toByteArray();
  }

  /**
   * Removes any leading zeros in the specified buffer.
   */
  public static byte[] stripLeadingZeros(final byte[] a) {
    int vstart = 0;

    // At least one byte is kept: {0,0} becomes {0} and {0,0,5} becomes {5}. With no leading zero,
    // the same array is returned.
    while ((vstart < (a.length - 1)) && (a[vstart] == 0))
      vstart++;

    if (vstart > 0) {
      int len = a.length - vstart;
      byte[] tmp = new byte[len];
      System.arraycopy(a, vstart, tmp, 0, len);

      return tmp;
    }

    return a;
  }
}
