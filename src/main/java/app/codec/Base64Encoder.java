/*
 * Converts bytes to Base64 text using the RFC 2045 alphabet with '=' padding, and adapts a
 * separate Base64 helper to the Encoder interface. The static encode builds its result by hand
 * from a table that is filled once when the class loads. The instance methods delegate to Base64
 * and write the resulting bytes to the given stream, returning the count written.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Base64Encoder implements Encoder
{

  /**
   * While this is true, the output-length check at the end of encode is skipped.
   */
  private static final boolean assertionsOff = true;

  /**
   * This array is a lookup table that translates 6-bit positive integer
   * index values into their "Base64 Alphabet" equivalents as specified
   * in Table 1 of RFC 2045.
   */
  private static final char[] ALPHABET = new char[64];
  static
  {
    int i;

    for(i = 0; i < 26; i++)
    {
      ALPHABET[i] = (char)('A' + i);
    }

    for(i = 26; i < 52; i++)
    {
      ALPHABET[i] =(char)('a' + (i - 26));
    }

    for(i = 52; i < 62; i++)
    {
      ALPHABET[i] = (char)('0' + (i - 52));
    }

    ALPHABET[62] = '+';
    ALPHABET[63] = '/';
  }

  private static char alphabetChar(int index)
  {
    // Masking with 0x3f keeps the index in 0..63 even when a sign-extended byte was shifted, e.g.
    // -1 >> 2 is -1, which maps to 63.
    return ALPHABET[index & 0x3f];
  }

  public static String encode(byte[] buffer)
  {
    // Each started group of three bytes yields four chars, e.g. 5 bytes give 4 * ((5 + 2) / 3) =
    // 8.
    int oLength = 4 * ((buffer.length + 2) / 3);
    char[] out = new char[oLength];
    int ip = 0;
    int op = 0;

    int i0;
    int i1;
    int i2;
    int o0;
    int o1;
    int o2;
    int o3;

    int bytesLeft = buffer.length;

    for(; bytesLeft >= 3;)
    {
      i0 = buffer[ip++];
      i1 = buffer[ip++];
      i2 = buffer[ip++];

      // Splits the 24 bits into four 6-bit indexes; "Man" (77, 97, 110) gives 19, 22, 5, 46, which
      // encodes as "TWFu".
      o0 = (i0 >> 2);
      o1 = ((i0 & 3) << 4) | ((i1 >> 4) & 15);
      o2 = ((i1 & 15) << 2) | ((i2 >> 6) & 3);
      o3 = (i2 & 63);

      out[op++] = alphabetChar(o0);
      out[op++] = alphabetChar(o1);
      out[op++] = alphabetChar(o2);
      out[op++] = alphabetChar(o3);
      bytesLeft -= 3;
    }

    if(bytesLeft == 1)
    {
      // With one byte left, its 8 bits fill two chars, the second padded with zero bits, followed
      // by two '=' signs; byte 77 gives "TQ==".
      i0 = buffer[ip++];
      out[op++] = alphabetChar(i0 >> 2);
      out[op++] = alphabetChar((i0 & 3) << 4);
      out[op++] = '=';
      out[op++] = '=';
    }

    if(bytesLeft == 2)
    {
      i0 = buffer[ip++];
      i1 = 255 & buffer[ip++];
      out[op++] = alphabetChar(i0 >> 2);
      out[op++] = alphabetChar((i0 & 3) <<4 | ((i1 >> 4) & 15));
      out[op++] = alphabetChar((i1 & 15) << 2);
      out[op++] = '=';
    }

    if((assertionsOff == false) && (op != oLength))
    {
      throw new AssertionError();
    }

    return new String(out);
  }

  @Override
  public int decode(String data, OutputStream out) throws IOException
  {
    byte[] bytes = Base64.decode(data);
    // A null result from Base64.decode becomes an IOException, and nothing is written to the
    // stream.
    if (bytes == null)
      throw new IOException("invalid characters encountered in base64 data");
    out.write(bytes);
    return bytes.length;
  }

  @Override
  public int encode(byte[] data, int length, OutputStream out) throws IOException
  {
    byte[] text = Base64.encodeToString(data, 0, length).getBytes(StandardCharsets.US_ASCII);
    out.write(text);
    return text.length;
  }

  @Override
  public int decode(byte[] data, int length, OutputStream out) throws IOException
  {
    // ISO-8859-1 maps each byte to exactly one char, so the string has length chars.
    return decode(new String(data, 0, length, StandardCharsets.ISO_8859_1), out);
  }
}
